package GarsaTra;

import static org.junit.jupiter.api.Assertions.*;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import org.junit.jupiter.api.Test;

class DateFunctionsTest {
    static final String PATTERN = "yyyy-MM-dd'T'HH:mm:ss";
    static final SessionContext SESSION = new SessionContext(PATTERN);

    static String midnight(LocalDate d) {
        return d.atStartOfDay().format(DateTimeFormatter.ofPattern(PATTERN));
    }

    @Test
    void today() {
        TodayFunction f = new TodayFunction(SESSION);
        assertEquals(midnight(LocalDate.now()), f.getValue().getValue());
        assertEquals(DataType.DATETIME, f.getValue().getType());
        assertEquals(midnight(LocalDate.now().plusDays(1)), f.getNextValue().getValue());
    }

    @Test
    void thisQuarter() {
        ThisQuarterRange r = new ThisQuarterRange(SESSION);
        LocalDate now = LocalDate.now();
        LocalDate start = LocalDate.of(now.getYear(), (now.getMonthValue() - 1) / 3 * 3 + 1, 1);
        assertEquals(midnight(start), r.getStart().getValue());
        assertEquals(midnight(start.plusMonths(3)), r.getEnd().getValue());
    }
}
