package GarsaTra;

// The PKCS#8 form of an EdDSA private key (RFC 8410): version 0, or 1 when the public key is included.
class EdKeyInfo {
    public byte[] algorithm; // the DER of the curve's OBJECT IDENTIFIER
    public byte[] privateKey;
    public byte[] publicKey;

    public byte[] encode() {
        Encoder output = new Encoder();
        output.write(Encoder.element(0x02, new byte[] {(byte) (this.publicKey == null ? 0 : 1)}));
        // algorithm is already the OID's DER, so this builds SEQUENCE { OID } without parameters.
        output.write(Encoder.element(0x30, this.algorithm));
        // the OCTET STRING holds a CurvePrivateKey, itself an OCTET STRING
        output.write(Encoder.element(0x04, Encoder.element(0x04, this.privateKey)));
        if (this.publicKey != null) {
            // [1] IMPLICIT BIT STRING, no unused bits
            output.write(Encoder.element(0x81, new byte[] {0}, this.publicKey));
        }
        // Wraps version, algorithm, key and optional public key in the outer SEQUENCE.
        output.writeTag(0x30);
        return output.toByteArray();
    }
}
