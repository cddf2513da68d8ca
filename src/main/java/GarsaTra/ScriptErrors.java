/*
 * Builds ScriptLoadExceptions from an error code and a message pattern whose numbered placeholders
 * are filled from the arguments.
 */
package GarsaTra;

public class ScriptErrors {
    public static ScriptLoadException create(String code, String message, Object... args) {
        ScriptLoadException e = new ScriptLoadException(code, format(message, args));
        for (Object arg : args) {
            if (arg instanceof Throwable) {
                // The first Throwable among the arguments becomes the cause. The loop breaks there
                // because initCause can be set only once.
                e.initCause((Throwable)arg);
                break;
            }
        }
        return e;
    }

    public static String message(String text) {
        return text;
    }

    // {0}, {1} ... are replaced as plain text, apostrophes stay as they are
    public static String format(String pattern, Object[] args) {
        String text = pattern;
        for (int i = 0; args != null && i < args.length; i++) {
            // Every occurrence of {i} is replaced: "{0} of {0}" with "x" gives "x of x", and a
            // null argument becomes "null".
            text = text.replace("{" + i + "}", String.valueOf(args[i]));
        }
        return text;
    }
}
