package GarsaTra;

class ChainedDecoder extends DerElement {

    HeaderElement encoding1Decoder;
    BodyElement encoding2Decoder;
    TrailerElement encoding3Decoder;

    public ChainedDecoder() {

        encoding1Decoder = new HeaderElement();
        encoding2Decoder = new BodyElement();
        encoding3Decoder = new TrailerElement();
        // SEQUENCE tag
        tag = 48;
    }

    @Override
    public void encode(Encoder buf) throws EncodingException {
        Encoder tmp = new Encoder();

        encoding1Decoder.encode(tmp);
        encoding2Decoder.encode(tmp);
        encoding3Decoder.encode(tmp);
        tmp.writeTag(tag);
        buf.write(tmp.toByteArray());
    }

    @Override
    protected int decodeContent(byte[] buf, int offset) {
        // decode the parts in order, stopping at the first one that is not present
        int end1 = encoding1Decoder.decode(buf, offset);
        if (!encoding1Decoder.decoded) return end1;
        int end2 = encoding2Decoder.decode(buf, end1);
        if (!encoding2Decoder.decoded) return end2;
        int end3 = encoding3Decoder.decode(buf, end2);
        if (!encoding3Decoder.decoded) return end3;
        int end4 = decodeRest(buf, end3);
        return end4;
    }
}
