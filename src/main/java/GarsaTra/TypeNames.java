/*
 * format switches on the type code. VARCHAR, NVARCHAR, CHAR and VARBINARY go through sized.
 * DECIMAL and NUMERIC put precision and scale in parentheses, the other listed types map to a
 * fixed name, and an unlisted code throws.
 */
package GarsaTra;

import java.sql.Types;

// the SQL type name of a java.sql.Types code, with its length (and scale) where the type takes them
public class TypeNames {

    /**
     * A length of zero or less leaves the bare name: (VARCHAR, 50, 0) gives "VARCHAR(50)", while
     * (VARCHAR, 0, 0) gives "VARCHAR".
     */
    public static String format(int sqlType, int length, int scale) throws Exception {
        switch (sqlType) {
            case Types.VARCHAR:
                return sized("VARCHAR", length);
            case Types.NVARCHAR:
                return sized("NVARCHAR", length);
            case Types.CHAR:
                return sized("CHAR", length);
            case Types.VARBINARY:
                return sized("VARBINARY", length);
            case Types.DECIMAL:
                // The scale shows only when length is positive: (DECIMAL, 10, 2) gives
                // "DECIMAL(10, 2)", and (DECIMAL, 0, 2) gives "DECIMAL".
                return length > 0 ? "DECIMAL(" + length + ", " + scale + ")" : "DECIMAL";
            case Types.NUMERIC:
                return length > 0 ? "NUMERIC(" + length + ", " + scale + ")" : "NUMERIC";
            case Types.INTEGER:
                return "INTEGER";
            case Types.BIGINT:
                return "BIGINT";
            case Types.SMALLINT:
                return "SMALLINT";
            case Types.TINYINT:
                return "TINYINT";
            case Types.DOUBLE:
                return "DOUBLE";
            case Types.FLOAT:
                return "FLOAT";
            case Types.REAL:
                return "REAL";
            // BIT and BOOLEAN codes both produce the name BOOLEAN.
            case Types.BOOLEAN:
            case Types.BIT:
                return "BOOLEAN";
            case Types.DATE:
                return "DATE";
            case Types.TIME:
                return "TIME";
            case Types.TIMESTAMP:
                return "TIMESTAMP";
            case Types.CLOB:
                return "CLOB";
            case Types.BLOB:
                return "BLOB";
            // Codes without a case, such as Types.NCHAR or Types.LONGVARCHAR, end here with an
            // UnknownDataType error.
            default:
                throw SqlErrors.create("UnknownDataType", "There is no type name for the SQL type {0}.", sqlType);
        }
    }

    private static String sized(String name, int length) {
        return length > 0 ? name + "(" + length + ")" : name;
    }
}
