package GarsaTra;

class OidEncoder {
    // the DER of an OBJECT IDENTIFIER given as dotted text, e.g. "1.3.101.112"
    public static byte[] encode(String dotted) {
        String[] parts = dotted.split("\\.");
        if (parts.length < 2) {
            throw new EncodingException(0, "Not an object identifier: " + dotted);
        }
        ByteSink arcs = new ByteSink();
        // The first two arcs share one value, 40 * first + second, so "1.3" encodes as 43.
        writeArc(arcs, 40 * Long.parseLong(parts[0]) + Long.parseLong(parts[1]));
        for (int i = 2; i < parts.length; i++) {
            writeArc(arcs, Long.parseLong(parts[i]));
        }
        return Encoder.element(0x06, arcs.toByteArray());
    }

    // base 128, high bit set on all but the last octet
    private static void writeArc(ByteSink out, long arc) {
        int shift = 0;
        // Finds the highest non-empty 7-bit group; arc 0 still writes one octet, and 300 writes
        // 0x82 0x2C.
        while ((arc >>> (shift + 7)) != 0) {
            shift += 7;
        }
        for (; shift > 0; shift -= 7) {
            out.write((int) (arc >>> shift) & 0x7F | 0x80);
        }
        out.write((int) arc & 0x7F);
    }
}
