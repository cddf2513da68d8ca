package GarsaTra;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.Inflater;

import org.junit.jupiter.api.Test;

class CodecsTest {
    @Test
    void byteArrayBodyCollectsWrittenBytes() throws Exception {
        ByteArrayBody body = new ByteArrayBody();
        body.write(new byte[] {1, 2, 3}, 1, 2);
        body.write(4);
        assertArrayEquals(new byte[] {2, 3, 4}, body.toByteArray());
        body.reset();
        assertEquals(0, body.size());
    }

    @Test
    void byteBlockReadsBackWhatItWrote() {
        byte[] bytes = new ByteBlock(0x01020304, new byte[] {9, 8, 7}).toBytes();
        assertArrayEquals(new byte[] {1, 2, 3, 4, 0, 0, 0, 3, 9, 8, 7}, bytes);
        ByteBlock block = new ByteBlock(new PacketReader(bytes));
        assertEquals(0x01020304, block.type);
        assertArrayEquals(new byte[] {9, 8, 7}, block.data);
        assertEquals(0, new ByteBlock(new PacketReader(new ByteBlock().toBytes())).data.length);
        // says 5 bytes of data, holds 3: no data is made up
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> new ByteBlock(new PacketReader(new byte[] {0, 0, 0, 7, 0, 0, 0, 5, 0x68, 0x65, 0x6c})));
    }

    @Test
    void compressedChunksInflateBackToTheInput() throws Exception {
        FlushMarkerCodec codec = new FlushMarkerCodec();
        byte[] text = "hello hello hello, compressed world".getBytes(StandardCharsets.UTF_8);
        byte[] first = codec.compressChunk(text, 0, 10, false);
        assertTrue(ByteUtil.endsWith(first, new byte[] {0, 0, (byte)0xFF, (byte)0xFF}));
        byte[] second = codec.compressChunk(text, 10, text.length - 10, true);

        Inflater inflater = new Inflater(true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[100];
        for (byte[] chunk : new byte[][] {first, second}) {
            inflater.setInput(chunk);
            int n;
            while ((n = inflater.inflate(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
        assertArrayEquals(text, out.toByteArray());
    }

    @Test
    void flushMarkerIsToggledAndAdded() {
        byte[] marked = {5, 0, 0, (byte)0xFF, (byte)0xFF};
        assertArrayEquals(new byte[] {5}, FlushMarkerCodec.toggleFlushMarker(marked));
        assertArrayEquals(new byte[] {5, 0}, FlushMarkerCodec.toggleFlushMarker(new byte[] {5}));
        assertArrayEquals(marked, FlushMarkerCodec.addFlushMarker(new byte[] {5}));
        assertSame(marked, FlushMarkerCodec.addFlushMarker(marked));
    }
}
