/*
 * A script load error naming each missing value; e.g. {"a","b"} reads "A value is required for: a,
 * b."
 */
package GarsaTra;

public class MissingValueException extends ScriptLoadException {
    public MissingValueException(String code, String[] names) {
        super(code, "A value is required for: " + String.join(", ", names) + ".");
    }
}
