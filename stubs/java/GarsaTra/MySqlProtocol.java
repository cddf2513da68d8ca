package GarsaTra;

/*
 * STAND-IN: a plain replacement for the MySQL wire protocol of the remoting server. The real protocol would
 * outgrow its one caller (RemotingProtocolFactory), so this class only keeps what the factory hands it: the
 * caller's StreamSink and the database it is opened on. It speaks no MySQL.
 */
class MySqlProtocol implements Protocol {
    private StreamSink sink;
    private String database;
    private boolean initialized;

    public void setSink(StreamSink sink) {
        this.sink = sink;
    }

    public void init() {
        initialized = true;
    }

    @Override
    public void open(String database, ProtocolOptions options) {
        this.database = database;
    }

    public StreamSink getSink() {
        return sink;
    }

    public String getDatabase() {
        return database;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
