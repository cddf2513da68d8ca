package GarsaTra;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

// turns an error answer into the error its error paths name (the HTTP status and body when they find none)
public class ErrorHandler {
    private ErrorParser parser;

    public ErrorHandler(ErrorParser parser) {
        this.parser = parser;
    }

    /**
     * Any failure to parse the body as JSON, or to read the paths, leaves message null, so the
     * status and raw body are reported.
     */
    public ScriptLoadException handle(int status, String body) {
        String message = null;
        String code = null;
        try {
            JsonElement doc = JsonParser.parseString(body);
            message = parser.getMessage(doc);
            code = parser.getCode(doc);
        } catch (RuntimeException e) {
            // not JSON: the body itself is reported
        }
        if (message == null) {
            return ScriptErrors.create(String.valueOf(status), "HTTP error {0}: {1}", status, body);
        }
        // The error code path's value wins, and the HTTP status stands in when that path finds
        // nothing.
        return ScriptErrors.create(Utils.coalesce(code, String.valueOf(status)), message);
    }
}
