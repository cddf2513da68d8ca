/*
 * Checks the DDL text that SqlDialect writes: table and column renames, column definitions with
 * their constraints, and a primary key clause. It also covers the cases that yield no SQL and the
 * escaping of identifiers.
 */
package GarsaTra;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Types;
import org.junit.jupiter.api.Test;

class SqlDialectTest {
    SqlDialect d = new SqlDialect();

    static ColumnDefinition col(String name, int type, int length, int scale) {
        return new ColumnDefinition(name, type, length, scale);
    }

    @Test
    void writesDdl() throws Exception {
        // The source keeps catalog, schema and table, each quoted with any embedded quote doubled;
        // the target is written by table name alone.
        assertEquals("RENAME TABLE \"cat\".\"dbo\".\"Old\"\"T\" TO \"New\"", d.getRenameTableSql(new AlterTableCommand(
                new TableName("cat", "dbo", "Old\"T"), new RenameTableOperation(new TableName("New")))));
        assertEquals(" RENAME \"a\" TO \"b\"", d.getAlterClause(
                new RenameColumnOperation(new ColumnRef("a"), new ColumnRef("b"))));

        ColumnDefinition id = col("id", Types.INTEGER, 0, 0);
        id.primaryKey = true;
        id.identity = "1";
        ColumnDefinition price = col("price", Types.DECIMAL, 10, 2);
        price.nullable = false;
        price.unique = true;
        price.defaultValue = "0";
        ColumnDefinition name = col("name", Types.VARCHAR, 50, 0);
        // The key identity column becomes NOT NULL although nullable was never set, and the
        // identity value 1 does not appear in the text.
        assertEquals("\"id\" INTEGER NOT NULL IDENTITY", d.getColumnDefinition(id));
        // Constraints follow the type in the order NOT NULL, UNIQUE, DEFAULT, and DECIMAL carries
        // both length and scale.
        assertEquals("\"price\" DECIMAL(10, 2) NOT NULL UNIQUE DEFAULT 0", d.getColumnDefinition(price));
        assertEquals("\"name\" VARCHAR(50)", d.getColumnDefinition(name));

        ItemList<ColumnDefinition> cols = new ItemList<ColumnDefinition>();
        cols.add(id);
        cols.add(name);
        // Only columns marked primaryKey enter the clause.
        assertEquals("PRIMARY KEY(\"id\")", d.getPrimaryKey(cols));
    }

    @Test
    void rulesAndErrors() throws Exception {
        // other commands and operations have no SQL here
        assertNull(d.getRenameTableSql(new SqlCommand(new TableName("t"), null)));
        assertNull(d.getRenameTableSql(new AlterTableCommand(new TableName("t"), new AlterOperation(AlterType.RENAME_COLUMN))));
        assertNull(d.getAlterClause(new RenameTableOperation(new TableName("t"))));
        // no key column: no clause
        ItemList<ColumnDefinition> cols = new ItemList<ColumnDefinition>();
        cols.add(col("a", Types.DATE, 0, 0));
        assertNull(d.getPrimaryKey(cols));
        // escaping: only the closing quote doubles; empty quotes leave the name; null quotes mean "
        assertEquals("a]]b[", d.escapeIdentifier("a]b[", "[", "]"));
        assertEquals("a\"b", d.escapeIdentifier("a\"b", "", "\""));
        assertEquals("a\"\"b", d.escapeIdentifier("a\"b", null, null));
        assertEquals("", d.escapeIdentifier("", "[", "]"));
        // A type with no mapping fails with code UnknownDataType instead of giving a definition.
        ScriptLoadException e = assertThrows(ScriptLoadException.class,
                () -> d.getColumnDefinition(col("x", Types.OTHER, 0, 0)));
        assertEquals("UnknownDataType", e.getCode());
    }
}
