/*
 * Node of a binary trie that links to its parent and to its zero and one children, and holds one
 * char.
 */
package GarsaTra;

class TrieNode {
    TrieNode parent;
    TrieNode zero;
    TrieNode one;
    char value;

    TrieNode(TrieNode parent, TrieNode zero, TrieNode one) {
        this.parent = parent;
        this.zero = zero;
        this.one = one;
    }
}
