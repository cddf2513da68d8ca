package GarsaTra;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

class NodeInfo {
    // the same id on every run on this machine and account
    public static String getNodeId() {
        // Built only from user name, OS name and home directory, so it changes whenever any of
        // them does.
        String node = System.getProperty("user.name") + "|" + System.getProperty("os.name") + "|" + System.getProperty("user.home");
        // A name-based (MD5) UUID with dashes removed and upper-cased, giving 32 hex digits.
        return UUID.nameUUIDFromBytes(node.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "").toUpperCase();
    }
}
