/*
 * An empty subclass of ScriptErrors that inherits all of its behaviour.
 */
package GarsaTra;

public class FunctionErrors extends ScriptErrors {}
