/*
 * Checks that the factory opens a MySqlProtocol for the mysql name, bound to the given database
 * and sink, and that it refuses TDS.
 */
package GarsaTra;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class RemotingProtocolFactoryTest {
    @Test
    void mysqlProtocolIsOpenedOnTheDatabaseWithTheCallersSink() throws Exception {
        // A proxy whose methods all return null serves as the sink; only its identity is checked.
        StreamSink sink = (StreamSink)java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {StreamSink.class}, (proxy, method, args) -> null);
        MySqlProtocol proto = (MySqlProtocol)new RemotingProtocolFactory().create("sales", "mysql", sink);
        assertEquals("sales", proto.getDatabase());
        assertSame(sink, proto.getSink());
        assertTrue(proto.isInitialized());

        ScriptLoadException e = assertThrows(ScriptLoadException.class,
                () -> new RemotingProtocolFactory().create("sales", "TDS", sink));
        assertEquals("The TDS protocol is not supported in this version of TDS Remoting JDBC.", e.getMessage());
    }
}
