package GarsaTra;

class CompositeSegment extends Segment {
    Block first = new Block();
    Block second = new Block();

    public CompositeSegment() {
        tag = 0x30;
    }

    @Override
    public void write(ByteWriter w) throws EncodingException {
        ByteWriter payloadBuf = new ByteWriter();
        first.write(payloadBuf);
        second.write(payloadBuf);
        payloadBuf.writeTag(tag);
        w.write(payloadBuf.toByteArray());
    }

    @Override
    protected int parseContent(byte[] src, int off) {
        off = first.parse(src, off);
        if (!first.complete)
            return off;
        off = second.parse(src, off);
        if (!second.complete)
            return off;
        off = parseTrailer(src, off);
        return off;
    }
}
