/*
 * An OutputStream whose single-byte write goes through the array write. Subclasses supply that
 * write and toByteArray.
 */
package GarsaTra;

import java.io.IOException;
import java.io.OutputStream;

public abstract class OutputSink extends OutputStream {
    @Override
    public void write(int b) throws IOException {
        write(new byte[] {(byte)b}, 0, 1);
    }

    public abstract byte[] toByteArray() throws IOException;

    /**
     * IOExceptions are rethrown as they are; any other exception is wrapped, keeping its message
     * and cause.
     */
    protected void handleError(Exception e) throws IOException {
        if (e instanceof IOException) {
            throw (IOException)e;
        }
        throw new IOException(e.getMessage(), e);
    }
}
