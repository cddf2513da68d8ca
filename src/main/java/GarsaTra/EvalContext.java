/*
 * Bundles a query runtime and an output format for evaluation; both are fixed at construction and
 * only read back afterwards.
 */
package GarsaTra;

public class EvalContext {
    private QueryRuntime runtime;
    private OutputFormat format;

    public EvalContext(QueryRuntime runtime, OutputFormat format) {
        this.runtime = runtime;
        this.format = format;
    }

    public OutputFormat getFormat() {
        return format;
    }

    public QueryRuntime getRuntime() {
        return runtime;
    }
}
