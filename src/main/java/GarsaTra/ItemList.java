/*
 * Typed list whose items are read back by index, cast to Part.
 */
package GarsaTra;

class ItemList<T> extends TypedList<T> {
    public Part getItem(int idx) {
        return (Part)items.get(idx);
    }
}
