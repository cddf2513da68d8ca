/*
 * Subclasses supply a concrete status table: creating and checking it, fetching a query's row and
 * reading a column of that row. The static helpers below support them. columnsMatch compares two
 * column sets and columnList renders their names. queryRow runs SQL whose @name markers are
 * swapped for JDBC parameters and returns only the first row.
 */
package GarsaTra;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// a table in the destination database that keeps the replication status of each replicated table
public abstract class StatusTable {
    /**
     * The whole match, including the @, is the name passed to ParameterList.find.
     */
    private static final Pattern MARKER = Pattern.compile("@\\w+");

    public abstract boolean isCurrentTable();

    public abstract boolean matchesColumns(ColumnInfo[] expectedColumns);

    public abstract StatusTable create(ConnectionProperties connection, DbConnection settings, TableReference table, ReplicationContext context);

    public abstract void createTable() throws Exception;

    public abstract StatusRow fetch(Query query, String catalog, String schema) throws Exception;

    public abstract Object getValue(String columnName, StatusRow row) throws Exception;

    // the same columns (names case-insensitive, SQL types), in any order
    protected static boolean columnsMatch(ColumnInfo[] columns, ColumnInfo[] expected) {
        // Equal lengths are required, and then each column needs only one matching entry in
        // expected; entries are not paired off one to one.
        if (expected == null || expected.length != columns.length) {
            return false;
        }
        for (ColumnInfo column : columns) {
            boolean found = false;
            for (ColumnInfo other : expected) {
                if (Utils.equalsIgnoreCase(column.getName(), other.getName()) && column.getSqlType() == other.getSqlType()) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    /**
     * Names only, in array order: columns a and b give "a, b".
     */
    protected static String columnList(ColumnInfo[] columns) {
        String[] names = new String[columns.length];
        for (int i = 0; i < columns.length; i++) {
            names[i] = columns[i].getName();
        }
        return Utils.join(", ", names);
    }

    // the first row the query gives, or null; each @name marker takes the value of the parameter of that name
    protected static Object[] queryRow(DbConnection db, String sql, ParameterList parameters) throws Exception {
        // Each marker adds its parameter again, in text order, so "x = @id OR y = @id" becomes "x
        // = ? OR y = ?" with two bindings.
        ParameterList bound = new ParameterList();
        StringBuffer text = new StringBuffer();
        Matcher m = MARKER.matcher(sql);
        while (m.find()) {
            Parameter p = parameters.find(m.group());
            if (p == null) {
                throw SqlErrors.create("MissingParameter", "No value was given for the parameter {0}.", m.group());
            }
            bound.add(p);
            // The replacement "?" holds no $ or backslash, so appendReplacement inserts it
            // literally.
            m.appendReplacement(text, "?");
        }
        // Copies the text after the last marker, or the whole SQL when there is none.
        m.appendTail(text);

        // closing the statement closes its result set
        PreparedStatement st = db.getConnection().prepareStatement(text.toString());
        try {
            int i = 1;
            // JDBC parameter indexes start at 1, so the nth marker binds index n.
            for (Parameter p : bound) {
                st.setObject(i++, p.getValue(), p.getSqlType());
            }
            ResultSet rs = st.executeQuery();
            // With no row, null is returned and the finally block still closes the statement.
            if (!rs.next()) {
                return null;
            }
            // Array slot c holds JDBC column c + 1, so values keep the select list's order.
            Object[] values = new Object[rs.getMetaData().getColumnCount()];
            for (int c = 0; c < values.length; c++) {
                values[c] = rs.getObject(c + 1);
            }
            return values;
        } finally {
            st.close();
        }
    }
}
