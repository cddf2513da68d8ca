/*
 * An unchecked exception carrying a numeric code next to its message, read back with getCode.
 */
package GarsaTra;

public class CodedException extends RuntimeException {
    private int code;

    public CodedException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
