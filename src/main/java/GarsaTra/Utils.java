/*
 * Static helpers for strings, numbers, lists and file paths, mostly tolerant of null. isEmpty
 * treats null and "" alike, and most of the checks here build on it. StringUtil and TextUtil
 * extend this class without adding members, so the same helpers can be reached through those
 * names.
 */
package GarsaTra;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

public class Utils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Same result as isEmpty: true for null or "".
     */
    public static boolean isNullOrEmpty(String s) {
        return isEmpty(s);
    }

    /**
     * Two nulls count as equal; null against any string is unequal.
     */
    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /**
     * The case-sensitive counterpart of equalsIgnoreCase, with the same null rules.
     */
    public static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    // the first value that is neither null nor empty
    public static String coalesce(String... values) {
        // (null, "", "x") gives "x"; when every value is null or empty, the result is null.
        for (String v : values) {
            if (!isEmpty(v)) {
                return v;
            }
        }
        return null;
    }

    public static String lower(String s) {
        return s == null ? null : s.toLowerCase();
    }

    /**
     * An empty find returns s unchanged, because String.replace with an empty target would insert
     * the replacement between every character.
     */
    public static String replace(String s, String find, String with) {
        return isEmpty(s) || isEmpty(find) ? s : s.replace(find, with);
    }

    /**
     * Trimmed and case-insensitive: " Yes " gives true, "0" gives false, and null or "maybe" give
     * the default.
     */
    public static boolean toBoolean(String s, boolean defaultValue) {
        String v = s == null ? "" : s.trim().toLowerCase();
        if (v.equals("true") || v.equals("yes") || v.equals("1")) {
            return true;
        }
        if (v.equals("false") || v.equals("no") || v.equals("0")) {
            return false;
        }
        return defaultValue;
    }

    /**
     * Delegates to ScriptErrors.format, so both share one placeholder syntax.
     */
    public static String format(String pattern, Object[] args) {
        return ScriptErrors.format(pattern, args);
    }

    public static String base64Encode(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Accepts whatever Double.parseDouble does after trimming, so "1e3", "NaN" and "2f" count as
     * numeric.
     */
    public static boolean isNumeric(String s) {
        if (isEmpty(s)) {
            return false;
        }
        try {
            Double.parseDouble(s.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    // an empty value gives the default; text that is not a number is an error
    public static double parseDouble(String s, double defaultValue) {
        return isEmpty(s) ? defaultValue : Double.parseDouble(s.trim());
    }

    /**
     * Unlike parseDouble, text that is not a number gives the default instead of throwing.
     */
    public static double toDouble(String s, double defaultValue) {
        return isNumeric(s) ? Double.parseDouble(s.trim()) : defaultValue;
    }

    /**
     * A null s fails inside trim with a RuntimeException and so also gives the default, as does
     * "abc".
     */
    public static BigDecimal toDecimal(String s, BigDecimal defaultValue) {
        try {
            return new BigDecimal(s.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    /**
     * toPlainString never uses an exponent: new BigDecimal("1E+3") gives "1000".
     */
    public static String decimalToString(BigDecimal value) {
        return value.toPlainString();
    }

    public static String nameOf(Object o) {
        return o.getClass().getSimpleName();
    }

    // trimmed, with each run of white space made one space
    public static String normalize(String s) {
        // null gives "", and " a \t  b " gives "a b".
        return s == null ? "" : s.trim().replaceAll("\\s+", " ");
    }

    /**
     * " Name " with ignoreCase gives "name"; null gives "".
     */
    public static String normalizeKey(String name, boolean ignoreCase) {
        String key = name == null ? "" : name.trim();
        return ignoreCase ? key.toLowerCase() : key;
    }

    /**
     * A null array gives an empty list, not null.
     */
    public static ArrayList<String> toList(String[] values) {
        ArrayList<String> list = new ArrayList<String>();
        if (values != null) {
            Collections.addAll(list, values);
        }
        return list;
    }

    /**
     * Keys come in the Hashtable's own order, not insertion order, and each key must be a String
     * or the cast throws.
     */
    public static ArrayList<String> keyList(Hashtable table) {
        ArrayList<String> list = new ArrayList<String>();
        for (Object key : table.keySet()) {
            list.add((String)key);
        }
        return list;
    }

    public static String join(String separator, String[] values) {
        return String.join(separator, values);
    }

    /**
     * Each item is appended through its toString, and a null item is appended as "null".
     */
    public static String joinList(String separator, List values) {
        StringBuilder sb = new StringBuilder();
        for (Object v : values) {
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(v);
        }
        return sb.toString();
    }

    // the items of a list such as ('a', 'b') or a,b, without their quotes
    public static String[] valueList(String text) {
        String s = text == null ? "" : text.trim();
        // One pair of outer parentheses is stripped, and only when both are present.
        if (s.startsWith("(") && s.endsWith(")")) {
            s = s.substring(1, s.length() - 1);
        }
        // a comma inside quotes stays in its item
        String[] items = isEmpty(s) ? new String[0] : s.split(",(?=(?:[^']*'[^']*')*[^']*$)", -1);
        for (int i = 0; i < items.length; i++) {
            String v = items[i] = items[i].trim();
            // A quote is stripped only when the item starts and ends with one, and a doubled quote
            // inside becomes one: 'it''s' gives it's.
            if (v.length() > 1 && v.startsWith("'") && v.endsWith("'")) {
                items[i] = v.substring(1, v.length() - 1).replace("''", "'");
            }
        }
        return items;
    }

    /**
     * Parts are trimmed and empty parts are kept: "a, ,b" split on "," gives "a", "" and "b"; a
     * null or empty s gives no parts.
     */
    public static String[] split(String s, String separator) {
        if (isEmpty(s)) {
            return new String[0];
        }
        ArrayList<String> parts = new ArrayList<String>();
        int start = 0;
        while (true) {
            int i = s.indexOf(separator, start);
            parts.add(s.substring(start, i < 0 ? s.length() : i).trim());
            if (i < 0) {
                break;
            }
            start = i + separator.length();
        }
        return parts.toArray(new String[0]);
    }

    /**
     * A null array contains nothing; the null-tolerant comparisons let a null s match a null
     * entry.
     */
    public static boolean contains(String[] values, String s, boolean ignoreCase) {
        if (values != null) {
            for (String v : values) {
                if (ignoreCase ? equalsIgnoreCase(v, s) : same(v, s)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isBefore(long first, long second) {
        return first < second;
    }

    public static boolean exists(String path) {
        return new File(path).exists();
    }

    public static boolean isDirectory(String path) {
        return new File(path).isDirectory();
    }

    /**
     * File joins the two with the platform's separator.
     */
    public static String combinePath(String dir, String name) {
        return new File(dir, name).getPath();
    }

    /**
     * Falls back to toString, which names the exception class, when the message is null.
     */
    public static String errorMessage(Exception e) {
        return e.getMessage() == null ? e.toString() : e.getMessage();
    }

    /**
     * Decodes as UTF-8; null gives "".
     */
    public static String asText(byte[] data) {
        return data == null ? "" : new String(data, StandardCharsets.UTF_8);
    }
}
