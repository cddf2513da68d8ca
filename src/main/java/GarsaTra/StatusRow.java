package GarsaTra;

// one row of a status table, with the query it is the status of
public class StatusRow {
    public ColumnInfo[] columns;
    public Object[] values;
    /**
     * Not set by the constructor; the row has no table or query until setTable and setQuery are
     * called.
     */
    private StatusTable table;
    private Query query;

    public StatusRow(ColumnInfo[] columns, Object[] values) {
        this.columns = columns;
        this.values = values;
    }

    public void setTable(StatusTable table) {
        this.table = table;
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    public Query getQuery() {
        return query;
    }
}
