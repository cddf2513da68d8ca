/*
 * Wraps a LocalDateTime with no zone and converts it to and from epoch milliseconds in the
 * machine's default zone. Parsing tries a fixed list of patterns in order; the formatters are
 * built once at class load, with an optional fraction of one to nine digits. Text carrying an
 * offset is shifted into the local zone. The add methods replace the held value, so one DateTime
 * changes in place.
 */
package GarsaTra;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoField;
import java.time.temporal.TemporalAccessor;
import java.time.temporal.TemporalQueries;

// a mutable local date and time, in the machine's time zone
public class DateTime {
    /**
     * Order matters: the first pattern that parses the whole trimmed text wins, e.g. "2024-03-05"
     * fails the four time patterns and matches "yyyy-MM-dd".
     */
    private static final String[] PATTERNS = {"yyyy-MM-dd'T'HH:mm:ss[.SSS][XXX]", "yyyy-MM-dd HH:mm:ss[.SSS]",
            "yyyy-MM-dd'T'HH:mm[XXX]", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd", "MM/dd/yyyy", "yyyyMMdd"};
    private static final DateTimeFormatter[] FORMATS = new DateTimeFormatter[PATTERNS.length];

    static {
        for (int i = 0; i < PATTERNS.length; i++) {
            // [.SSS] stands for a fraction of one to nine digits, as Timestamp.toString and ISO texts write it
            String[] parts = PATTERNS[i].split("\\[\\.SSS\\]", -1);
            DateTimeFormatterBuilder form = new DateTimeFormatterBuilder().appendPattern(parts[0]);
            if (parts.length > 1) {
                // The fraction includes its decimal point and is optional, so "10:00:00" and
                // "10:00:00.5" both parse, the latter as 500 ms.
                form.optionalStart().appendFraction(ChronoField.NANO_OF_SECOND, 1, 9, true).optionalEnd().appendPattern(parts[1]);
            }
            FORMATS[i] = form.toFormatter();
        }
    }

    private LocalDateTime value;

    public DateTime() {
        value = LocalDateTime.now();
    }

    public DateTime(long millis) {
        // The instant is shown as local time in the default zone.
        value = LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault());
    }

    public DateTime(int year, int month, int day) {
        this(year, month, day, 0, 0, 0);
    }

    public DateTime(int year, int month, int day, int hour, int minute, int second) {
        value = LocalDateTime.of(year, month, day, hour, minute, second);
    }

    private DateTime(LocalDateTime value) {
        this.value = value;
    }

    public static DateTime now() {
        return new DateTime();
    }

    public static DateTime parse(String text) {
        for (DateTimeFormatter form : FORMATS) {
            try {
                return parse(text, form);
            } catch (DateTimeParseException e) {
                // try the next form
            }
        }
        // Reached only when no pattern parses; each failure before it is swallowed.
        throw new IllegalArgumentException("Not a valid date: " + text);
    }

    public static DateTime parseExact(String text, String pattern) {
        // With a single caller pattern, a mismatch surfaces as DateTimeParseException, not
        // IllegalArgumentException.
        return parse(text, DateTimeFormatter.ofPattern(pattern));
    }

    private static DateTime parse(String text, DateTimeFormatter form) {
        TemporalAccessor t = form.parse(text.trim());
        // Date-only text has no time, so midnight is used, e.g. "2024/03/05" becomes 2024-03-05
        // 00:00.
        LocalTime time = t.query(TemporalQueries.localTime());
        LocalDateTime local = LocalDate.from(t).atTime(time == null ? LocalTime.MIDNIGHT : time);
        // a text with an offset names an instant: it is read in the machine's time zone
        ZoneOffset offset = t.query(TemporalQueries.offset());
        // E.g. "2024-03-01T10:00:00Z" on a machine at UTC+1 is held as 11:00; text without an
        // offset is kept as written.
        return new DateTime(offset == null ? local : LocalDateTime.ofInstant(local.toInstant(offset), ZoneId.systemDefault()));
    }

    public void addDays(int days) {
        value = value.plusDays(days);
    }

    /**
     * plusMonths clamps to the month's last day, so January 31 plus one month gives the end of
     * February.
     */
    public void addMonths(int months) {
        value = value.plusMonths(months);
    }

    public int getYear() {
        return value.getYear();
    }

    public int getMonth() {
        return value.getMonthValue();
    }

    public int getDay() {
        return value.getDayOfMonth();
    }

    public long getTime() {
        // The local value is placed in the default zone to get epoch milliseconds, the reverse of
        // the millisecond constructor.
        return value.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    public String format(String pattern) {
        return value.format(DateTimeFormatter.ofPattern(pattern));
    }

    @Override
    public String toString() {
        // No fraction and no zone are written.
        return format("yyyy-MM-dd HH:mm:ss");
    }
}
