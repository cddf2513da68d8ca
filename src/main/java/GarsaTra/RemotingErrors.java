/*
 * Adds nothing to ScriptErrors; its static create and format are reached through this class.
 */
package GarsaTra;

public class RemotingErrors extends ScriptErrors {}
