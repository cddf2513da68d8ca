/*
 * An ALTER operation of type RENAME_TABLE holding the table's new name, fixed at construction.
 */
package GarsaTra;

public class RenameTableOperation extends AlterOperation {
    private TableName newName;

    public RenameTableOperation(TableName newName) {
        super(AlterType.RENAME_TABLE);
        this.newName = newName;
    }

    public TableName getNewName() {
        return newName;
    }
}
