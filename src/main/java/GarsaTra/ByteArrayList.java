/*
 * Typed view over the inherited items list that casts each element to a byte array.
 */
package GarsaTra;

class ByteArrayList extends TypedList {
    public byte[] get(int i) {
        return (byte[])items.get(i);
    }
}
