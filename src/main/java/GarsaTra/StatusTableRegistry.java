package GarsaTra;

// the status table kind the replication job uses
public class StatusTableRegistry {
    /**
     * Null until setCurrent is called; one value shared by all callers.
     */
    private static StatusTable current;

    public static StatusTable getCurrent() {
        return current;
    }

    public static void setCurrent(StatusTable table) {
        current = table;
    }
}
