package GarsaTra;

// sends a request and hands its answer to the parser; an error status raises the error the handler finds
public class RequestRunner {
    private RestClient client;
    private JsonRowParser parser;
    private ErrorHandler errorHandler;

    public RequestRunner(RestClient client, JsonRowParser parser) {
        this.client = client;
        this.parser = parser;
    }

    public void setErrorHandler(ErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    public void run() throws ProviderException {
        int status = client.send();
        // Only 400 and above are errors; any lower status, 3xx included, hands its body to the
        // parser.
        if (status >= 400) {
            if (errorHandler != null) {
                throw errorHandler.handle(status, client.getResponseBody());
            }
            // Without a handler the code is the status as text, e.g. "404".
            throw ScriptErrors.create(String.valueOf(status), "HTTP error {0}: {1}", status, client.getResponseBody());
        }
        parser.parse(client.getResponseBody());
    }
}
