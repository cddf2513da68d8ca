package GarsaTra;

// the optional part [2] of ChainedDecoder's SEQUENCE
class TrailerElement extends DerElement {
    public TrailerElement() {
        // 0xA2 is context-specific, constructed, tag number 2.
        this.tag = 0xA2;
    }
}
