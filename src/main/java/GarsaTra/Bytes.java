/*
 * One shared zero-length array; having no elements, it can't be altered through any holder.
 */
package GarsaTra;

class Bytes {
    public static final byte[] EMPTY = new byte[0];
}
