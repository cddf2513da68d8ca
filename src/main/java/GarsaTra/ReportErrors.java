/*
 * Adds nothing to ScriptErrors; its error helpers are called through this class unchanged.
 */
package GarsaTra;

public class ReportErrors extends ScriptErrors {}
