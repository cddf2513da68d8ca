/*
 * A criteria leaf naming one column, used on the left of a Comparison.
 */
package GarsaTra;

public class ColumnRef extends Expression {
    private String name;

    public ColumnRef(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
