package GarsaTra;

// how a dialect quotes names: the pattern's %s stands for the (escaped) name; the other settings describe
// the dialect to callers outside this library and are not kept
public class QuoteFormat {
    private String pattern;

    public QuoteFormat(String pattern, String parameterMarker, boolean quoteAll, boolean supportsCatalog,
                       boolean supportsSchema, boolean upperCase, boolean lowerCase) {
        this.pattern = pattern;
    }

    /**
     * Every %s takes s as given, so with pattern "[%s]" the name "a b" gives "[a b]".
     */
    public String quote(String s) {
        return pattern.replace("%s", s);
    }
}
