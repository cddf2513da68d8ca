package GarsaTra;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

// one result row: the values of each name (case-insensitive names; a name reached several times holds them all).
// A row the sink emits is cleared after the emit unless it is buffered.
public class Row {
    /**
     * Names differing only in case share one list, kept under the spelling first used.
     */
    private TreeMap<String, Vector<String>> data = new TreeMap<String, Vector<String>>(String.CASE_INSENSITIVE_ORDER);
    private boolean buffered;

    public void setBuffered(boolean buffered) {
        this.buffered = buffered;
    }

    public boolean isBuffered() {
        return buffered;
    }

    public void copyFrom(Row other) {
        data.clear();
        for (Map.Entry<String, Vector<String>> e : other.data.entrySet()) {
            // Each list is copied, so adding to one row leaves the other alone; the buffered flag
            // is not copied.
            data.put(e.getKey(), new Vector<String>(e.getValue()));
        }
    }

    public void clear() {
        data.clear();
    }

    public int count(String name) {
        Vector<String> values = data.get(name);
        return values == null ? 0 : values.size();
    }

    // null when the name has no i-th value
    public String get(String name, int i) {
        Vector<String> values = data.get(name);
        return values == null || i >= values.size() ? null : values.get(i);
    }

    public String get(String name) {
        return get(name, 0);
    }

    // the name's one value
    public void set(String name, String value) {
        // Drops any earlier values: after add("a", "1"), add("a", "2"), set("a", "3") leaves count
        // 1.
        Vector<String> values = new Vector<String>();
        values.add(value);
        data.put(name, values);
    }

    // one more value of the name
    public void add(String name, String value) {
        if (!data.containsKey(name)) {
            data.put(name, new Vector<String>());
        }
        data.get(name).add(value);
    }

    // each name with its first value
    public HashMap toMap() {
        HashMap<String, String> map = new HashMap<String, String>();
        for (Map.Entry<String, Vector<String>> e : data.entrySet()) {
            // A name whose list is empty maps to null; values after the first are left out.
            map.put(e.getKey(), e.getValue().isEmpty() ? null : e.getValue().get(0));
        }
        return map;
    }

    /**
     * The live map, so changes to it change the row.
     */
    public TreeMap<String, Vector<String>> getData() {
        return data;
    }
}
