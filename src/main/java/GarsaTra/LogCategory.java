/*
 * Categories printed as message prefixes by EventLog; FUNCTION is the only one.
 */
package GarsaTra;

public enum LogCategory {
    FUNCTION
}
