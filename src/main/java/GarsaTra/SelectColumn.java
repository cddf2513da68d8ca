package GarsaTra;

// a column named in a select list
public class SelectColumn {
    private String name;

    /**
     * The name is kept as given; nothing else about the column is held.
     */
    public SelectColumn(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
