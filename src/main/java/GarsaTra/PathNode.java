package GarsaTra;

import java.util.Vector;

// a group of values at one path of the element tree that TableOutputBuilder flattens
class PathNode {
    private String path = "";
    private PathNode parent;
    private Vector children = new Vector();
    private Vector values = new Vector();

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public PathNode getParent() {
        return parent;
    }

    public void setParent(PathNode parent) {
        this.parent = parent;
    }

    public void addChild(PathNode child) {
        children.add(child);
    }

    /**
     * Returns the live vector, so adding to it changes this node.
     */
    public Vector getChildren() {
        return children;
    }

    public Vector getValues() {
        return values;
    }

    // children under more than one path: each path is a group of its own
    public boolean hasChildGroups() {
        for (Object child : children) {
            // With no children the loop never runs and the answer is false; one path shared by all
            // children is false too.
            if (!((PathNode)child).getPath().equals(((PathNode)children.get(0)).getPath())) {
                return true;
            }
        }
        return false;
    }

    // a flattened node starts anew; the rows already taken keep the old values
    public void clear() {
        // New vectors rather than emptied ones, so vectors handed out before keep their items;
        // path and parent stay.
        children = new Vector();
        values = new Vector();
    }
}
