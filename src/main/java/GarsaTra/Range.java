/*
 * Plain holder for a start and an end position, with no check on their order.
 */
package GarsaTra;

class Range {
    int start;
    int end;
}
