package GarsaTra;

class ByteUtil {
    /**
     * An empty tail always matches.
     */
    public static boolean endsWith(byte[] data, byte[] tail) {
        if (data.length < tail.length) {
            return false;
        }
        for (int i = 0; i < tail.length; i++) {
            if (data[data.length - tail.length + i] != tail[i]) {
                return false;
            }
        }
        return true;
    }

    // the content of the one DER element that data holds: its header stripped
    public static byte[] unwrap(byte[] data) {
        // Throws when data is not DER or holds more than one element.
        return new DerElement(data).getContent(0);
    }
}
