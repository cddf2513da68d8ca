/*
 * parse first checks the document with the optional ErrorParser and throws its message and code,
 * then readLevel walks down the repeat paths. At each level collect gathers the mapped values
 * outside the next repeat path; at the deepest level these are copied into the sink's current row,
 * which is then emitted or handed to the listener. Each level copies the carried values into a
 * fresh Row, so sibling elements never see each other's values. Path-map keys and repeat paths go
 * through the same normalize, so they compare as plain strings.
 */
package GarsaTra;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

// reads a JSON answer into rows: one row per element of the deepest repeat path, the values outside it
// (up to the enclosing repeat element) carried into each row. Paths are "/a/b" with or without the leading
// "/json"; an array stands for each of its elements under the same path.
public class JsonRowParser {
    protected Row row;
    private RowSink sink;
    private ErrorParser errorParser;
    private RowListener listener;
    private Hashtable<String, String> pathMap = new Hashtable<String, String>();
    private ArrayList<String> repeats = new ArrayList<String>();

    public JsonRowParser(RowSink sink) throws ProviderException {
        this.sink = sink;
        // The row is fetched once; readLevel overwrites this same object for every row it
        // produces.
        row = sink.currentRow();
    }

    public void setErrorParser(ErrorParser errorParser) {
        this.errorParser = errorParser;
    }

    // path -> name
    public void setPathMap(Hashtable paths) {
        pathMap.clear();
        for (Object path : paths.keySet()) {
            // Keys are normalized so they match the paths collect builds, such as "/a/b".
            pathMap.put(normalize((String) path), (String) paths.get(path));
        }
    }

    public void setRepeatPaths(ArrayList<String> paths) {
        repeats.clear();
        for (String path : paths) {
            // Duplicates are compared after normalizing, so "/json/a/" and "/a" count as one
            // repeat path.
            if (!repeats.contains(normalize(path))) {
                repeats.add(normalize(path));
            }
        }
        // shortest first
        repeats.sort(new Comparator<String>() {
            public int compare(String a, String b) {
                return a.length() - b.length();
            }
        });
    }

    // the listener decides what is emitted; without one each row is emitted
    public void setListener(RowListener listener) {
        this.listener = listener;
    }

    public static String normalize(String path) {
        // Only "/json" itself or a path continuing with "/" loses the prefix ("/jsonx" stays); one
        // trailing slash is dropped, so "/json/a/" becomes "/a" and "/json" becomes "".
        String p = path.startsWith("/json") && (path.length() == 5 || path.charAt(5) == '/') ? path.substring(5) : path;
        return p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
    }

    // the elements a path reaches from the root
    public static Vector<JsonElement> select(JsonElement root, String path) {
        Vector<JsonElement> nodes = new Vector<JsonElement>();
        nodes.add(root);
        // Empty steps are skipped, so "" or "/" selects the root itself; e.g. "/a/b" on
        // {"a":[{"b":1},{"b":2}]} yields 1 and 2.
        for (String step : normalize(path).split("/")) {
            if (step.isEmpty()) {
                continue;
            }
            Vector<JsonElement> next = new Vector<JsonElement>();
            // Arrays are flattened before each step, so a step name applies to every element of an
            // array.
            for (JsonElement node : flatten(nodes)) {
                if (node.isJsonObject() && node.getAsJsonObject().has(step)) {
                    next.add(node.getAsJsonObject().get(step));
                }
            }
            nodes = next;
        }
        return flatten(nodes);
    }

    private static Vector<JsonElement> flatten(Vector<JsonElement> nodes) {
        Vector<JsonElement> flat = new Vector<JsonElement>();
        for (JsonElement node : nodes) {
            if (node.isJsonArray()) {
                // Nested arrays are flattened fully: [[1],[2,3]] yields 1, 2 and 3.
                flat.addAll(flatten(new Vector<JsonElement>(node.getAsJsonArray().asList())));
            } else {
                flat.add(node);
            }
        }
        return flat;
    }

    public void parse(String text) throws ProviderException {
        JsonElement doc;
        try {
            doc = JsonParser.parseString(text);
        } catch (RuntimeException e) {
            // A document that is not JSON fails with code "500".
            throw ScriptErrors.create("500", "The answer is not JSON: {0}", Utils.errorMessage(e));
        }
        // The error check runs before any row is read; when the ErrorParser finds no code, "500"
        // is used.
        if (errorParser != null && errorParser.getMessage(doc) != null) {
            throw ScriptErrors.create(Utils.coalesce(errorParser.getCode(doc), "500"), errorParser.getMessage(doc));
        }
        // Reading starts at the root with path "" and no carried values.
        readLevel(doc, "", new Row());
    }

    private void readLevel(JsonElement node, String path, Row carried) throws ProviderException {
        String next = null;
        // The match needs the "/" after the prefix, so from "/a" the path "/a/b" is a deeper level
        // but "/ab" is not; from "" every repeat path matches.
        for (String r : repeats) {
            if (r.startsWith(path + "/")) {
                next = r;
                break;
            }
        }
        Row values = new Row();
        // The values are copied so that the carried row stays unchanged for the next sibling
        // element.
        values.copyFrom(carried);
        collect(node, path, next, values);
        if (next == null) {
            // Without any repeat path, the whole document becomes exactly one row.
            row.copyFrom(values);
            if (listener != null) {
                listener.onRow(sink);
            } else {
                sink.emit();
            }
            return;
        }
        // Selection uses the remainder relative to this level: from "/a" with next "/a/b/c" it
        // selects "/b/c" under the current element.
        for (JsonElement element : select(node, next.substring(path.length()))) {
            readLevel(element, next, values);
        }
    }

    // the mapped values under node, but those under skip
    private void collect(JsonElement node, String path, String skip, Row values) {
        // The subtree at the next repeat path is skipped here; its values are read one level down,
        // once per element.
        if (path.equals(skip)) {
            return;
        }
        String name = pathMap.get(path);
        // keepsWhole answers false here, so a mapped object or array is descended into instead of
        // being stored as JSON text.
        if (name != null && (node.isJsonObject() || node.isJsonArray()) && keepsWhole()) {
            values.add(name, node.toString());
        } else if (node.isJsonArray()) {
            // Array elements stay under the same path, so a mapped array of plain values adds each
            // of them under the same name.
            for (JsonElement e : node.getAsJsonArray()) {
                collect(e, path, skip, values);
            }
        } else if (node.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : node.getAsJsonObject().entrySet()) {
                collect(e.getValue(), path + "/" + e.getKey(), skip, values);
            }
        } else if (name != null) {
            // A JSON null is stored as a null value.
            values.add(name, node.isJsonNull() ? null : node.getAsString());
        }
    }

    // whether an object or array at a mapped path is kept as its JSON text
    protected boolean keepsWhole() {
        return false;
    }
}
