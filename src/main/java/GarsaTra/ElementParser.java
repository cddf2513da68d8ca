package GarsaTra;

// Incremental BER parsing. parse() takes what is there and returns the offset it got to; the caller hands the
// bytes from there on again, with more, until the element is complete.
abstract class ElementParser {
    public int tag;
    public int length = 0;
    public boolean complete = false;
    public boolean headerParsed = false;
    public boolean indefinite = false;
    public int parsedTag = -1;
    public int headerLength = 0;
    /**
     * Nested parsers are set false so that their parent runs finish.
     */
    private boolean topLevel = true;
    private int consumed = 0;

    public void setTopLevel(boolean topLevel) {
        this.topLevel = topLevel;
    }

    public int parse(byte[] data, int offset) {
        // Once complete, further calls consume nothing.
        if (this.complete) {
            return offset;
        }
        int start = offset;
        if (!this.headerParsed) {
            offset = parseHeader(data, offset);
            if (!this.headerParsed) {
                // Returns start, so the caller hands the header bytes again with more data.
                return start;
            }
            // Counts tag and length bytes, e.g. 2 for 30 05, or 4 for 30 82 01 00.
            this.headerLength = offset - start;
        }
        int next = parseChunks(data, offset);
        // Adds each call's progress, so finish sees the total over all calls.
        this.consumed += next - start;
        // a nested element is finished by its parent
        if (this.complete && this.topLevel) {
            finish();
        }
        return next;
    }

    // once complete: length becomes the size of the content as read (nested headers and end-of-contents included)
    public void finish() {
        // For 30 80 … 00 00 read in full, length includes the two end-of-contents octets.
        this.length = this.consumed - this.headerLength;
    }

    // reads a header: returns where its content starts, or offset (headerParsed false) while the header is incomplete
    protected int parseHeader(byte[] data, int offset) {
        if (data.length - offset < 2) {
            return offset;
        }
        // A first byte of 0x80 means indefinite length; len is set to 0 for it below.
        int first = byteAt(data, offset + 1);
        int pos = offset + 2;
        int len = first;
        if (first > 0x80) {
            int size = first & 0x7F;
            if (size > 4) {
                throw new DecodeException("A length of " + size + " octets is not supported.");
            }
            // Length bytes still missing: nothing is consumed yet.
            if (data.length - pos < size) {
                return offset;
            }
            len = 0;
            for (int i = 0; i < size; i++) {
                len = (len << 8) | byteAt(data, pos++);
            }
            // Four length bytes with the high bit set turn negative.
            if (len < 0) {
                throw new DecodeException("Element length out of range.");
            }
        }
        // The tag is taken only once the length is complete, so a partial header leaves parsedTag
        // unchanged.
        this.parsedTag = byteAt(data, offset);
        if ((this.parsedTag & 0x1F) == 0x1F) {
            throw new DecodeException("Tag numbers above 30 are not supported.");
        }
        this.indefinite = first == 0x80;
        this.length = this.indefinite ? 0 : len;
        this.headerParsed = true;
        // end-of-contents octets: the indefinite-length element being read is complete
        if (this.parsedTag == 0 && first == 0) {
            this.complete = true;
        }
        return pos;
    }

    // ends the element; an indefinite-length one first needs its end-of-contents octets
    protected int endParse(byte[] data, int offset) {
        if (this.indefinite) {
            // Waits until both end-of-contents octets are there before completing.
            if (data.length - offset < 2) {
                return offset;
            }
            if (data[offset] != 0 || data[offset + 1] != 0) {
                throw new DecodeException("End-of-contents octets expected at " + offset + ".");
            }
            offset += 2;
        }
        this.complete = true;
        return offset;
    }

    public static int byteAt(byte[] data, int index) {
        // Masked, so the byte reads as 0 to 255.
        return data[index] & 0xFF;
    }

    // parses the content from offset; returns the offset it got to
    protected abstract int parseChunks(byte[] data, int offset);

    public abstract void writeTo(Encoder output);
}
