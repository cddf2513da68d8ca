package GarsaTra;

// a select: its table and criteria, and the columns it selects (none for SELECT *)
public class SelectRequest {
    private SqlCommand table;
    private SelectColumn[] columns;

    public SelectRequest(SqlCommand table, SelectColumn... columns) {
        this.table = table;
        // With varargs, no columns gives an empty array, but an explicit null array is kept as
        // null.
        this.columns = columns;
    }

    public SqlCommand getTable() {
        return table;
    }

    public SelectColumn[] getColumns() {
        return columns;
    }
}
