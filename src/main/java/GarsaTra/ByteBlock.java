/*
 * Holds a typed byte payload and writes it as the type, the length, then the bytes, which is the
 * same layout the reader constructor consumes.
 */
package GarsaTra;

class ByteBlock {

    ByteBlock(PacketReader reader) {
        super();
        type = reader.readInt();
        int length = reader.readInt();
        data = reader.readBytes(length);
    }
    public ByteBlock(int type, byte[] data) {
        super();
        this.type = type;
        this.data = data;
    }


    public ByteBlock() {
        super();
        this.type = 0;
    }




    public byte[] toBytes() {
        PacketWriter writer = new PacketWriter();

        writer.writeInt(type);
        // A null payload is written as length zero with no bytes, so it encodes the same as an
        // empty payload.
        int length = data==null?0:data.length;
        writer.writeInt(length);
        if(length > 0) {
            writer.writeBytes(data);
        }
        return writer.toByteArray();
    }


    public int type = 0;
    public byte[] data = Bytes.EMPTY;
}
