package GarsaTra;

/**
 * Key-value property access; every operation may throw a checked exception.
 */
public interface PropertyStore {

    String read(String key) throws Exception;

    void write(String key, String value) throws Exception;

    void writeInt(String key, int intval) throws Exception;

    void remove(String key) throws Exception;

    boolean exists(String key) throws Exception;
}
