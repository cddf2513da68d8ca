/*
 * Growable list of strings backed by a Vector. Reads are lenient: get returns an empty string for
 * an out-of-range index or a null slot, and getInt returns 0 when the entry does not parse.
 * Mutators return 0 whatever happens.
 */
package GarsaTra;

import java.util.Vector;

public class StringList {
    private Vector items = new Vector();

    public String get(int idx) {
        if (idx < 0 || idx >= items.size())
            return "";
        if (items.elementAt(idx) == null) {
            return "";
        }
        return items.elementAt(idx).toString();
    }

    /**
     * The number is stored as text, and getInt parses it back.
     */
    public int addInt(int value) {
        items.addElement(value + "");
        return 0;
    }

    public int add(String value) {
        items.addElement(value);
        return 0;
    }

    /**
     * Keeps at most nbytes characters, so "abcdef" with 4 stores "abcd" and with 10 stores all
     * six.
     */
    public int addPrefix(String value, int nbytes) {
        if (nbytes > value.length())
            nbytes = value.length();
        items.addElement(value.substring(0, nbytes));
        return 0;
    }

    /**
     * Growing fills new slots with null, which get reads as an empty string, and shrinking drops
     * trailing items.
     */
    public int resize(int size) {
        items.setSize(size);
        return 0;
    }

    /**
     * set has no range check, so an index outside the list makes the Vector throw.
     */
    public int set(int idx, String value) {
        items.setElementAt(value, idx);
        return 0;
    }

    public int size() {
        return items.size();
    }

    public void clear() {
        items.setSize(0);
    }

    public int getInt(int idx) {
        int val = 0;
        try {
            val = Integer.parseInt(get(idx));
        } catch (Exception x) {
        }
        return val;
    }

    public int getLength(int idx) {
        return get(idx).length();
    }

    public int indexOf(String value) {
        return items.indexOf(value);
    }

    /**
     * An out-of-range index is ignored.
     */
    public int remove(int idx) {
        if (idx >= 0 && idx < items.size())
            items.removeElementAt(idx);
        return 0;
    }

    /**
     * Null slots stay null in the returned array.
     */
    public String[] toArray() {
        return (String[])items.toArray(new String[0]);
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        s.append("[");
        if (items.size() > 0) {
            s.append(get(0));
            for (int i = 1; i < items.size(); i++) {
                s.append(",");
                s.append(get(i));
            }
        }
        s.append("]");
        return s.toString();
    }
}
