package GarsaTra;

// SELECT columns FROM a table, or FROM a nested query (the source); an empty select list stands for *
public class Query implements Cloneable {
    /**
     * Each constructor sets exactly one of table and source.
     */
    private TableReference table;
    private Query source;
    private ExpressionList<Expression> columns;

    public Query(TableReference table, ExpressionList<Expression> columns) {
        this.table = table;
        this.columns = columns;
    }

    public Query(Query source, ExpressionList<Expression> columns) {
        this.source = source;
        this.columns = columns;
    }

    // the table the query reads, through any nested queries
    public TableReference getTable() {
        return source != null ? source.getTable() : table;
    }

    // the nested query the columns come from, null when they come from the table itself
    public Query getSource() {
        return source;
    }

    public ExpressionList<Expression> getColumns() {
        return columns;
    }

    public void setColumns(ExpressionList<Expression> columns) {
        this.columns = columns;
    }

    @Override
    public Object clone() {
        try {
            // A shallow copy: the clone shares the columns list and the source, so give it a new
            // list with setColumns before changing columns.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
