package GarsaTra;

import java.util.UUID;

public class UuidGenerator {
    // a random (version 4) UUID after the prefix; this generator takes no options
    public String generate(String prefix, String[] parameters) {
        // A null prefix adds nothing; the UUID part is 36 characters.
        return (prefix == null ? "" : prefix) + UUID.randomUUID();
    }
}
