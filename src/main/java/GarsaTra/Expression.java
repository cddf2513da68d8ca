package GarsaTra;

// a node of a parsed SQL statement: a column, a constant, or a condition over other nodes
public abstract class Expression {
    /**
     * Constant subclasses override both this and getValue.
     */
    public boolean isConstant() {
        return false;
    }

    // the value of a constant expression
    public TypedValue getValue() {
        return null;
    }
}
