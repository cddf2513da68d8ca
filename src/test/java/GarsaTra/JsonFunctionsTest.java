package GarsaTra;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.jupiter.api.Test;

class JsonFunctionsTest {
    static final String NESTED = "{\"a\":[{\"b\":2},{\"b\":\"7\"},{\"c\":1},{\"b\":3}]}";
    static final EvalContext CTX = new EvalContext(null, null);

    @Test
    void jsonAvg() throws Exception {
        SqlFunction f = new JsonAvgFunction();
        assertEquals(4.0, f.evaluate(CTX, new Object[] {NESTED, "$.a[x].b"}));
        assertEquals(2.0, f.evaluate(CTX, new Object[] {"[1,null,3]"}));
        assertEquals(7.0, f.evaluate(CTX, new Object[] {NESTED, "$.a[1].b"}));
        assertNull(f.evaluate(CTX, new Object[] {NESTED, "$.z[x]"}));
        Exception e = assertThrows(ScriptLoadException.class, () -> f.evaluate(CTX, new Object[] {"[1,\"x\"]", "$[x]"}));
        assertEquals("The value x is not a numeric.", e.getMessage());
    }

    @Test
    void jsonMax() throws Exception {
        SqlFunction f = new JsonMaxFunction();
        assertEquals(5.0, f.evaluate(CTX, new Object[] {"[1,5,3]", "$[x]"}));
        assertEquals(7.0, f.evaluate(CTX, new Object[] {NESTED, "$.a[x].b"}));
        assertEquals(5.0, f.evaluate(CTX, new Object[] {"{\"p\":5,\"q\":-1}"}));
        Exception e = assertThrows(ScriptLoadException.class, () -> f.evaluate(CTX, new Object[] {NESTED, "$.a"}));
        assertTrue(e.getMessage().startsWith("The value [{\"b\":2}"), e.getMessage());
    }

    @Test
    void jsonMaxOfDocument() throws Exception {
        SqlFunction f = new JsonMaxFunction();
        JsonDocument doc = new JsonDocument(NESTED);
        assertEquals(7.0, f.evaluate(CTX, new Object[] {doc, "$.a[x].b"}));
        assertNull(f.evaluate(CTX, new Object[] {doc, "$.a[0].z"}));
        assertEquals(5.0, f.evaluate(CTX, new Object[] {new JsonDocument("{\"p\":5,\"q\":-1}")}));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        EvalContext logged = new EvalContext(new QueryRuntime(new EventLog(3, new PrintStream(out, true))), null);
        assertNull(f.evaluate(logged, new Object[] {doc, "$.z[x].b"}));
        assertEquals("FUNCTION: JSON_MAX: The path '/json/z' does not exist.", out.toString().trim());
        assertNull(f.evaluate(CTX, new Object[] {doc, "$.z[x].b"}));
    }
}
