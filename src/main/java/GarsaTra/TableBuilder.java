package GarsaTra;

import java.sql.Statement;

// CREATE TABLE from a table's columns
public class TableBuilder {

    // quoted: names in double quotes (kept as written), else plain (the database's own case rules apply)
    public static void create(DbConnection db, TableReference table, boolean quoted) throws Exception {
        StringBuilder sql = new StringBuilder("CREATE TABLE ").append(name(table.getName(), quoted)).append(" (");
        ColumnInfo[] columns = table.getColumns();
        for (int i = 0; i < columns.length; i++) {
            // A separator only between columns, e.g. "CREATE TABLE t (a INTEGER, b VARCHAR(10))".
            if (i > 0) {
                sql.append(", ");
            }
            sql.append(name(columns[i].getName(), quoted)).append(" ")
                    .append(TypeNames.format(columns[i].getSqlType(), columns[i].getSize(), 0)); // ColumnInfo keeps no scale
        }
        sql.append(")");
        Statement st = db.getConnection().createStatement();
        try {
            st.execute(sql.toString());
        } finally {
            st.close();
        }
    }

    private static String name(String name, boolean quoted) {
        // Quoting doubles each embedded double quote, e.g. a"b becomes "a""b"; an unquoted name
        // goes in as given.
        return quoted ? "\"" + name.replace("\"", "\"\"") + "\"" : name;
    }
}
