package GarsaTra;

// one item of a select list
public class SelectItem {
    private Expression column;

    /**
     * The item is any expression, not only a column reference.
     */
    public SelectItem(Expression column) {
        this.column = column;
    }

    public Expression getColumn() {
        return column;
    }
}
