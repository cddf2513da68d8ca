/*
 * Both subtrees must hold; nesting AndCondition nodes builds longer conjunctions, as the demo's
 * date bounds do.
 */
package GarsaTra;

// a criteria node: left AND right
public class AndCondition extends Expression {
    private Expression left;
    private Expression right;

    public AndCondition(Expression left, Expression right) {
        this.left = left;
        this.right = right;
    }

    public Expression getLeft() {
        return left;
    }

    public Expression getRight() {
        return right;
    }
}
