/*
 * Names that differ only in case and surrounding spaces share one TransportData, kept under the
 * lower-case name.
 */
package GarsaTra;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class NamedCacheTest {
    @Test
    void cachesOfOneNameShareTheirData() {
        TransportData data = new NamedCache("Orders", null).getCached();
        assertSame(data, new NamedCache(" ORDERS", null).getCached());
        assertEquals("orders", data.name);
        assertNotSame(data, new NamedCache("Items", null).getCached());
    }
}
