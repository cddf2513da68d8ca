/*
 * Pairs a DataType with its value kept as text; neither field is reassigned after the constructor.
 */
package GarsaTra;

public class TypedValue {
    private DataType type;
    private String value;

    public TypedValue(DataType type, String value) {
        this.type = type;
        this.value = value;
    }

    public DataType getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
