/*
 * Compresses data chunk by chunk through one stream that writes into a shared byte sink. Separate
 * static helpers adjust the four-byte tail held in SYNC_FLUSH_TAIL at the end of a payload.
 */
package GarsaTra;

class FlushMarkerCodec {
    private static final byte[] SYNC_FLUSH_TAIL = {0, 0, (byte)0xFF, (byte)0xFF};
    private ByteSink sink = null;
    private CompressorStream deflaterStream = null;

    public FlushMarkerCodec() {
        sink = new ByteSink();
        deflaterStream = new CompressorStream(sink);
    }

    /**
     * Each non-last chunk is flushed so its output reaches the sink, and the last chunk closes the
     * stream. The sink's collected bytes are returned for each call, and any failure becomes an
     * EncodingException.
     */
    public byte[] compressChunk(byte[] raw, int offset, int len, boolean last) {
        try {
            deflaterStream.write(raw, offset, len);
            if (last) {
                deflaterStream.close();
            } else {
                deflaterStream.flush();
            }
            return sink.takeBytes();
        } catch (Exception e) {
            throw new EncodingException(0, "Failed to compress the data: " + EncodingException.describe(e));
        }
    }

    /**
     * When the payload ends with the tail, this returns a copy without those four bytes. Otherwise
     * it returns a copy with one zero byte appended. Null and empty input come back unchanged.
     */
    public static byte[] toggleFlushMarker(byte[] payload) {
        if (payload == null || payload.length == 0)
            return payload;
        if (ByteUtil.endsWith(payload, SYNC_FLUSH_TAIL)) {
            return ByteArrays.copyRange(payload, 0, payload.length - SYNC_FLUSH_TAIL.length);
        }
        byte[] copy = new byte[payload.length + 1];
        System.arraycopy(payload, 0, copy, 0, payload.length);
        copy[payload.length] = 0;
        return copy;
    }

    /**
     * Appends the tail unless it is already present, so a 10-byte payload without it becomes 14
     * bytes. A payload that already ends with the tail, or a null one, is returned as the same
     * reference.
     */
    public static byte[] addFlushMarker(byte[] payload) {
        if (payload == null)
            return payload;
        if (!ByteUtil.endsWith(payload, SYNC_FLUSH_TAIL)) {
            byte[] copy = new byte[payload.length + SYNC_FLUSH_TAIL.length];
            System.arraycopy(payload, 0, copy, 0, payload.length);
            System.arraycopy(SYNC_FLUSH_TAIL, 0, copy, payload.length, SYNC_FLUSH_TAIL.length);
            return copy;
        }
        return payload;
    }
}
