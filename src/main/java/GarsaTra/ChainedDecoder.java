/*
 * A DER SEQUENCE made of a header, a body and a trailer element. Encoding writes the three parts
 * in that order into one inner buffer and copies the result into the caller's encoder. Decoding
 * reads the parts from consecutive offsets, with each part starting where the previous one ended.
 */
package GarsaTra;

class ChainedDecoder extends DerElement {

    HeaderElement header;
    BodyElement body;
    TrailerElement trailer;

    public ChainedDecoder() {

        header = new HeaderElement();
        body = new BodyElement();
        trailer = new TrailerElement();
        // SEQUENCE tag
        tag = 48;
    }

    @Override
    public void encode(Encoder buf) throws EncodingException {
        Encoder content = new Encoder();

        header.encode(content);
        body.encode(content);
        trailer.encode(content);
        content.writeTag(tag);
        buf.write(content.toByteArray());
    }

    @Override
    protected int decodeContent(byte[] buf, int offset) {
        // decode the parts in order, stopping at the first one that is not present
        int end1 = header.decode(buf, offset);
        // When a part is absent, the offset that part returned becomes the end of this element,
        // and the later parts are not read.
        if (!header.decoded) return end1;
        int end2 = body.decode(buf, end1);
        if (!body.decoded) return end2;
        int end3 = trailer.decode(buf, end2);
        if (!trailer.decoded) return end3;
        // All three parts were found, so decoding continues with decodeRest at the offset where
        // the trailer ended.
        return decodeRest(buf, end3);
    }
}
