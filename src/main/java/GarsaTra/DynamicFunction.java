package GarsaTra;

// a value computed when it is asked for, e.g. TODAY
public abstract class DynamicFunction {
    protected SessionContext session;

    /**
     * Subclasses compute from the session when asked; nothing is cached here.
     */
    public DynamicFunction(SessionContext session) {
        this.session = session;
    }

    public abstract String getName();

    public abstract TypedValue getValue();

    public abstract TypedValue getNextValue();
}
