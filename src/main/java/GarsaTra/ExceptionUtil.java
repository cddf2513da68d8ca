/*
 * Gives an exception's message by delegating to Utils.errorMessage.
 */
package GarsaTra;

public class ExceptionUtil {
    public static String getMessage(Exception e) {
        return Utils.errorMessage(e);
    }
}
