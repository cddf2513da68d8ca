/*
 * A list of NamedColumn whose get returns the item at the given index.
 */
package GarsaTra;

class ColumnList extends TypedList<NamedColumn> {
    public NamedColumn get(int idx) {
        return items.get(idx);
    }
}
