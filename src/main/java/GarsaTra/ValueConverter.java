/*
 * Static conversions of loosely typed values (Numbers, dates, text) to int, double, DateTime and
 * java.sql.Types targets. Anything that is not already the wanted kind is read through its
 * toString. Null, and in most methods empty text, yields the caller's default.
 */
package GarsaTra;

import java.math.BigDecimal;
import java.sql.Types;
import java.text.DecimalFormat;
import java.util.Date;

public class ValueConverter {
    public static String asString(Object value, String defaultValue) {
        return value == null ? defaultValue : value.toString();
    }

    // empty text gives the default; text that is not an integer is an error
    public static int asInt(Object value, int defaultValue) {
        // A Number is truncated: 3.9 gives 3.
        if (value instanceof Number) {
            return ((Number)value).intValue();
        }
        String s = asString(value, "").trim();
        // Integer.parseInt rejects a fraction, so "3.5" throws NumberFormatException.
        return s.length() == 0 ? defaultValue : Integer.parseInt(s);
    }

    public static double asDouble(Object value, double defaultValue) {
        if (value instanceof Number) {
            return ((Number)value).doubleValue();
        }
        // A value that is not a Number goes through Utils.parseDouble: null or empty gives the
        // default, and non-numeric text throws.
        return Utils.parseDouble(asString(value, null), defaultValue);
    }

    /**
     * A DateTime is returned as is. A java.util.Date, including its java.sql subclasses, is
     * rebuilt from its epoch milliseconds. Anything else is parsed from its text.
     */
    public static DateTime asDate(Object value, DateTime defaultValue) {
        if (value instanceof DateTime) {
            return (DateTime)value;
        }
        if (value instanceof Date) {
            return new DateTime(((Date)value).getTime());
        }
        String s = asString(value, null);
        return Utils.isEmpty(s) ? defaultValue : DateTime.parse(s);
    }

    // the value as the given java.sql.Types type; with a pattern, as text rendered by it
    public static Object convert(Object value, int sqlType, String pattern, Object defaultValue) {
        // Only a null value yields defaultValue; every other path converts or throws.
        if (value == null) {
            return defaultValue;
        }
        // A null or empty pattern means the typed value is returned rather than text.
        boolean formatted = !Utils.isEmpty(pattern);
        switch (sqlType) {
            case Types.DATE:
            case Types.TIME:
            case Types.TIMESTAMP:
                // Empty text makes asDate return null here, so the result is null, not
                // defaultValue.
                DateTime date = asDate(value, null);
                return formatted && date != null ? date.format(pattern) : date;
            case Types.TINYINT:
            case Types.SMALLINT:
            case Types.INTEGER:
            case Types.BIGINT:
            case Types.REAL:
            case Types.FLOAT:
            case Types.DOUBLE:
            case Types.NUMERIC:
            case Types.DECIMAL:
                // The number is built from the value's text, so a Double 1.5 becomes 1.5; text
                // such as "" or "NaN" throws NumberFormatException.
                BigDecimal number = new BigDecimal(asString(value, "").trim());
                if (formatted) {
                    // DecimalFormat uses the default locale's symbols; under an English locale,
                    // "#,##0.00" on 1234.5 gives "1,234.50".
                    return new DecimalFormat(pattern).format(number);
                }
                switch (sqlType) {
                    case Types.BIGINT:
                        // longValue drops the fraction: "12.7" gives 12.
                        return number.longValue();
                    case Types.NUMERIC:
                    case Types.DECIMAL:
                        return number;
                    case Types.REAL:
                    case Types.FLOAT:
                    case Types.DOUBLE:
                        return number.doubleValue();
                    default:
                        // TINYINT, SMALLINT and INTEGER all land here. intValue keeps only the low
                        // 32 bits of the integer part, so values beyond the int range wrap.
                        return number.intValue();
                }
            default:
                // Other types give text: a DateTime is formatted when a pattern is given, and
                // anything else is rendered by toString.
                return formatted && value instanceof DateTime ? ((DateTime)value).format(pattern) : asString(value, null);
        }
    }
}
