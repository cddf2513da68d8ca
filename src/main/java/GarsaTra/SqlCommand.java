package GarsaTra;

// a statement over one table, with its WHERE criteria (null when it has none)
public class SqlCommand {
    private TableName tableName;
    private Expression criteria;

    public SqlCommand(TableName tableName, Expression criteria) {
        this.tableName = tableName;
        this.criteria = criteria;
    }

    public TableName getTableName() {
        return tableName;
    }

    /**
     * Only the last part of the table name, without its catalog or schema.
     */
    public String getName() {
        return tableName.getName();
    }

    public Expression getCriteria() {
        return criteria;
    }
}
