/*
 * Adds nothing to Utils; its static helpers can also be called through this name.
 */
package GarsaTra;

public class StringUtil extends Utils {}
