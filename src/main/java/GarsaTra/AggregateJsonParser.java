package GarsaTra;

// a JsonRowParser that keeps an object or array at a mapped path as its JSON text
public class AggregateJsonParser extends JsonRowParser {
    public AggregateJsonParser(RowSink sink) throws ProviderException {
        super(sink);
    }

    /**
     * Returning true is what keeps objects and arrays whole as JSON text.
     */
    @Override
    protected boolean keepsWhole() {
        return true;
    }
}
