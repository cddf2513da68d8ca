package GarsaTra;

// a table by name, with the columns it is (to be) made of when they are known
public class TableReference {
    private String name;
    /**
     * Empty when constructed with only a name, since the varargs then give an empty array.
     */
    private ColumnInfo[] columns;

    public TableReference(String name, ColumnInfo... columns) {
        this.name = name;
        this.columns = columns;
    }

    public String getName() {
        return name;
    }

    public ColumnInfo[] getColumns() {
        return columns;
    }
}
