package GarsaTra;

// the data that caches of one name share
class TransportData {
    /**
     * Public and mutable, so whoever holds this object can change it.
     */
    public int state;
    public String name;

    TransportData(int state, String name) {
        this.state = state;
        this.name = name;
    }
}
