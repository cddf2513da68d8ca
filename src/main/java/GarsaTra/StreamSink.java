/*
 * Receiver of named values of several kinds, written one field at a time; the byte writers take a
 * buffer with an offset and a count.
 */
package GarsaTra;

public interface StreamSink {

    void putString(String name, int xType, String str);

    void putNote(String name, int xType, String s);

    void putLabel(String name, int compression, String s);

    void putBooleans(String name, int nBooleans, boolean[] data);

    void putBytes(String name, byte[] buffer, int offset, int nbytes);

    void putByteSegment(String name, byte[] buffer, int offset, int nbytes);

    void putObject(Object value, String specName);
}
