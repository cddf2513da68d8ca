package GarsaTra;

public enum NameStyle {
    /**
     * DEFAULT joins parts with a dot, as in "a.b".
     */
    DEFAULT(".");

    // what joins the parts of a qualified name
    public final String separator;

    NameStyle(String separator) {
        this.separator = separator;
    }
}
