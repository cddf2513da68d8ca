/*
 * Reads the stored item at an index back as a primitive boolean.
 */
package GarsaTra;

class BooleanList extends TypedList {
    public boolean getBoolean(int idx) {
        return ((Boolean)items.get(idx)).booleanValue();
    }
}
