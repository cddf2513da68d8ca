package GarsaTra;

class ItemList extends TypedList {
    public Part getItem(int idx) {
        return (Part)items.get(idx);
    }
}
