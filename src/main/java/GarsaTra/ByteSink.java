package GarsaTra;

import java.io.ByteArrayOutputStream;

class ByteSink extends ByteArrayOutputStream {
    // what was written so far; the sink is empty afterwards
    public synchronized byte[] takeBytes() {
        // Copy and reset share one lock, so no write lands between them.
        byte[] bytes = toByteArray();
        reset();
        return bytes;
    }
}
