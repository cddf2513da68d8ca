package GarsaTra;

import java.util.Hashtable;

// the named inputs of a setup action
class SetupRequest {
    private Hashtable<String, String> inputs = new Hashtable<String, String>();

    public void set(String name, String value) {
        // A second value for the same name replaces the first; Hashtable rejects a null name or
        // value.
        inputs.put(name, value);
    }

    // null when the input is not given
    public String get(String name) {
        return inputs.get(name);
    }
}
