/*
 * The two ALTER TABLE changes supported: renaming a table or a column.
 */
package GarsaTra;

public enum AlterType {
    RENAME_TABLE, RENAME_COLUMN
}
