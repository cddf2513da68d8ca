package GarsaTra;

import static GarsaTra.Encoder.element;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;
import java.util.Base64;
import org.junit.jupiter.api.Test;

class DerDecoderTest {
    static byte[] text(int tag, String s) {
        return element(tag, s.getBytes(StandardCharsets.UTF_8));
    }

    static byte[] attribute(String oid, String value) {
        return element(0x31, element(0x30, OidEncoder.encode(oid), text(12, value)));
    }

    @Test
    void chainedDecoderStopsAtTheFirstAbsentPart() {
        byte[] header = element(0xA0, element(0x02, new byte[] {5}));
        byte[] body = element(0xA1, text(4, "ab"));
        byte[] trailer = element(0xA2, element(0x05));
        byte[] all = element(0x30, header, body, trailer);
        ChainedDecoder decoder = new ChainedDecoder();
        assertEquals(all.length, decoder.decode(all, 0));
        assertTrue(decoder.trailer.decoded);
        Encoder out = new Encoder();
        decoder.encode(out);
        assertArrayEquals(all, out.toByteArray());

        byte[] gap = element(0x30, header, trailer);
        ChainedDecoder gapped = new ChainedDecoder();
        assertEquals(gap.length, gapped.decode(gap, 0));
        assertTrue(gapped.header.decoded);
        assertFalse(gapped.body.decoded);
        assertFalse(gapped.trailer.decoded);

        // a part after the end of the sequence is not its part
        assertEquals(2, decoder.decode(new byte[] {0x30, 0, (byte) 0xA0, 0}, 0));
        assertFalse(decoder.header.decoded);
        assertEquals(1, decoder.decode(new byte[] {9, 0x31, 0}, 1));
        assertFalse(decoder.decoded);
        assertThrows(DecodeException.class, () -> new ChainedDecoder().decode(Arrays.copyOf(all, all.length - 1), 0));
    }

    static byte[] certificate(byte[] key, byte[]... optional) {
        byte[] algorithm = element(0x30, OidEncoder.encode("1.2.840.10045.4.3.2"));
        byte[] name = element(0x30, attribute("2.5.4.3", "Test"), attribute("2.5.4.10", "GarsaTra"));
        byte[][] parts = new byte[optional.length + 4][];
        parts[0] = element(0x02, new byte[] {2});
        parts[1] = algorithm;
        parts[2] = key;
        parts[3] = name;
        System.arraycopy(optional, 0, parts, 4, optional.length);
        byte[] cert = element(0x30, parts);
        return element(0x30, cert, algorithm, element(0x03, new byte[] {0, 7, 8}));
    }

    @Test
    void certificateParse() throws Exception {
        KeyPair pair = KeyPairGenerator.getInstance("EC").generateKeyPair();
        byte[] key = pair.getPublic().getEncoded();
        byte[] ids = element(0x30, element(0x30, element(0x04, new byte[] {1, 2}), element(0xA0, text(12, "alice"))));
        byte[] data = certificate(key, text(23, "261210170000Z"), ids, element(0xA0));
        CertificateInfo info = new CertificateInfo();
        info.parse(data);
        assertEquals(2, info.version);
        assertEquals("1.2.840.10045.4.3.2", info.issuer);
        assertEquals("CN=Test, O=GarsaTra", info.subject);
        assertEquals("261210170000Z", info.time);
        assertArrayEquals(new byte[] {1, 2}, (byte[]) info.keyIds.get(0));
        assertEquals("alice", info.names.get(0));
        assertEquals(Base64.getEncoder().encodeToString(key), info.publicKey);
        // the outer header is 3 octets; the algorithm (12) and the signature (5) follow the certificate
        assertArrayEquals(Arrays.copyOfRange(data, 3, data.length - 17), info.encoded);
        assertArrayEquals(new byte[] {7, 8}, info.signature);
    }

    @Test
    void certificateBranchesAndErrors() throws Exception {
        byte[] key = KeyPairGenerator.getInstance("Ed25519").generateKeyPair().getPublic().getEncoded();
        CertificateInfo info = new CertificateInfo();
        info.parse(certificate(key));
        assertEquals("CN=Test, O=GarsaTra", info.subject);
        assertNull(info.time);
        assertTrue(info.names.isEmpty());

        byte[] data = certificate(key, text(23, "261210170000Z"));
        byte[] unknownKey = element(0x30, element(0x30, OidEncoder.encode("1.2.3.4")), element(0x03, new byte[] {0, 1}));
        byte[] numberAsName = element(0x30, element(0x31, element(0x30, OidEncoder.encode("2.5.4.3"), element(0x02, new byte[] {1}))));
        for (byte[] bad : new byte[][] {Arrays.copyOf(data, data.length - 1), "hello".getBytes(), {0x30, (byte) 0x80, 0, 0},
                certificate(unknownKey), certificate(key, numberAsName)}) {
            assertThrows(DecodeException.class, () -> new CertificateInfo().parse(bad));
        }
    }
}
