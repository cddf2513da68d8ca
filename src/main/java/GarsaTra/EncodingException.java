/*
 * An exception carrying a numeric code for encoding failures; describe gives an exception's
 * message, or its simple class name when the message is null.
 */
package GarsaTra;

public class EncodingException extends CodedException {
    public EncodingException(int code, String message) {
        super(code, message);
    }

    public static String describe(Exception e) {
        return e.getMessage() == null ? e.getClass().getSimpleName() : e.getMessage();
    }
}
