/*
 * Callback that receives two int values in a single call.
 */
package GarsaTra;

interface IntPairCallback {
    void accept(int first, int second);
}
