/*
 * Composite element under tag 0x30 that holds two value elements. Writing encodes both into a
 * separate buffer, writes the tag to that buffer and passes the bytes to the output. Parsing reads
 * first, then second, and returns the offset reached at the first one not yet complete.
 */
package GarsaTra;

class CompositeSegment extends ElementParser {
    ValueElement first = new ValueElement();
    ValueElement second = new ValueElement();

    public CompositeSegment() {
        tag = 0x30;
    }

    @Override
    public void writeTo(Encoder w) throws EncodingException {
        Encoder payloadBuf = new Encoder();
        first.writeTo(payloadBuf);
        second.writeTo(payloadBuf);
        payloadBuf.writeTag(tag);
        w.write(payloadBuf.toByteArray());
    }

    @Override
    protected int parseChunks(byte[] src, int off) {
        off = first.parse(src, off);
        if (!first.complete)
            return off;
        off = second.parse(src, off);
        if (!second.complete)
            return off;
        // endParse runs only when both elements are complete.
        return endParse(src, off);
    }
}
