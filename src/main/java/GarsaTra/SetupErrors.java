/*
 * Declares no members of its own and only gives setup failures a ScriptErrors type.
 */
package GarsaTra;

public class SetupErrors extends ScriptErrors {}
