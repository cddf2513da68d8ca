package GarsaTra;

// a function of one value: evaluate applies it to the (first) value
public abstract class FunctionBase implements ValueFunction {
    public abstract String apply(String value, String[] parameters) throws ProviderException;

    @Override
    public String evaluate(String[] values, String[] parameters) throws ProviderException {
        // A null or empty array passes null, and values after the first are ignored.
        return apply(values == null || values.length == 0 ? null : values[0], parameters);
    }
}
