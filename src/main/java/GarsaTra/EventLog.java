/*
 * Prints messages to a stream as "CATEGORY: text", formatting the pattern through
 * ScriptErrors.format, and drops any whose level exceeds the verbosity; e.g. verbosity 2 prints
 * levels 0 to 2.
 */
package GarsaTra;

import java.io.PrintStream;

public class EventLog {
    private int verbosity;
    private PrintStream out;

    // writes the messages whose level is at most verbosity
    public EventLog(int verbosity, PrintStream out) {
        this.verbosity = verbosity;
        this.out = out;
    }

    public void log(int level, LogCategory category, String pattern, Object... args) {
        if (level <= verbosity) {
            out.println(category + ": " + ScriptErrors.format(pattern, args));
        }
    }
}
