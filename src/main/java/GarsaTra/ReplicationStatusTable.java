/*
 * Tracks replication status in a database table keyed by source table name. Calling create on a
 * prototype returns a bound instance carrying the connection, database settings, status table
 * reference and replication context. fetch reads one row for a query's table. getValue then maps
 * each logical field name either to a value computed from the query and connection or to a
 * position in that row.
 */
package GarsaTra;

import java.sql.Types;

class ReplicationStatusTable extends StatusTable {

    /**
     * Column order here is the row layout: fetch selects columns in this order and getValue reads
     * values[1] through values[5] by position. Reordering these entries would shift those indexes.
     */
    private static ColumnInfo[] COLUMNS = new ColumnInfo[] {
            new ColumnInfo(1, "", "", "", "", "TableName", null, Types.VARCHAR, 250, -1, -1, false, false, false, true, true, false, false, null, null, null),
            new ColumnInfo(2, "", "", "", "", "LastModTime", null, Types.TIMESTAMP, 20, -1, -1, false, false, false, true, true, false, false, null, null, null),
            new ColumnInfo(3, "", "", "", "", "LastRunTime", null, Types.TIMESTAMP, 20, -1, -1, false, false, false, true, true, false, false, null, null, null),
            new ColumnInfo(4, "", "", "", "", "Status", null, Types.VARCHAR, 1, -1, -1, false, false, false, true, true, false, false, null, null, null),
            new ColumnInfo(5, "", "", "", "", "Info", null, Types.VARCHAR, 4000, -1, -1, false, false, false, true, true, false, false, null, null, null),
            new ColumnInfo(6, "", "", "", "", "AffectedRows", null, Types.INTEGER, 11, 10, 0, false, false, false, true, true, false, false, null, null, null)
    };
    private ConnectionProperties connection;
    private DbConnection settings;
    private TableReference table;
    private ReplicationContext context;

    @Override
    public boolean isCurrentTable() {
        // Checks the class of the registry's current status table, not whether it is this very
        // instance.
        return StatusTableRegistry.getCurrent() instanceof ReplicationStatusTable;
    }

    @Override
    public boolean matchesColumns(ColumnInfo[] expectedColumns) {
        return columnsMatch(COLUMNS, expectedColumns);
    }

    @Override
    public StatusTable create(ConnectionProperties connection, DbConnection settings, TableReference table, ReplicationContext context) {
        ReplicationStatusTable impl = new ReplicationStatusTable();

        impl.connection = connection;
        impl.settings = settings;
        impl.table = table;
        impl.context = context;

        return impl;
    }

    @Override
    public void createTable() throws Exception {
        TableBuilder.create(this.settings, this.table, false);
    }

    @Override
    public StatusRow fetch(Query query, String catalog, String schema) throws Exception {
        // Only the status table name is formatted into the SQL; the queried table's name is bound
        // as parameter @p1. For a query on Orders, the WHERE clause matches TableName = 'Orders'.
        String sql = StringUtil.format("SELECT {0} FROM {1} WHERE TableName = @p1", new String[]{columnList(COLUMNS), this.table.getName()});
        ParameterList parameters = new ParameterList();
        parameters.add(new Parameter("@p1", Types.VARCHAR, query.getTable().getName()));
        StatusRow row;
        Object[] values = queryRow(this.settings, sql, parameters);

        // A missing row yields null, not an empty row.
        if (values != null) {
            row = new StatusRow(COLUMNS, values);
            row.setTable(this);
            row.setQuery(query);
        } else {
            row = null;
        }
        return row;
    }

    @Override
    public Object getValue(String columnName, StatusRow row) throws Exception {
        Object value;

        // The fields _id, ReplicateId, Source, Destination and Query are computed rather than
        // stored; _id combines the replicate id with the source and destination.
        if (columnName.equals("_id")) {
            String source = ReplicationUtil.getSource(this.connection);
            String dest = ReplicationUtil.getDestination(this.connection);

            value = ReplicationUtil.buildId(ReplicationUtil.getReplicateId(row.getQuery()), source, dest);
        } else if (columnName.equals("ReplicateId")) {
            value = ReplicationUtil.getReplicateId(row.getQuery());
        } else if (columnName.equals("Source")) {
            value = ReplicationUtil.getSource(this.connection);
        } else if (columnName.equals("Destination")) {
            value = ReplicationUtil.getDestination(this.connection);
        } else if (columnName.equals("Query")) {
            value = getQueryText(row.getQuery());
        } else if (columnName.equals("LastModTime")) {
            value = row.values[1];
        } else if (columnName.equals("LastRunTime")) {
            value = row.values[2];
        } else if (columnName.equals("Status")) {
            value = row.values[3];
        } else if (columnName.equals("Info")) {
            value = row.values[4];
        } else if (columnName.equals("AffectedRows")) {
            value = row.values[5];
        } else if (columnName.equals("Other")) {
            value = null;
        } else {
            // Any name outside the handled set fails instead of returning null; Other is the one
            // field explicitly mapped to null.
            throw new Exception("Unknown status table field.");
        }
        return value;
    }

    private static String getQueryText(Query query) throws Exception {
        // Works on a clone so that clearing its column list leaves the caller's query untouched;
        // the rendered text therefore omits the selected columns.
        query = (Query) query.clone();
        query.setColumns(new ExpressionList<Expression>());

        return ReplicationUtil.formatQuery(ReplicationUtil.renderQuery(query));
    }
}
