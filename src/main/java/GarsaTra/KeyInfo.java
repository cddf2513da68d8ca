/*
 * Decodes a DER SubjectPublicKeyInfo. decode requires the whole array to form one decoded element
 * with tag 0x30, and decodeContent reads the algorithm and then a BIT STRING (tag 0x03), which
 * must end exactly at the end of the buffer.
 */
package GarsaTra;

// A SubjectPublicKeyInfo: SEQUENCE { AlgorithmIdentifier, BIT STRING }.
class KeyInfo extends DerElement {
    public AlgorithmInfo algorithm = new AlgorithmInfo();

    public KeyInfo() {
        this.tag = 0x30;
    }

    public void decode(byte[] data) {
        if (decode(data, 0) != data.length || !this.decoded) {
            throw new DecodeException("Not a public key info.");
        }
    }

    @Override
    protected int decodeContent(byte[] buf, int offset) {
        offset = this.algorithm.decode(buf, offset);
        DerElement key = new DerElement();
        key.tag = 0x03;
        offset = key.decode(buf, offset);
        // The offset check rejects any bytes left after the BIT STRING.
        if (!this.algorithm.decoded || !key.decoded || offset != buf.length) {
            throw new DecodeException("A public key info needs an algorithm and a BIT STRING.");
        }
        return offset;
    }
}
