package GarsaTra;

public class JsonPaths {
    // "$.a.b[x]" -> "/json/a/b[x]"; a path that already starts with "/" stays as it is
    public static String normalize(String path) {
        // Null or blank gives "/json", the root.
        String p = path == null ? "" : path.trim();
        if (p.startsWith("/")) {
            return p;
        }
        if (p.startsWith("$")) {
            p = p.substring(1);
        }
        // A leading '.' is added when missing, so "a.b" and "$.a.b" both give "/json/a/b", and
        // "$[0]" gives "/json[0]".
        if (p.length() > 0 && p.charAt(0) != '.' && p.charAt(0) != '[') {
            p = "." + p;
        }
        // Every '.' becomes '/', including any inside a member name.
        return "/json" + p.replace('.', '/');
    }
}
