package GarsaTra;

import java.sql.Types;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// a table's columns; report tables are read from ScriptCatalog's .RSD scripts
public class TableInfo {
    /**
     * An <attr ...> or <input ...> tag; group 2 is its attribute text, where quoted values may
     * contain >.
     */
    private static final Pattern COLUMN = Pattern.compile("<(attr|input)\\s((?:[^>\"']|\"[^\"]*\"|'[^']*')*)>");
    /**
     * name="value" or name='value'; the value lands in group 2 or group 3 depending on the quote
     * used.
     */
    private static final Pattern ATTRIBUTE = Pattern.compile("([\\w:.-]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)')");
    /**
     * TYPES[i] maps to SQL_TYPES[i]; the two arrays must keep the same length and order.
     */
    private static final String[] TYPES = {"string", "integer", "double", "decimal", "boolean", "date", "datetime"};
    private static final int[] SQL_TYPES = {Types.VARCHAR, Types.INTEGER, Types.DOUBLE, Types.DECIMAL, Types.BOOLEAN, Types.DATE, Types.TIMESTAMP};

    private String name;
    private Vector<ColumnInfo> columns = new Vector<ColumnInfo>();

    public TableInfo(String name) {
        this.name = name;
    }

    // the columns of the catalog's script <table>.rsd: <attr> columns and <input> pseudo columns
    public static TableInfo forTable(String table) throws ScriptLoadException {
        String script = ScriptCatalog.forEbayAnalytics().getScript(table + ".rsd");
        if (script == null) {
            throw ScriptErrors.create("500", "Table {0} could not be found.", table);
        }
        TableInfo info = new TableInfo(table);
        Matcher m = COLUMN.matcher(script);
        while (m.find()) {
            Hashtable<String, String> properties = new Hashtable<String, String>();
            Matcher a = ATTRIBUTE.matcher(m.group(2));
            while (a.find()) {
                // Attribute names are lower-cased, so "name" and "xs:type" match whatever case the
                // script uses; a repeated attribute keeps its last value.
                properties.put(a.group(1).toLowerCase(), a.group(2) != null ? a.group(2) : a.group(3));
            }
            if (m.group(1).equals("input")) {
                // Put after the lower-casing, so this key keeps its capitals.
                properties.put("IsPseudoColumn", "true");
            }
            // Removed so the properties left hold only the column's other attributes.
            String columnName = properties.remove("name");
            String type = properties.remove("xs:type");
            // An absent or unknown xs:type leaves the column VARCHAR.
            int sqlType = Types.VARCHAR;
            for (int i = 0; type != null && i < TYPES.length; i++) {
                if (TYPES[i].equalsIgnoreCase(type)) {
                    sqlType = SQL_TYPES[i];
                }
            }
            info.add(new ColumnInfo(columnName, sqlType, properties));
        }
        return info;
    }

    public String getName() {
        return name;
    }

    public void add(ColumnInfo column) {
        columns.add(column);
    }

    public int count() {
        return columns.size();
    }

    public ColumnInfo get(int i) {
        return columns.get(i);
    }

    public ColumnInfo[] getColumns() {
        // A copy; changing the array does not change the table.
        return columns.toArray(new ColumnInfo[0]);
    }

    public boolean hasColumn(String columnName) {
        return getColumn(columnName) != null;
    }

    // case-insensitive; null when the table has no such column
    public ColumnInfo getColumn(String columnName) {
        for (ColumnInfo column : columns) {
            if (column.getName().equalsIgnoreCase(columnName)) {
                return column;
            }
        }
        return null;
    }
}
