/*
 * Copies byte arrays; copyOfRange and copyRange take a start and a length, not an end, and return
 * the same result.
 */
package GarsaTra;

import java.util.Arrays;

class ByteArrays {
    public static byte[] copy(byte[] src) {
        // Null in gives null out instead of an exception.
        return src == null ? null : src.clone();
    }

    public static byte[] copyOfRange(byte[] src, int offset, int length) {
        return Arrays.copyOfRange(src, offset, offset + length);
    }

    public static byte[] copyRange(byte[] src, int offset, int length) {
        return copyOfRange(src, offset, length);
    }
}
