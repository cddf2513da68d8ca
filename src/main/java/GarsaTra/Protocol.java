/*
 * Opening a protocol on a database can fail with a ScriptLoadException.
 */
package GarsaTra;

interface Protocol {
    void open(String database, ProtocolOptions options) throws ScriptLoadException;
}
