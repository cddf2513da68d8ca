/*
 * Checks the bundled eBay Analytics catalog: 13 scripts, lookup by lower-case file name, null for
 * a missing script, and an empty catalog rather than an error for an unknown name.
 */
package GarsaTra;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ScriptCatalogTest {
    @Test
    void ebayCatalogListsItsScripts() throws Exception {
        ScriptCatalog catalog = ScriptCatalog.forEbayAnalytics();
        assertEquals(13, catalog.getScriptNames().length);
        String script = catalog.getScript("trafficreportbyday.rsd");
        assertTrue(script.contains("title=\"TrafficReportByDay\""));
        assertNull(catalog.getScript("Missing.rsd"));
        assertTrue(ScriptCatalog.hasCatalog("ebayanalytics"));
        assertEquals(0, ScriptCatalog.openCatalog("Other").getScriptNames().length);
    }
}
