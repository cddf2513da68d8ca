/*
 * Keeps a date pattern and builds a new DateTimeFormat from it on each call to getDateFormat.
 */
package GarsaTra;

public class SessionContext {
    private String datePattern;

    public SessionContext(String datePattern) {
        this.datePattern = datePattern;
    }

    public DateTimeFormat getDateFormat() {
        return new DateTimeFormat(datePattern);
    }
}
