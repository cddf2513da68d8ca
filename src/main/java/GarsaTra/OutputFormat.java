package GarsaTra;

// the type (java.sql.Types) and pattern a function's result is rendered in
public class OutputFormat {
    public int dataType;
    public String pattern;

    /**
     * Kept as given; nothing here checks dataType against java.sql.Types.
     */
    public OutputFormat(int dataType, String pattern) {
        this.dataType = dataType;
        this.pattern = pattern;
    }
}
