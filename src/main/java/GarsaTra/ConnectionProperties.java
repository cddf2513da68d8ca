/*
 * Stores settings under lower-cased names and never holds or returns null: a null value is stored
 * as empty text, and an unset name reads as empty.
 */
package GarsaTra;

import java.util.Hashtable;

// the connection's settings, by case-insensitive name
public class ConnectionProperties {
    private Hashtable<String, String> values = new Hashtable<String, String>();

    public void set(String name, String value) {
        values.put(name.toLowerCase(), value == null ? "" : value);
    }

    public String get(String name) {
        String value = values.get(name.toLowerCase());
        return value == null ? "" : value;
    }

    public boolean getBoolean(String name, boolean defaultValue) {
        // An unset name reaches Utils.toBoolean as empty text along with the default.
        return Utils.toBoolean(get(name), defaultValue);
    }
}
