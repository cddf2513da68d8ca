/*
 * Holds a name made of an optional prefix and a path, with fullName kept as prefix:path, plus a
 * base used to form a URL. setPrefix and setPath recompute fullName, while the constructors assign
 * it as given.
 */
package GarsaTra;

class QualifiedName {
    public String path;
    public String prefix;
    public String base;
    public String fullName;

    public QualifiedName() {
        this.path = "";
        this.prefix = "";
        this.base = "";
        this.fullName = "";
    }

    public QualifiedName(String path) {
        this.path = path;
        prefix = "";
        base = "";
        fullName = path;
    }

    public QualifiedName(String prefix, String path, String base, String fullName) {
        this.path = path;
        this.prefix = prefix;
        this.base = base;
        this.fullName = fullName;
    }

    public QualifiedName(QualifiedName src) {
        this.path = src.path;
        this.prefix = src.prefix;
        this.base = src.base;
        this.fullName = src.fullName;
    }

    /**
     * A slash goes between base and path only when base is non-empty and does not end with one.
     * Base "root" and path "a" give "root/a", and an empty base returns the path alone.
     */
    public String buildUrl() {
        String p = path;
        if (base.length() > 0 && !base.endsWith("/"))
            p = "/" + p;
        return base + p;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
        if (prefix.length() > 0)
            fullName = prefix + ":" + path;
        else
            fullName = path;
    }

    /**
     * Reapplies the current prefix so fullName follows the new path.
     */
    public void setPath(String path) {
        this.path = path;
        setPrefix(this.prefix);
    }

    /**
     * Matches case-insensitively against fullName, the bare path or the built URL.
     */
    public boolean matches(String otherName) {
        if (fullName.equalsIgnoreCase(otherName))
            return true;
        if (path.equalsIgnoreCase(otherName))
            return true;
        if (otherName.equalsIgnoreCase(buildUrl()))
            return true;
        return false;
    }
}
