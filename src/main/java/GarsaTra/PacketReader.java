/*
 * Reads big-endian 4-byte ints and raw byte runs from an array, advancing one shared position.
 * Reading past the end throws.
 */
package GarsaTra;

class PacketReader {
    private byte[] data;
    private int pos;

    PacketReader(byte[] data) {
        this.data = data;
    }

    public int readInt() {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            // The bytes 00 00 01 02 give 258.
            value = (value << 8) | (data[pos++] & 0xFF);
        }
        return value;
    }

    public byte[] readBytes(int n) {
        byte[] bytes = new byte[n];
        System.arraycopy(data, pos, bytes, 0, n);
        pos += n;
        return bytes;
    }
}
