/*
 * A ProviderException that also carries a string error code, such as "500", set at construction.
 */
package GarsaTra;

public class ScriptLoadException extends ProviderException {
    private String code;

    public ScriptLoadException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
