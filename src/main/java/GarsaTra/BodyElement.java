package GarsaTra;

// the optional part [1] of ChainedDecoder's SEQUENCE
class BodyElement extends DerElement {
    public BodyElement() {
        // 0xA1: context-specific, constructed, tag number 1.
        this.tag = 0xA1;
    }
}
