/*
 * Supplies a current time value and a verify check that may throw.
 */
package GarsaTra;

interface TimeSource {
    long now();

    void verify() throws RuntimeException;
}
