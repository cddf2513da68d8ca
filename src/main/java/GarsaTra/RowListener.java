package GarsaTra;

// told of each row a parser has put in the sink's current row; it decides what is emitted
public interface RowListener {
    void onRow(RowSink sink) throws ProviderException;
}
