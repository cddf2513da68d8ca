package GarsaTra;

// runs a select over one table and hands the rows to the result handler's sink
public interface TableQueryHandler {
    /**
     * Failures reach the caller as ProviderException.
     */
    void execute(ConnectionProperties connection, SelectRequest request, ResultHandler handler) throws ProviderException;
}
