/*
 * Signals malformed or unsupported encoded data; its code is always 0.
 */
package GarsaTra;

public class DecodeException extends CodedException {
    public DecodeException(String message) {
        super(0, message);
    }
}
