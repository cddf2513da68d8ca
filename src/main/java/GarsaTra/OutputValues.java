package GarsaTra;

import java.util.Iterator;
import java.util.LinkedHashMap;

// an operation's output values by case-insensitive name, in the order they were set
public class OutputValues {
    // lower-case name -> {name as set, value}
    private LinkedHashMap<String, String[]> values = new LinkedHashMap<String, String[]>();

    public void set(String name, String value) {
        // A null value is kept as ""; setting a name again, in any case, replaces its value and
        // spelling but keeps its place.
        values.put(name.toLowerCase(), new String[]{name, value == null ? "" : value});
    }

    // "" when not set
    public String get(String name) {
        String[] entry = values.get(name.toLowerCase());
        return entry == null ? "" : entry[1];
    }

    // removes the values whose names match the pattern, '*' standing for any text
    public void removeMatching(String pattern) {
        // Quotes the text literally and turns each '*' into .*, so "out*" becomes \Qout\E.*\Q\E,
        // matched against the whole lower-cased name.
        String regex = ("\\Q" + pattern.toLowerCase() + "\\E").replace("*", "\\E.*\\Q");
        Iterator<String> names = values.keySet().iterator();
        while (names.hasNext()) {
            if (names.next().matches(regex)) {
                names.remove();
            }
        }
    }

    // the names as they were set
    public String[] names() {
        String[] names = new String[values.size()];
        int i = 0;
        for (String[] entry : values.values()) {
            names[i++] = entry[0];
        }
        return names;
    }
}
