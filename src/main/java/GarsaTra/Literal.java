/*
 * An expression holding a fixed TypedValue, always constant, answering that value.
 */
package GarsaTra;

public class Literal extends Expression {
    private TypedValue value;

    public Literal(TypedValue value) {
        this.value = value;
    }

    @Override
    public boolean isConstant() {
        return true;
    }

    @Override
    public TypedValue getValue() {
        return value;
    }
}
