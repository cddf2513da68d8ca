/*
 * The two EdDSA curves, each tied to the dotted OBJECT IDENTIFIER text that getOid returns.
 */
package GarsaTra;

enum EdCurve {
    ED25519("1.3.101.112"),
    ED448("1.3.101.113");

    private final String oid;

    EdCurve(String oid) {
        this.oid = oid;
    }

    public String getOid() {
        return this.oid;
    }
}
