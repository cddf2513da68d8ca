package GarsaTra;

import java.util.Vector;

// Tree-style DER over a whole buffer: an element keeps its whole encoding (TLV); parse() reads its children.
class DerElement {
    public int tag;
    public boolean decoded = false;
    protected byte[] encoded;
    protected int contentStart = 0;
    /**
     * Holds DerElement items; filled only by parse().
     */
    protected Vector children = new Vector();

    public DerElement() {
        this.encoded = Bytes.EMPTY;
    }

    public DerElement(byte[] encoded) {
        // Index 1 is where the element ends; it must be the end of the array.
        int[] header = readHeader(encoded, 0);
        if (header[1] != encoded.length) {
            throw new DecodeException("Data follows the DER element.");
        }
        // The tag keeps its class and constructed bits, e.g. 0x30 for SEQUENCE.
        this.tag = encoded[0] & 0xFF;
        this.contentStart = header[0];
        this.encoded = encoded;
    }

    // {content start, end} of the element at offset; what is not DER is an error
    static int[] readHeader(byte[] buf, int offset) {
        if (buf.length - offset < 2) {
            throw new DecodeException("DER data ends inside an element header.");
        }
        // Five low bits all set mean a tag number that continues in later bytes.
        if ((buf[offset] & 0x1F) == 0x1F) {
            throw new DecodeException("Tag numbers above 30 are not supported.");
        }
        int first = buf[offset + 1] & 0xFF;
        int pos = offset + 2;
        // Short form: a first byte below 0x80 is the length itself, e.g. 05 means five content
        // bytes.
        int len = first;
        if (first == 0x80) {
            throw new DecodeException("Indefinite length is not DER.");
        }
        if (first > 0x80) {
            // Long form: 82 01 00 means two length bytes giving 256.
            int size = first & 0x7F;
            // More than four length bytes could not fit an int.
            if (size > 4 || buf.length - pos < size) {
                throw new DecodeException("Bad DER length at " + offset + ".");
            }
            len = 0;
            for (int i = 0; i < size; i++) {
                len = (len << 8) | (buf[pos++] & 0xFF);
            }
        }
        // A negative length comes from four length bytes with the high bit set.
        if (len < 0 || len > buf.length - pos) {
            throw new DecodeException("DER element at " + offset + " is longer than the data.");
        }
        return new int[] {pos, pos + len};
    }

    public void parse() {
        // Bit 0x20 marks a constructed element; only those have children.
        if ((this.tag & 0x20) == 0) {
            throw new DecodeException("Element with tag " + this.tag + " is not constructed.");
        }
        // Clearing first lets parse run again without doubling the children.
        this.children.clear();
        int offset = this.contentStart;
        while (offset < this.encoded.length) {
            int end = readHeader(this.encoded, offset)[1];
            // Each child gets a copy of exactly its own bytes, which its constructor requires.
            this.children.add(new DerElement(ByteArrays.copyOfRange(this.encoded, offset, end - offset)));
            offset = end;
        }
    }

    // past the last child: an empty element (tag 0), so that trailing optional parts may be absent
    public DerElement getChild(int index) {
        return index < this.children.size() ? (DerElement) this.children.get(index) : new DerElement();
    }

    public int getChildCount() {
        return this.children.size();
    }

    public int getTag() {
        return this.tag;
    }

    public byte[] getEncoded() {
        return this.encoded;
    }

    // the content, from the given offset in it
    public byte[] getContent(int offset) {
        int start = this.contentStart + offset;
        // A copy, so changing it leaves the element unchanged.
        return ByteArrays.copyOfRange(this.encoded, start, this.encoded.length - start);
    }

    // a two's-complement integer of 1 to 4 octets, from the given offset in the content
    public int getInt(int offset) {
        byte[] value = getContent(offset);
        if (value.length == 0 || value.length > 4) {
            throw new DecodeException("An integer of " + value.length + " octets is not supported.");
        }
        // The first byte keeps its sign: FF reads as -1, 00 FF as 255.
        int result = value[0];
        for (int i = 1; i < value.length; i++) {
            result = (result << 8) | (value[i] & 0xFF);
        }
        return result;
    }

    // the bits of a BIT STRING, without its leading count of unused bits
    public byte[] getBitString() {
        // An empty content has no unused-bits count, so it is rejected.
        if (this.tag != 3 || this.encoded.length <= this.contentStart) {
            throw new DecodeException("BIT STRING expected, found tag " + this.tag + ".");
        }
        // The unused-bits count is dropped, not applied; the caller gets whole octets.
        return getContent(1);
    }

    // decodes the element at offset when it has this element's tag: returns its end; otherwise offset, decoded false
    public int decode(byte[] buf, int offset) {
        this.decoded = false;
        this.encoded = Bytes.EMPTY;
        // An absent optional element leaves offset unchanged, so the caller can try the next type
        // there.
        if (offset >= buf.length || (buf[offset] & 0xFF) != this.tag) {
            return offset;
        }
        int[] header = readHeader(buf, offset);
        this.encoded = ByteArrays.copyOfRange(buf, offset, header[1] - offset);
        // contentStart is made relative to the copy, not to buf.
        this.contentStart = header[0] - offset;
        // the parts are read from the element's own bytes, so they can't run past its end
        decodeContent(this.encoded, this.contentStart);
        this.decoded = true;
        return header[1];
    }

    // the content is kept as a whole; subclasses read their parts, then decodeRest
    protected int decodeContent(byte[] buf, int offset) {
        return buf.length;
    }

    // elements after the known parts: checked to be DER and skipped
    protected int decodeRest(byte[] buf, int offset) {
        while (offset < buf.length) {
            // Each readHeader throws on bytes that are not DER.
            offset = readHeader(buf, offset)[1];
        }
        return offset;
    }

    // writes the element as it was read; one not read writes nothing
    public void encode(Encoder output) {
        output.write(this.encoded);
    }
}
