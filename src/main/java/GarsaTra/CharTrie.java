/*
 * Binary trie that maps bit sequences from CodeTable to characters. The constructor inserts every
 * code. find walks a bit array from the root and appends the stored symbol only when the walk ends
 * on a leaf.
 */
package GarsaTra;

/* Tree for binary compression codes */
class CharTrie {
    private TrieNode root = new TrieNode(null, null, null);

    CharTrie() {
        build();
    }

    private void build() {
        for (int i = 0;i < CodeTable.size();i ++) {
            insert(CodeTable.code(i), CodeTable.symbol(i));
        }
    }

    private void insert(byte[] b, char data) {
        TrieNode p = root;
        for (int i = 0;i < b.length;i ++) {
            // Any byte other than 1 counts as a zero bit, which matches the test that find uses.
            if (b[i]!=1) {
                if (p.zero==null) {
                    p.zero = new TrieNode(p, null, null);
                }
                p = p.zero;
            } else {
                if (p.one==null) {
                    p.one = new TrieNode(p, null, null);
                }
                p = p.one;
            }
        }
        // If one code is a prefix of another, this node later gains children, and find will no
        // longer report the shorter code.
        p.value = data;
    }

    public boolean find(byte[] b, StringBuffer sb) {
        TrieNode p = root;
        for (int i = 0;i < b.length;i ++) {
            p = (b[i] == 1 ? p.one : p.zero);
            if (p == null)
                return false;
        }
	    
        // Only a leaf counts as a match: a sequence that stops on an inner node returns false and
        // appends nothing.
        if (p.zero == null && p.one == null) {
            sb.append(p.value);
            return true;
        } else {
            return false;
        }
    }
}
