package GarsaTra;

// a function of its parameters only: evaluate calls it with them
public abstract class ScriptFunction implements ValueFunction {
    public abstract String call(String[] parameters) throws ProviderException;

    @Override
    public String evaluate(String[] values, String[] parameters) throws ProviderException {
        // values are ignored; null parameters arrive as an empty array.
        return call(parameters == null ? new String[0] : parameters);
    }
}
