/*
 * Base of SQL functions: each keeps its name, result SQL type and the range of argument counts it
 * allows, and a subclass computes its value in evaluate. checkArguments treats a null array as no
 * arguments and throws when the count falls outside the range.
 */
package GarsaTra;

public abstract class SqlFunction {
    /**
     * Static, so one converter is shared by every function instance.
     */
    protected static ValueConverter converter = new ValueConverter();

    protected final String name;
    protected final int sqlType;
    private final int minArgs;
    private final int maxArgs;

    public SqlFunction(String name, int sqlType, int minArgs, int maxArgs) {
        this.name = name;
        this.sqlType = sqlType;
        this.minArgs = minArgs;
        this.maxArgs = maxArgs;
    }

    public abstract Object evaluate(EvalContext context, Object[] args) throws Exception;

    protected void checkArguments(Object[] args) throws ScriptLoadException {
        int count = args == null ? 0 : args.length;
        // Both bounds are inclusive; with minArgs 1 and maxArgs 2, three arguments throw "takes 1
        // to 2 arguments, not 3".
        if (count < minArgs || count > maxArgs) {
            throw SqlErrors.create("Function", "The function {0} takes {1} to {2} arguments, not {3}.",
                    name, minArgs, maxArgs, count);
        }
    }

    protected boolean isNull(Object value) {
        return value == null;
    }

    /**
     * Defaults to false; a subclass can override it to report that it is negated.
     */
    public boolean isNegated() {
        return false;
    }
}
