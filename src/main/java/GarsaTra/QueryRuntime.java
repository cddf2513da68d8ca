/*
 * Holds the EventLog given at construction and hands it back through getLogger.
 */
package GarsaTra;

public class QueryRuntime {
    private EventLog logger;

    public QueryRuntime(EventLog logger) {
        this.logger = logger;
    }

    public EventLog getLogger() {
        return logger;
    }
}
