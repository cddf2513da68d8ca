package GarsaTra;

// the * of a select list: every column of the query's source
public class StarColumn extends NamedColumn {
    public StarColumn() {
        // The name is the literal "*"; the second NamedColumn argument is left null.
        super("*", null);
    }
}
