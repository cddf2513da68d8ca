/*
 * Collects written bytes in memory so the full body can be read back with toByteArray, measured
 * with size, or cleared with reset.
 */
package GarsaTra;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ByteArrayBody extends OutputSink {

    private ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    public ByteArrayBody() {
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        try {
            this.buffer.write(b, off, len);
        } catch (Exception e) {
            // Any buffer failure goes to the inherited handleError instead of propagating from
            // here.
            handleError(e);
        }
    }

    public int size() throws IOException {
        return this.buffer.size();
    }

    @Override
    public byte[] toByteArray() throws IOException {
        return this.buffer.toByteArray();
    }

    public void reset() throws IOException {
        this.buffer.reset();
    }
}
