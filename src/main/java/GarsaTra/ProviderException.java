/*
 * A checked exception carrying only a message; ScriptLoadException extends it with a code.
 */
package GarsaTra;

public class ProviderException extends Exception {
    public ProviderException(String message) {
        super(message);
    }
}
