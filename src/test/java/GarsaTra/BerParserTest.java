/*
 * Exercises the BER parsers on bytes written in hex. It covers ChunkedBodyParser on primitive,
 * constructed and indefinite-length OCTET STRINGs, fed whole or in pieces, with content collected
 * or streamed to a ByteSink. It also covers a ParserChain over SET children, CompositeSegment
 * round trips, and malformed headers. In each case parse returns the offset it reached, and
 * complete tells whether the element has ended.
 */
package GarsaTra;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.HexFormat;
import org.junit.jupiter.api.Test;

class BerParserTest {
    /**
     * Spaces are removed first, so the test data can group header and content bytes visually.
     */
    static byte[] hex(String s) {
        return HexFormat.of().parseHex(s.replace(" ", ""));
    }

    static final byte[] ABCDEF = hex("616263646566");

    @Test
    void octetStringFormsGiveOneContent() {
        // The same six bytes in three encodings: primitive 04 06, constructed 24 0a with two
        // 3-byte pieces (2 × 5 = 10 bytes), and indefinite 24 80 closed by 00 00. Each must be
        // consumed in full.
        for (String form : new String[] {"0406 616263646566", "240a 0403616263 0403646566", "2480 0403616263 0403646566 0000"}) {
            byte[] data = hex(form);
            ChunkedBodyParser parser = new ChunkedBodyParser();
            assertEquals(data.length, parser.parse(data, 0));
            assertTrue(parser.complete);
            assertArrayEquals(ABCDEF, parser.content, form);
            ByteSink sink = new ByteSink();
            // With a sink, the same content is streamed to it instead of collected.
            new ChunkedBodyParser(sink).parse(data, 0);
            assertArrayEquals(ABCDEF, sink.toByteArray(), form);
        }
        ChunkedBodyParser parser = new ChunkedBodyParser();
        // An empty indefinite string is written back as 24 00. After content is set, the same
        // parser writes 04 06 and the six bytes, both in definite-length form.
        parser.parse(hex("2480 0000"), 0);
        Encoder out = new Encoder();
        parser.writeTo(out);
        parser.content = ABCDEF;
        parser.writeTo(out);
        assertArrayEquals(hex("2400 0406 616263646566"), out.toByteArray());
    }

    @Test
    void octetStringResumesOnTheNextPiece() {
        ByteSink sink = new ByteSink();
        ChunkedBodyParser streamed = new ChunkedBodyParser(sink);
        // The 2 header bytes and 3 of the 6 content bytes are all consumed because the sink takes
        // partial content; the next call consumes the remaining 3.
        assertEquals(5, streamed.parse(hex("0406 616263"), 0));
        assertFalse(streamed.complete);
        assertEquals(3, streamed.parse(hex("646566"), 0));
        assertTrue(streamed.complete);
        assertArrayEquals(ABCDEF, sink.toByteArray());

        // without a sink, the unread bytes are handed in again with the rest
        ChunkedBodyParser collected = new ChunkedBodyParser();
        // Of these 10 bytes, 7 are consumed: the header and the first whole piece. The partial
        // piece 04 03 64 is left unread and is resent at the start of the next call, which
        // consumes all 7 bytes it is given.
        assertEquals(7, collected.parse(hex("2480 0403616263 040364"), 0));
        assertEquals(7, collected.parse(hex("040364 6566 0000"), 0));
        assertTrue(collected.complete);
        assertArrayEquals(ABCDEF, collected.content);
    }

    static ParserChain chain(boolean chunked) {
        return new ParserChain() {
            // Picks the parser type each SET child is read with.
            protected ElementParser createChild() {
                return chunked ? new ChunkedBodyParser() : new ValueElement();
            }

            public void writeTo(Encoder output) {
                // These tests only parse, so writing is left unsupported.
                throw new UnsupportedOperationException();
            }
        };
    }

    @Test
    void setOfDefiniteAndIndefiniteLength() {
        // an indefinite child inside a definite set counts with its whole size
        ParserChain set = chain(true);
        // The definite length 0x0f = 15 covers 3 bytes of INTEGER, 9 bytes of indefinite OCTET
        // STRING (2 + 5 + 2) and 3 bytes of BOOLEAN.
        byte[] data = hex("310f 020105 2480 0403616263 0000 0101ff");
        assertEquals(data.length, set.parse(data, 0));
        assertEquals(3, set.childCount());
        assertArrayEquals(hex("616263"), ((ValueElement) set.getChild(1)).content);
        assertEquals(0x01, set.getChild(2).parsedTag);

        set = chain(false);
        // Parsing stops at the set's 00 00, so the trailing 01 01 is left unread, and only two
        // children are found.
        data = hex("3180 020105 0403616263 0000 0101");
        assertEquals(data.length - 2, set.parse(data, 0));
        assertTrue(set.complete);
        assertEquals(2, set.childCount());
        assertArrayEquals(hex("05"), ((ValueElement) set.getChild(0)).content);
    }

    @Test
    void compositeSegmentInOneAndTwoCalls() {
        // an INTEGER, then an OCTET STRING: each written back with the tag it was read with
        byte[] data = Encoder.element(0x30, Encoder.element(0x02, new byte[200]), Encoder.element(0x04, ABCDEF));
        CompositeSegment segment = new CompositeSegment();
        assertEquals(data.length, segment.parse(data, 0));
        assertEquals(200, segment.first.content.length);
        Encoder out = new Encoder();
        segment.writeTo(out);
        assertArrayEquals(data, out.toByteArray());

        segment = new CompositeSegment();
        // Cut after 210 bytes, so the first call stops incomplete. The bytes from the offset it
        // returned finish the parse in a second call.
        int next = segment.parse(Arrays.copyOf(data, 210), 0);
        assertFalse(segment.complete);
        byte[] rest = Arrays.copyOfRange(data, next, data.length);
        assertEquals(rest.length, segment.parse(rest, 0));
        assertTrue(segment.complete);
        assertArrayEquals(ABCDEF, segment.second.content);
    }

    @Test
    void badHeadersAndEnds() {
        // An indefinite composite whose two children are followed by 01 01 instead of the 00 00
        // end-of-contents.
        assertThrows(DecodeException.class, () -> new CompositeSegment().parse(hex("3080 040100 040100 0101"), 0));
        // A long-form length header 0x85, announcing five length bytes, is expected to throw.
        assertThrows(DecodeException.class, () -> new ValueElement().parse(hex("0485 0000000001 00"), 0));
        // A constructed indefinite header handed to ValueElement hits its rule that a primitive
        // element needs a definite length.
        assertThrows(DecodeException.class, () -> new ValueElement().parse(hex("2480 0000"), 0));
        ValueElement value = new ValueElement();
        // The 0x82 header wants two length bytes but only one arrives, so nothing is consumed and
        // the header stays unparsed.
        assertEquals(0, value.parse(hex("0482 01"), 0));
        assertFalse(value.headerParsed);
    }
}
