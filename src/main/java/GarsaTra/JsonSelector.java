/*
 * Turns a JSON text and an optional path into a Vector of value texts, resolving paths with
 * JsonDocument.find after JsonPaths.normalize. Each "[x]" is expanded recursively, the leftmost
 * first, into every index of the array before it, so several wildcards yield all nested
 * combinations.
 */
package GarsaTra;

import com.google.gson.JsonElement;
import java.util.Map;
import java.util.Vector;

public class JsonSelector {
    // values = {json, path?}: the texts of the values the path reaches, "[x]" standing for every index;
    // without a path, the top-level values
    public static Vector selectValues(String[] values) {
        Vector result = new Vector();
        // A missing or empty JSON text yields an empty result without parsing.
        if (values.length == 0 || Utils.isEmpty(values[0])) {
            return result;
        }
        JsonDocument doc = new JsonDocument(values[0]);
        if (values.length > 1 && !Utils.isEmpty(values[1])) {
            collect(doc, JsonPaths.normalize(values[1]), result);
        } else if (doc.getRoot().isJsonArray()) {
            for (JsonElement e : doc.getRoot().getAsJsonArray()) {
                result.add(JsonDocument.textOf(e));
            }
        } else if (doc.getRoot().isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : doc.getRoot().getAsJsonObject().entrySet()) {
                result.add(JsonDocument.textOf(e.getValue()));
            }
        } else {
            result.add(JsonDocument.textOf(doc.getRoot()));
        }
        return result;
    }

    private static void collect(JsonDocument doc, String path, Vector result) {
        int idx = path.indexOf("[x]");
        if (idx < 0) {
            JsonElement e = doc.find(path);
            // An unreachable path adds nothing, while a reachable JSON null adds a null entry.
            if (e != null) {
                result.add(JsonDocument.textOf(e));
            }
            return;
        }
        // E.g. "/json/a[x]/b" with a two-element array a recurses on "/json/a[0]/b" and
        // "/json/a[1]/b".
        JsonElement array = doc.find(path.substring(0, idx));
        // A missing prefix, or one that is not an array, expands to nothing.
        int count = array != null && array.isJsonArray() ? array.getAsJsonArray().size() : 0;
        for (int i = 0; i < count; i++) {
            collect(doc, path.substring(0, idx) + "[" + i + "]" + path.substring(idx + 3), result);
        }
    }
}
