package GarsaTra;

import java.util.LinkedHashMap;

// an operation's output values by case-insensitive name, in the order they were set
public class OutputValues {
    private LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();

    public void set(String name, String value) {
        values.put(name.toLowerCase(), value == null ? "" : value);
    }

    // "" when not set
    public String get(String name) {
        String value = values.get(name.toLowerCase());
        return value == null ? "" : value;
    }

    // removes the values whose names match the pattern, '*' standing for any text
    public void removeMatching(String pattern) {
        String regex = ("\\Q" + pattern.toLowerCase() + "\\E").replace("*", "\\E.*\\Q");
        values.keySet().removeIf(name -> name.matches(regex));
    }

    public String[] names() {
        return values.keySet().toArray(new String[0]);
    }
}
