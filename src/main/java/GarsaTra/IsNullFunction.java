/*
 * SQL ISNULL: returns the second argument when the first is null or renders as an empty string,
 * otherwise the first. The result is then converted to the context's output format when one is
 * set.
 */
package GarsaTra;

class IsNullFunction extends SqlFunction {

	private boolean negate;

	public IsNullFunction() {
		this(false);
	}

	public IsNullFunction(boolean negate) {
		super("ISNULL", -99, 2, 2);

		this.negate = negate;
	}

    @Override
    public Object evaluate(EvalContext context, Object[] args) throws Exception {
        checkArguments(args);

        Object result = null;

        // An empty string counts as null here, e.g. ISNULL('', 'x') returns 'x'.
        if (args[0] == null || ValueConverter.asString(args[0], null).length() <= 0)
        {
        	result = args[1];
        } else {
        	result = args[0];
        }
        OutputFormat format = context.getFormat();
        if (format!=null)
        	return ValueConverter.convert(result, format.dataType, format.pattern,null);
        else
        	return result;
    }

	@Override
	public boolean isNegated() {
		return negate;
	}
}
