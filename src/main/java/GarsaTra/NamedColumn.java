package GarsaTra;

// a column a query offers by name: "expression AS name", or a plain column (its expression a ColumnRef)
public class NamedColumn extends Expression {
    private String name;
    private Expression expression;

    public NamedColumn(String name, Expression expression) {
        this.name = name;
        this.expression = expression;
    }

    public String getName() {
        return name;
    }

    public Expression getExpression() {
        return expression;
    }

    @Override
    public boolean isConstant() {
        // Constant exactly when its expression is; a null expression is never constant.
        return expression != null && expression.isConstant();
    }

    @Override
    public TypedValue getValue() {
        // The expression's value is passed through, and null when there is no expression.
        return expression == null ? null : expression.getValue();
    }
}
