/*
 * Reads a replication's source and destination from the connection properties and builds the
 * pair's id from them and the replicated table. It also writes a Query back as SQL text:
 * renderQuery handles nested sources by recursion, and render turns each select item into SQL with
 * double-quoted names.
 */
package GarsaTra;

// names and texts of a replication: its connections, the replicated query and the id of the pair
public class ReplicationUtil {

    public static String getSource(ConnectionProperties connection) {
        return connection.get("Source");
    }

    public static String getDestination(ConnectionProperties connection) {
        return connection.get("Destination");
    }

    // a replicated query is known by the table it reads
    public static String getReplicateId(Query query) {
        return query.getTable().getName();
    }

    public static String buildId(String replicateId, String source, String destination) {
        // The parts are ordered source, destination, then the replicated table's name.
        return Utils.join("|", new String[]{source, destination, replicateId});
    }

    public static String renderQuery(Query query) throws Exception {
        StringBuilder sql = new StringBuilder("SELECT ");
        // A null or empty column list is written as *.
        if (query.getColumns() == null || query.getColumns().size() == 0) {
            sql.append("*");
        } else {
            int i = 0;
            for (Expression column : query.getColumns()) {
                // Because of i++ > 0, a comma goes before every item except the first.
                sql.append(i++ > 0 ? ", " : "").append(render(column));
            }
        }
        sql.append(" FROM ");
        if (query.getSource() != null) {
            // A nested query is written recursively inside parentheses, so only the innermost
            // query names the table.
            sql.append("(").append(renderQuery(query.getSource())).append(")");
        } else {
            sql.append(quote(query.getTable().getName()));
        }
        return sql.toString();
    }

    // one line, single spaces
    public static String formatQuery(String sql) {
        // Every run of whitespace, newlines included, becomes one space, so " SELECT\n  *  "
        // becomes "SELECT *".
        return sql.trim().replaceAll("\\s+", " ");
    }

    private static String render(Expression e) throws Exception {
        if (e instanceof StarColumn) {
            return "*";
        }
        if (e instanceof NamedColumn) {
            NamedColumn col = (NamedColumn) e;
            // An aliased column is written as the inner expression, then AS and the quoted alias.
            return render(col.getExpression()) + " AS " + quote(col.getName());
        }
        if (e instanceof ColumnRef) {
            return quote(((ColumnRef) e).getName());
        }
        if (e instanceof Literal) {
            TypedValue v = e.getValue();
            // Numbers are written bare; other literals are single-quoted with each ' doubled, so
            // O'Brien becomes 'O''Brien'.
            return v.getType() == DataType.NUMBER ? v.getValue() : "'" + v.getValue().replace("'", "''") + "'";
        }
        throw SqlErrors.create("UnsupportedExpression", "The select item {0} can't be written as SQL.", Utils.nameOf(e));
    }

    private static String quote(String name) {
        // Each embedded double quote is doubled, so a"b is written as "a""b".
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }
}
