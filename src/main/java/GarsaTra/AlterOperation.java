/*
 * Carries which kind of ALTER TABLE change a table operation makes.
 */
package GarsaTra;

public class AlterOperation extends TableOperation {
    private AlterType type;

    public AlterOperation(AlterType type) {
        this.type = type;
    }

    public AlterType getType() {
        return type;
    }
}
