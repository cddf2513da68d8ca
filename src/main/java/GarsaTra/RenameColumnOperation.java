/*
 * An ALTER operation of type RENAME_COLUMN. It holds the column being renamed and the column
 * reference giving its new name, both fixed at construction.
 */
package GarsaTra;

public class RenameColumnOperation extends AlterOperation {
    private ColumnRef oldColumn;
    private ColumnRef newColumn;

    public RenameColumnOperation(ColumnRef oldColumn, ColumnRef newColumn) {
        super(AlterType.RENAME_COLUMN);
        this.oldColumn = oldColumn;
        this.newColumn = newColumn;
    }

    public ColumnRef getOldColumn() {
        return oldColumn;
    }

    public ColumnRef getNewColumn() {
        return newColumn;
    }
}
