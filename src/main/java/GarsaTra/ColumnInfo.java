/*
 * Describes a result column by name, SQL type code and size, plus named extra properties that are
 * looked up regardless of case.
 */
package GarsaTra;

import java.util.Hashtable;

public class ColumnInfo {
    private String name;
    private int sqlType;
    private int size;
    private Hashtable<String, String> properties = new Hashtable<String, String>();

    /**
     * Of all these arguments only name, sqlType and size are kept; the rest are dropped and
     * properties stays empty.
     */
    public ColumnInfo(int ordinal, String catalog, String schema, String table, String baseName, String name,
                      String typeName, int sqlType, int size, int precision, int scale, boolean key,
                      boolean autoIncrement, boolean readOnly, boolean nullable, boolean searchable,
                      boolean caseSensitive, boolean signed, String label, String description, String defaultValue) {
        this.name = name;
        this.sqlType = sqlType;
        this.size = size;
    }

    /**
     * Size stays 0 here. Keys are stored lower-cased, so "Width" is found as "width"; keys
     * differing only in case collapse into one, and the one iterated last wins.
     */
    public ColumnInfo(String name, int sqlType, Hashtable<String, String> properties) {
        this.name = name;
        this.sqlType = sqlType;
        for (String key : properties.keySet()) {
            this.properties.put(key.toLowerCase(), properties.get(key));
        }
    }

    public String getName() {
        return name;
    }

    public int getSqlType() {
        return sqlType;
    }

    public int getSize() {
        return size;
    }

    // null when the column has no such property
    public String getProperty(String name) {
        // The asked name is lower-cased too, matching how keys were stored.
        return properties.get(name.toLowerCase());
    }
}
