package GarsaTra;

// the settings a table request runs with (here only the table's name)
public class TableConfig {
    /**
     * Set only by the constructor; this class offers no getter for it.
     */
    private String name;

    public TableConfig(String name) {
        this.name = name;
    }
}
