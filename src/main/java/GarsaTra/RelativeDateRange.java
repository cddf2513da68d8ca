package GarsaTra;

// a date range relative to now, e.g. THIS_QUARTER: start inclusive, end exclusive
public abstract class RelativeDateRange {
    protected SessionContext context;

    public RelativeDateRange(SessionContext context) {
        this.context = context;
    }

    public abstract String getKey();

    public abstract TypedValue getStart();

    public abstract TypedValue getEnd();
}
