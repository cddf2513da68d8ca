package GarsaTra;

// one side of a comparison offered to TableRequest.acceptFilter: the column, or the value (a list for IN)
public class FilterTerm {
    /**
     * The accessors read and write these same public fields.
     */
    public ColumnInfo metadata;
    public String text;
    public FilterSupport.ValueKind kind;

    public FilterTerm(ColumnInfo metadata, String text, FilterSupport.ValueKind kind) {
        this.metadata = metadata;
        this.text = text;
        this.kind = kind;
    }

    public ColumnInfo getColumn() {
        return metadata;
    }

    public String getValue() {
        return text;
    }

    public void setValue(String value) {
        text = value;
    }
}
