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
        client.setUrl(quote(client.getUrl()));
        int status = client.send();
        if (status >= 400) {
            if (errorHandler != null) {
                throw errorHandler.handle(status, client.getResponseBody());
            }
            throw ScriptErrors.create(String.valueOf(status), "HTTP error {0}: {1}", status, client.getResponseBody());
        }
        parser.parse(client.getResponseBody());
    }

    // percent-encodes what a URI does not allow raw in its path and query ({ } [ ] | " and spaces, as the
    // report filters hold them)
    static String quote(String url) {
        int start = url.indexOf('/', url.indexOf("://") + 3);
        if (start < 0) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url.substring(0, start));
        for (char c : url.substring(start).toCharArray()) {
            sb.append("{}[]|\" ".indexOf(c) >= 0 ? String.format("%%%02X", (int) c) : String.valueOf(c));
        }
        return sb.toString();
    }
}
