package GarsaTra;

// the columns a query selects; none for SELECT *
public class SelectList {
    private SelectColumn[] columns;

    public SelectList(SelectColumn[] columns) {
        // null becomes an empty array, so getColumns never returns null.
        this.columns = columns == null ? new SelectColumn[0] : columns;
    }

    public SelectColumn[] getColumns() {
        return columns;
    }
}
