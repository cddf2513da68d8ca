package GarsaTra;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

// helpers of the table query handlers
public class ProviderUtil {
    // the table's settings; an unknown table raises an error when required, else gives null
    public static TableConfig loadTableConfig(ConnectionProperties connection, String table, boolean required)
            throws ScriptLoadException {
        // A table exists when the catalog has its script, so table "orders" needs "orders.rsd".
        if (ScriptCatalog.forEbayAnalytics().hasScript(table + ".rsd")) {
            return new TableConfig(table);
        }
        if (required) {
            throw ScriptErrors.create("500", "Table {0} could not be found.", table);
        }
        return null;
    }

    // the table's columns, which also shape the rows the sink emits
    public static TableInfo getColumnSet(RowSink sink, String table) throws ScriptLoadException {
        // From here on the sink's emit writes only these columns, in their order.
        TableInfo info = TableInfo.forTable(table);
        sink.setColumns(info);
        return info;
    }

    /**
     * Entries already in node under the same name are overwritten.
     */
    public static void applyStaticValues(HashMap node, Hashtable staticValues) {
        for (Object name : staticValues.keySet()) {
            node.put(name, staticValues.get(name));
        }
    }

    // a static value fills the row's column when the answer gave it none
    public static void mergeStaticValues(HashMap node, Map<String, Vector<String>> data, Hashtable staticValues) {
        for (Object name : staticValues.keySet()) {
            Vector<String> values = data.get((String) name);
            // A missing, empty or blank-first list is replaced whole with the node's value, which
            // is null if node lacks the name.
            if (values == null || values.isEmpty() || Utils.isEmpty(values.get(0))) {
                Vector<String> value = new Vector<String>();
                value.add((String) node.get(name));
                data.put((String) name, value);
            }
        }
    }

    // the value the criteria compare the column with (column = constant); null when they don't
    public static String findValue(Expression criteria, String column) {
        // The left side is searched first; the right only when the left gives nothing.
        if (criteria instanceof AndCondition) {
            String value = findValue(((AndCondition) criteria).getLeft(), column);
            return value != null ? value : findValue(((AndCondition) criteria).getRight(), column);
        }
        if (criteria instanceof Comparison) {
            Comparison c = (Comparison) criteria;
            // Only column = constant with the column on the left counts: "id = 5" matches, "5 =
            // id" does not.
            if (c.getOperator() == FilterOperator.EQUAL && c.getLeft() instanceof ColumnRef
                    && ((ColumnRef) c.getLeft()).getName().equalsIgnoreCase(column)
                    && c.getRight().isConstant() && c.getRight().getValue() != null) {
                return c.getRight().getValue().getValue();
            }
        }
        return null;
    }
}
