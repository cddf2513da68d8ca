package GarsaTra;

// a table name in its parts: catalog, schema, table
public class TableName {
    private String[] parts;

    public TableName(String... parts) {
        this.parts = parts;
    }

    public String[] getParts() {
        return parts;
    }

    public String getName() {
        // The last part, e.g. "t" for the parts "c", "s", "t".
        return parts[parts.length - 1];
    }
}
