package GarsaTra;

// the constant list of an IN comparison: ('a', 'b')
public class ValueList extends Expression {
    private Expression[] values;

    public ValueList(Expression... values) {
        this.values = values;
    }

    @Override
    public boolean isConstant() {
        for (Expression value : values) {
            if (!value.isConstant()) {
                return false;
            }
        }
        return true;
    }

    // the list as SQL text, each item quoted: ('a','b')
    public String toText() {
        StringBuilder sb = new StringBuilder("(");
        for (Expression value : values) {
            if (sb.length() > 1) {
                sb.append(",");
            }
            sb.append("'").append(value.getValue().getValue().replace("'", "''")).append("'");
        }
        return sb.append(")").toString();
    }
}
