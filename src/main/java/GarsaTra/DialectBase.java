package GarsaTra;

// the DDL pieces a SQL dialect supplies
public abstract class DialectBase {

    public abstract String getRenameTableSql(SqlCommand command) throws Exception;

    /**
     * One column's clause, built from its ColumnDefinition.
     */
    public abstract String getColumnDefinition(ColumnDefinition column) throws Exception;

    // no PRIMARY KEY clause unless a dialect writes one
    public String getPrimaryKey(ItemList<ColumnDefinition> columns) throws Exception {
        return null;
    }

    /**
     * The clause a TableOperation adds, e.g. an AlterOperation's rename.
     */
    public abstract String getAlterClause(TableOperation command) throws Exception;

    public abstract String escapeIdentifier(String s, String openQuote, String closeQuote);

    public abstract QuoteFormat getQuoteFormat();
}
