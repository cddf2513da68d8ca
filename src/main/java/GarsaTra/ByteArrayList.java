package GarsaTra;

class ByteArrayList extends ObjectList {
    public byte[] get(int i) {
        return (byte[])items.get(i);
    }
}
