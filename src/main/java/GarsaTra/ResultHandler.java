package GarsaTra;

// where a query's rows go
public interface ResultHandler {
    RowSink getSink();
}
