package GarsaTra;

// a criteria node: left operator right, e.g. Col = 'x', or Col IN (...) with a ValueList on the right
public class Comparison extends Expression {
    private FilterOperator operator;
    private Expression left;
    private Expression right;

    /**
     * For IN the right side is a ValueList; for EQUAL it is e.g. a Literal, as ReportExample
     * builds it.
     */
    public Comparison(Expression left, FilterOperator operator, Expression right) {
        this.left = left;
        this.operator = operator;
        this.right = right;
    }

    public FilterOperator getOperator() {
        return operator;
    }

    public Expression getLeft() {
        return left;
    }

    public Expression getRight() {
        return right;
    }
}
