/*
 * The kinds of value a TypedValue can carry: text, number or date-time.
 */
package GarsaTra;

public enum DataType {
    STRING, NUMBER, DATETIME
}
