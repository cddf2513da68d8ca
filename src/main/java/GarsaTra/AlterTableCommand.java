/*
 * Pairs the table being altered with the single operation to apply to it.
 */
package GarsaTra;

// ALTER TABLE name <operation>
public class AlterTableCommand extends SqlCommand {
    private AlterOperation operation;

    public AlterTableCommand(TableName tableName, AlterOperation operation) {
        // An ALTER carries no criteria, so none is passed.
        super(tableName, null);
        this.operation = operation;
    }

    public AlterOperation getOperation() {
        return operation;
    }
}
