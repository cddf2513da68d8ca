package GarsaTra;

import com.google.gson.JsonElement;
import java.util.Hashtable;

// finds an error answer's message and code at the error paths ("errormessagepath", "errorcodepath")
public class ErrorParser {
    private Hashtable paths;

    public ErrorParser(Hashtable paths) {
        this.paths = paths;
    }

    // the first text at the message paths, in their order; null when none
    public String getMessage(JsonElement doc) {
        return find(doc, "errormessagepath");
    }

    public String getCode(JsonElement doc) {
        return find(doc, "errorcodepath");
    }

    /**
     * Paths are tried in the given order, and each path's matches in document order; the first
     * non-empty primitive wins.
     */
    private String find(JsonElement doc, String key) {
        // The entry must be a String[]; a missing key finds nothing.
        String[] list = (String[]) paths.get(key);
        for (int i = 0; list != null && i < list.length; i++) {
            for (JsonElement value : JsonRowParser.select(doc, list[i])) {
                if (value.isJsonPrimitive() && !Utils.isEmpty(value.getAsString())) {
                    return value.getAsString();
                }
            }
        }
        return null;
    }
}
