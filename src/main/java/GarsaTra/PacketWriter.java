/*
 * Builds in memory the layout that PacketReader reads back. Each int is four octets, most
 * significant first.
 */
package GarsaTra;

import java.io.ByteArrayOutputStream;

// big-endian ints and raw bytes
class PacketWriter {
    private ByteArrayOutputStream out = new ByteArrayOutputStream();

    public void writeInt(int value) {
        // ByteArrayOutputStream.write keeps only the low eight bits, so each shift selects one
        // byte: 258 is written as 00 00 01 02.
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }

    public void writeBytes(byte[] data) {
        out.write(data, 0, data.length);
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }
}
