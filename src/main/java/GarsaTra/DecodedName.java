/*
 * Turns DER into display text. A SEQUENCE is read as a distinguished name: each relative name,
 * then each type-value pair in it, is joined as "label=value" with ", " between pairs. Any other
 * element must be a string or time type and gives its own content as text. Known attribute
 * identifiers get short labels; others keep the identifier's name.
 */
package GarsaTra;

import java.nio.charset.StandardCharsets;

// The text of a Name ("CN=..., O=...") or of a string or time element.
class DecodedName {
    /**
     * Matched against the identifier's dotted text; unlisted types keep that text as their label.
     */
    private static final String[][] LABELS = {{"2.5.4.3", "CN"}, {"2.5.4.6", "C"}, {"2.5.4.7", "L"},
        {"2.5.4.8", "ST"}, {"2.5.4.10", "O"}, {"2.5.4.11", "OU"}};
    private String text;

    public DecodedName() {
        this.text = "";
    }

    // raw string bytes, UTF-8
    public DecodedName(byte[] raw) {
        // The bytes are taken as text directly, not parsed as DER.
        this.text = new String(raw, StandardCharsets.UTF_8);
    }

    public void decode(byte[] data) {
        DerElement element = new DerElement(data);
        // The DerElement constructor has already rejected data holding more than one element.
        if (element.getTag() != 0x30) {
            this.text = textOf(element);
            return;
        }
        // SEQUENCE OF SET OF SEQUENCE { type, value }
        StringBuilder name = new StringBuilder();
        element.parse();
        for (int i = 0; i < element.getChildCount(); i++) {
            DerElement rdn = element.getChild(i);
            rdn.parse();
            for (int j = 0; j < rdn.getChildCount(); j++) {
                DerElement pair = rdn.getChild(j);
                pair.parse();
                ObjectIdentifier type = new ObjectIdentifier();
                type.decode(pair.getChild(0).getEncoded(), 0);
                // Each pair needs a decoded type and exactly two children, type and value.
                if (!type.decoded || pair.getChildCount() != 2) {
                    throw new DecodeException("A name attribute needs a type and a value.");
                }
                String label = type.name;
                // No break: identifiers are unique here, so at most one entry matches.
                for (String[] known : LABELS) {
                    if (known[0].equals(type.name)) {
                        label = known[1];
                    }
                }
                // E.g. a CN pair and then an O pair give "CN=alpha, O=beta".
                name.append(name.length() > 0 ? ", " : "").append(label).append('=').append(textOf(pair.getChild(1)));
            }
        }
        this.text = name.toString();
    }

    private static String textOf(DerElement element) {
        switch (element.getTag()) {
            // Read as UTF-8 bytes; time elements come back as their raw text, unconverted.
            case 12: case 19: case 20: case 22: case 23: case 24:
                return new String(element.getContent(0), StandardCharsets.UTF_8);
            case 30:
                // Read as two bytes per character, big-endian.
                return new String(element.getContent(0), StandardCharsets.UTF_16BE);
            default:
                throw new DecodeException("Element with tag " + element.getTag() + " is not a string.");
        }
    }

    public String getText() {
        return this.text;
    }
}
