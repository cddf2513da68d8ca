package GarsaTra;

import java.util.Vector;

/**
 * Sequentially parses data using child elements. An incomplete last child is
 * resumed; otherwise a new child is created and tracked.
 * 
 * Subclasses should implement createChild() to create a new child of the
 * appropriate type. When a child completes, parsing advances past it; see
 * advance() for how the end of the chain is detected.
 */
abstract class ParserChain extends ElementParser {
    /**
     * Children are in parse order. Only the last one can be incomplete, when data ran out
     * mid-child.
     */
    Vector children = new Vector();
    private int consumed = 0;

    public ParserChain() {
        this.tag = 0x31;
    }

    public void addChild(ElementParser child) {
        this.children.add(child);
    }

    public int childCount() {
        return this.children.size();
    }

    public ElementParser getChild(int index) {
        return (ElementParser) this.children.get(index);
    }

    @Override
    protected int parseChunks(byte[] data, int offset) {
        while (!this.complete) {
            int count = this.children.size();
            ElementParser child;
            // An incomplete last child is resumed rather than replaced, so parsing can continue
            // across buffers.
            if (count <= 0 || this.getChild(count - 1).complete) {
                child = this.createChild();
                this.children.add(child);
            } else {
                child = this.getChild(count - 1);
            }

            child.setTopLevel(false);
            int next = child.parse(data, offset);
            if (!child.complete) {
                // Return the child's position so the next call resumes that child.
                return next;
            }

            child.finish();
            // The child occupied its header plus its content length.
            offset = this.advance(child.headerLength + child.length, data, next);
        }

        return offset;
    }

    protected abstract ElementParser createChild();

    /**
     * Advance by the specified number of bytes and determine whether the chain
     * is complete: for indefinite length, when two zero bytes follow (which are
     * consumed); otherwise, when the declared length has been consumed.
     *
     * @param advanceBy how many bytes the completed child occupied
     * @param data the buffer being parsed
     * @param offset the position after the completed child
     * @return the position to continue parsing from
     */
    protected int advance(int advanceBy, byte[] data, int offset) {
        int next = offset;

        // consumed builds up across calls. Example: length 10 with children of 4 and 6 bytes
        // completes after the second child.
        this.consumed += advanceBy;
        if (this.indefinite) {
            // Both end bytes must be present. With only one byte left, the chain stays incomplete.
            if (data.length > offset + 1 && byteAt(data, offset) == 0 && byteAt(data, offset + 1) == 0) {
                this.complete = true;
                next = offset + 2;
            }

        } else if (this.consumed >= this.length) {
            this.complete = true;
        }

        return next;
    }
}
