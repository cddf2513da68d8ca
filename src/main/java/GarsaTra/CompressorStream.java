package GarsaTra;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

// raw deflate (no zlib header); flush() ends the output so far with a sync-flush block (00 00 FF FF)
class CompressorStream extends DeflaterOutputStream {
    CompressorStream(OutputStream out) {
        // The first true gives raw deflate; the last true makes flush() sync-flush rather than
        // only flushing the target stream.
        super(out, new Deflater(Deflater.DEFAULT_COMPRESSION, true), true);
    }

    // the deflater is this stream's own: its memory is freed on close
    @Override
    public void close() throws IOException {
        super.close();
        def.end();
    }
}
