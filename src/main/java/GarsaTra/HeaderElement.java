package GarsaTra;

// the optional part [0] of ChainedDecoder's SEQUENCE
class HeaderElement extends DerElement {
    public HeaderElement() {
        // 0xA0 is the DER tag of a context-specific, constructed [0].
        this.tag = 0xA0;
    }
}
