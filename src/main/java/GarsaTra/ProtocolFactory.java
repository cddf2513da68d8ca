/*
 * Subclasses create a Protocol from a database, a protocol name and a StreamSink.
 */
package GarsaTra;

abstract class ProtocolFactory {
    public abstract Protocol create(String database, String protocolName, StreamSink sink) throws ScriptLoadException;
}
