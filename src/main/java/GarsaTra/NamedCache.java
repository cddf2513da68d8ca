/*
 * Gives each name one TransportData shared across all instances. getCached normalizes the name
 * into a key and, while holding the static table's lock, returns the existing entry or creates and
 * stores a new one.
 */
package GarsaTra;

import java.util.Hashtable;

class NamedCache {
    private static Hashtable<String, TransportData> cache = new Hashtable<String, TransportData>();

    protected String name;
    protected DataSource source;

    public NamedCache(String name, DataSource source) {
        this.name = name;
        this.source = source;
    }

    protected TransportData getCached() {
        TransportData transportData = null;

        String key = Utils.normalizeKey(name, true);
        // The lock covers both the lookup and the insert, so two threads asking for the same key
        // receive the same object.
        synchronized (cache) {
            if (cache.containsKey(key)) {
                transportData = cache.get(key);
            } else {
                transportData = new TransportData(0, key);
                cache.put(key, transportData);
            }
        }

        return transportData;
    }
}
