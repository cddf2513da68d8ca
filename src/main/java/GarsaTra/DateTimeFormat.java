/*
 * Holds one pattern and formats any DateTime with it, so one layout can be reused.
 */
package GarsaTra;

public class DateTimeFormat {
    private String pattern;

    public DateTimeFormat(String pattern) {
        this.pattern = pattern;
    }

    public String format(DateTime value) {
        return value.format(pattern);
    }
}
