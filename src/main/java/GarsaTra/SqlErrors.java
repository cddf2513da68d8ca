/*
 * Declares no members; the SQL code here raises its errors through SqlErrors.create, inherited
 * from ScriptErrors.
 */
package GarsaTra;

public class SqlErrors extends ScriptErrors {}
