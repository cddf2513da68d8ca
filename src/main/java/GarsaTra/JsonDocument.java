package GarsaTra;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

// a parsed JSON document navigated by paths such as /json/a/b[0]/c ("/json" is the root)
public class JsonDocument {
    private JsonElement root;
    private JsonElement current;

    public JsonDocument(String text) {
        // Text that is not JSON makes Gson throw here.
        root = JsonParser.parseString(text);
        current = root;
    }

    public boolean hasPath(String path) {
        return find(path) != null;
    }

    /**
     * When the path is missing, the selection stays where it was.
     */
    public void select(String path) throws ScriptLoadException {
        JsonElement e = find(path);
        if (e == null) {
            throw ScriptErrors.create("Json", "The path '{0}' does not exist.", path);
        }
        current = e;
    }

    // the selected value: a string or number as its text, an object or array as JSON, null for null
    public String getText() {
        return textOf(current);
    }

    // the items of the selected array or members of the selected object; 1 for a plain value
    public int getCount() {
        if (current.isJsonArray()) {
            return current.getAsJsonArray().size();
        }
        if (current.isJsonObject()) {
            return current.getAsJsonObject().size();
        }
        // A JSON null counts as 0.
        return current.isJsonNull() ? 0 : 1;
    }

    JsonElement getRoot() {
        return root;
    }

    // the element the path reaches, or null
    JsonElement find(String path) {
        // Only paths rooted at "/json" are followed; any other path, or null, reaches nothing.
        if (path == null || !(path.equals("/json") || path.startsWith("/json/") || path.startsWith("/json["))) {
            return null;
        }
        JsonElement e = null;
        // The first step is "json" and stands for the root. Because split keeps empty steps,
        // "/json/" needs a member with an empty name.
        for (String step : path.substring(1).split("/", -1)) {
            int open = step.indexOf('[');
            String name = open < 0 ? step : step.substring(0, open);
            // The root step's name is not checked, since the prefix test above has already fixed
            // it.
            if (e == null) {
                e = root;
            } else if (e.isJsonObject() && e.getAsJsonObject().has(name)) {
                e = e.getAsJsonObject().get(name);
            } else {
                return null;
            }
            // Indexes chain within one step: "a[0][1]" picks item 1 of item 0 of a.
            while (open >= 0) {
                int close = step.indexOf(']', open);
                if (close < 0 || !e.isJsonArray()) {
                    return null;
                }
                int i;
                try {
                    i = Integer.parseInt(step.substring(open + 1, close).trim());
                } catch (NumberFormatException ex) {
                    return null;
                }
                // A negative or out-of-range index reaches nothing instead of throwing.
                if (i < 0 || i >= e.getAsJsonArray().size()) {
                    return null;
                }
                e = e.getAsJsonArray().get(i);
                open = step.indexOf('[', close);
            }
        }
        return e;
    }

    static String textOf(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        // Strings come back without quotes, and objects and arrays as compact JSON.
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    @Override
    public String toString() {
        return root.toString();
    }
}
