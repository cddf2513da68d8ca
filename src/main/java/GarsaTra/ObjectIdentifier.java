/*
 * Decodes the content octets of a DER OBJECT IDENTIFIER (tag 0x06) into dotted text. Each arc is
 * read in base 128, and a set high bit means the arc goes on into the next octet.
 */
package GarsaTra;

// An OBJECT IDENTIFIER; name is its dotted text.
class ObjectIdentifier extends DerElement {
    public String name;

    public ObjectIdentifier() {
        this.tag = 0x06;
    }

    @Override
    protected int decodeContent(byte[] buf, int offset) {
        StringBuilder text = new StringBuilder();
        long arc = 0;
        for (int i = offset; i < buf.length; i++) {
            // This is checked before the shift so that seven more bits cannot overflow the long.
            if (arc > (Long.MAX_VALUE >> 7)) {
                throw new DecodeException("OBJECT IDENTIFIER arc out of range.");
            }
            arc = (arc << 7) | (buf[i] & 0x7F);
            if ((buf[i] & 0x80) != 0) {
                continue;
            }
            // The first complete arc is split in two. For 43 this gives first 1 and second 3, so
            // "1.3". For 120 the first is capped at 2, giving "2.40".
            if (text.length() == 0) {
                // the first octets hold the first two arcs as 40 * first + second
                long first = Math.min(arc / 40, 2);
                text.append(first).append('.').append(arc - 40 * first);
            } else {
                text.append('.').append(arc);
            }
            arc = 0;
        }
        // If no arc was found, or the last octet still has its high bit set, the value ended in
        // the middle of an arc.
        if (text.length() == 0 || (buf[buf.length - 1] & 0x80) != 0) {
            throw new DecodeException("Incomplete OBJECT IDENTIFIER.");
        }
        this.name = text.toString();
        return buf.length;
    }
}
