/*
 * Takes the whole content of a primitive element in one step once all its bytes have arrived, and
 * writes it back under the tag it was read with.
 */
package GarsaTra;

// An element whose content is kept as it is; a primitive OCTET STRING by default.
class ValueElement extends ElementParser {
    public byte[] content = Bytes.EMPTY;

    public ValueElement() {
        this.tag = 0x04;
    }

    @Override
    protected int parseChunks(byte[] data, int offset) {
        if (this.indefinite) {
            throw new DecodeException("A primitive element needs a definite length.");
        }
        // Returning offset unchanged consumes none of the content, so the caller must hand these
        // bytes in again with more data.
        if (data.length - offset < this.length) {
            return offset;
        }
        this.content = ByteArrays.copyOfRange(data, offset, this.length);
        // Keeping the tag that was read lets writeTo reproduce it instead of the default 0x04.
        this.tag = this.parsedTag;
        return endParse(data, offset + this.length);
    }

    @Override
    public void writeTo(Encoder output) {
        Encoder data = new Encoder();
        data.write(this.content);
        data.writeTag(this.tag);
        output.write(data.toByteArray());
    }
}
