/*
 * Decodes an algorithm identifier SEQUENCE: it requires its leading OBJECT IDENTIFIER and checks
 * any parameters after it as DER without keeping them.
 */
package GarsaTra;

// An AlgorithmIdentifier: SEQUENCE { OBJECT IDENTIFIER, parameters }.
class AlgorithmInfo extends DerElement {
    public ObjectIdentifier identifier = new ObjectIdentifier();

    public AlgorithmInfo() {
        this.tag = 0x30;
    }

    @Override
    protected int decodeContent(byte[] buf, int offset) {
        offset = this.identifier.decode(buf, offset);
        // Without an identifier the element is rejected outright.
        if (!this.identifier.decoded) {
            throw new DecodeException("An algorithm identifier has no OBJECT IDENTIFIER.");
        }
        return decodeRest(buf, offset);
    }
}
