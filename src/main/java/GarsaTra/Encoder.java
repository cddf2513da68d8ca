package GarsaTra;

// The one DER encoder: write the parts of an element, then writeTag wraps them in the element's header.
class Encoder {
    private ByteSink out = new ByteSink();
    private boolean indefinite = false;

    public void setIndefinite(boolean indefinite) {
        this.indefinite = indefinite;
    }

    public void write(byte[] data) {
        out.write(data, 0, data.length);
    }

    // wraps all written so far in tag + length (indefinite: 0x80, the content, then 00 00)
    public void writeTag(int tag) {
        // takeBytes empties the sink, so the header is written ahead of the content.
        byte[] content = out.takeBytes();
        out.write(tag);
        // The setting holds for every later writeTag on this encoder.
        if (indefinite) {
            out.write(0x80);
            write(content);
            out.write(0);
            out.write(0);
            return;
        }
        int n = content.length;
        if (n < 0x80) {
            out.write(n);
        } else {
            // The fewest length bytes that fit: 300 content bytes give 82 01 2C.
            int size = n > 0xFFFFFF ? 4 : n > 0xFFFF ? 3 : n > 0xFF ? 2 : 1;
            out.write(0x80 | size);
            for (int i = size - 1; i >= 0; i--) {
                // write(int) keeps only the low eight bits of each shift.
                out.write(n >>> (8 * i));
            }
        }
        write(content);
    }

    // one element of the given tag holding the parts
    public static byte[] element(int tag, byte[]... parts) {
        // A new encoder on each call, so element always writes definite lengths.
        Encoder data = new Encoder();
        for (byte[] part : parts) {
            data.write(part);
        }
        data.writeTag(tag);
        return data.toByteArray();
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }
}
