/*
 * Parsing options; all three flags default to true.
 */
package GarsaTra;

class ParseFlags {
    public boolean ignoreCase;
    public boolean trimValues;
    public boolean allowNull;

    public ParseFlags() {
        this.ignoreCase = true;
        this.trimValues = true;
        this.allowNull = true;
    }
}
