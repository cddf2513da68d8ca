package GarsaTra;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class CharTrieTest {
    @Test
    void eachCodeFindsItsSymbolAndAPrefixFindsNothing() {
        CharTrie trie = new CharTrie();
        StringBuffer found = new StringBuffer();
        StringBuilder expected = new StringBuilder();
        for (int i = 0; i < CodeTable.size(); i++) {
            assertTrue(trie.find(CodeTable.code(i), found));
            expected.append(CodeTable.symbol(i));
        }
        assertEquals(expected.toString(), found.toString());
        assertTrue(found.toString().startsWith(" !\"#") && found.toString().endsWith("|}~"));

        byte[] backslash = CodeTable.code('\\' - ' ');
        assertFalse(trie.find(Arrays.copyOf(backslash, 8), found));
        assertEquals(expected.length(), found.length());
    }
}
