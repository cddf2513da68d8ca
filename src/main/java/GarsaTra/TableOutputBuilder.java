/*
 * Flattens a stream of nested group and value events into table rows. enterGroup descends a tree
 * of PathNode objects and endGroup or closeGroup climbs back. addColumn and its longer forms map
 * each distinct key to a column index, deriving a unique column name from the key and current
 * path, and store the value in the current node's row. When the outermost group is left, the tree
 * becomes rows in rootRows, with sibling groups combined as cross products, and callers drain them
 * through hasRows and takeRow. reset clears per-document state and keeps the column maps only when
 * threadSafe is set.
 */
package GarsaTra;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

public class TableOutputBuilder
{

    /**
     * columnMode values, used for keys without a prefix: MODE_LAST prefixes the whole remaining
     * path, MODE_FIRST at least one parent element, and MODE_NONE parents only while the name is
     * taken.
     */
    protected static int MODE_NONE = 0;
    protected static int MODE_FIRST = 1;
    protected static int MODE_LAST = 2;
    /**
     * MULTI_JOIN joins repeated cell values into one string with joinSeparator; MULTI_NONE
     * collects them in a Vector.
     */
    protected static int MULTI_NONE = 0;
    protected static int MULTI_JOIN = 1;
    /**
     * PATH_ATTRIBUTE changes how columnNameFor treats '@' and makes leaf nodes with no values add
     * no row.
     */
    protected static int PATH_NONE = 0;
    protected static int PATH_ATTRIBUTE = 1;
    private int pathMode = PATH_NONE;
    private int multiValueMode = MULTI_NONE;
    private char nameSeparator = '.';
    private String joinSeparator = ",";
    private boolean caseInsensitive = true;
    private boolean keepHeaders = false;
    /**
     * When true, registration runs under locks, an already registered name is reused, and reset
     * keeps the column maps.
     */
    private boolean threadSafe = false;
    /**
     * When true, a new key whose derived name is already registered shares that column instead of
     * getting a new name.
     */
    private boolean skipDuplicates = false;
    private int columnMode;
    private int skipLevels;
    private int rowLimit;
    /**
     * Column name to index; its size is the index given to the next new column.
     */
    private HashMap columnIndexes;
    private PathNode currentNode;
    private Vector<Vector> rootRows;
    /**
     * Raw key to column index, so a key seen before skips name derivation.
     */
    private Hashtable<String, Integer> columnPositions;
    /**
     * Group path to the indexes of columns registered while that group was current; flattening
     * copies these columns between rows.
     */
    private Hashtable<String, Vector<Integer>> groupColumns;
    private Vector<Integer> currentGroup;
    private Hashtable<String, String> headers;
    private HashMap repeatedColumns;

    /**
     * Column indexes where a null went into a node row; the next value written there is kept
     * together with that null instead of replacing it.
     */
    Vector<Integer> pendingNulls = new Vector<Integer>();
    boolean hasPendingNulls = false;

    public TableOutputBuilder() throws ScriptLoadException
    {
        columnMode = MODE_NONE;
        skipLevels = 0;
        rowLimit = 250000;
        columnIndexes = new HashMap();
        currentNode = new PathNode();
        rootRows = new Vector<Vector>();
        columnPositions = new Hashtable<String, Integer>();
        groupColumns = new Hashtable<String, Vector<Integer>>();
        headers = new Hashtable<String, String>();
        repeatedColumns = new HashMap();
    }

    public void setSkipDuplicates(boolean skip)
    {
        skipDuplicates = skip;
    }

    public String getPath()
    {
        return currentNode.getPath();
    }

    public HashMap getColumnIndexes()
    {
        return columnIndexes;
    }

    public boolean hasRows()
    {
        return rootRows.size() > 0;
    }

    /**
     * Removes and returns the oldest row; check hasRows first, as Vector.get(0) on an empty queue
     * throws ArrayIndexOutOfBoundsException.
     */
    public Vector takeRow()
    {
        Vector row = rootRows.get(0);
        rootRows.removeElementAt(0);
        return row;
    }

    public boolean hasParent()
    {
        return currentNode.getParent() != null;
    }

    /**
     * A known group path reuses its column list; a new one gets an empty list, after any columns
     * gathered at the top level are filed under the empty path. Entering the path that is already
     * current adds no node; otherwise a child node is added and becomes current.
     */
    public void enterGroup(String group)
    {
        if (groupColumns.containsKey(group))
        {
            currentGroup = groupColumns.get(group);
            if (currentNode.getPath().equals(group))
                return;
        }
        else
        {
            if (!hasParent() && currentGroup != null && currentGroup.size() > 0)
                groupColumns.put("", currentGroup);
            currentGroup = new Vector<Integer>();
            groupColumns.put(group, currentGroup);
        }
        PathNode newNode = new PathNode();
        newNode.setPath(group);
        newNode.setParent(currentNode);
        currentNode.addChild(newNode);
        currentNode = newNode;
    }

    /**
     * At the root this does nothing; closeGroup differs only in still clearing pending nulls and
     * flattening there.
     */
    public void endGroup()
        throws ScriptLoadException
    {
        leaveGroup(currentNode.getPath(), false);
    }

    public void closeGroup()
        throws ScriptLoadException
    {
        leaveGroup(currentNode.getPath(), true);
    }

    /**
     * Moves up one node and drops the leaving group's columns from the pending nulls, then either
     * flattens the whole tree into rootRows once the root is reached or restores the parent's
     * column list.
     */
    public void leaveGroup(String name, boolean forParent)
        throws ScriptLoadException
    {
        if (!hasParent())
        {
            if (!forParent)
                return;
        }
        else
        {
            currentNode = currentNode.getParent();
        }
        if (hasPendingNulls)
        {
            for (Integer i : currentGroup)
                pendingNulls.removeElement(i);

            if (pendingNulls.size() == 0)
                hasPendingNulls = false;
        }
        if (!hasParent())
        {
            flatten(currentNode);
            currentGroup = null;
        } else
        {
            currentGroup = groupColumns.get(currentNode.getPath());
        }
    }

    /**
     * With no file path and no prefix, the column name is derived from the key alone.
     */
    public void addColumn(String key, String cellValue)
        throws ScriptLoadException
    {
        addPrefixedColumn(key, null, cellValue);
    }

    public void addPrefixedColumn(String key, String prefix, String cellValue)
        throws ScriptLoadException
    {
        addFullColumn(key, null, prefix, cellValue);
    }

    /**
     * A key seen for the first time gets a column index and a unique name; later calls reuse its
     * stored index. The value then goes into the current node's row.
     */
    public void addFullColumn(String key, String filePath, String prefix, String cellValue)
        throws ScriptLoadException
    {
        int columnIndex = -1;
        boolean isShallow = false;
        int deepLevels = 0;
        if (!columnPositions.containsKey(key))
        {
            if (TextUtil.isEmpty(prefix))
            {
                isShallow = columnMode == MODE_LAST;
                deepLevels = columnMode == MODE_FIRST ? 1 : 0;
                prefix = TextUtil.normalize(columnNameFor(key));
            }
            if (!TextUtil.isEmpty(filePath))
                prefix = filePath + prefix;
            if (caseInsensitive)
                prefix = prefix.toLowerCase();
            if ((skipDuplicates || threadSafe) && columnIndexes.containsKey(prefix))
            {
                columnIndex = ((Integer)columnIndexes.get(prefix)).intValue();
                storeColumnPosition(key, columnIndex);
            } else
            {
                String path = getPath();
                // Drops skipLevels leading elements: for path "/a/b/c", 1 gives "/b/c" and 3 gives
                // "", while 4 runs out of elements and keeps the path whole.
                if (isShallow && skipLevels > 0)
                {
                    int level = skipLevels;
                    int idx = path.startsWith("/") ? 1 : 0;
                    for (; level > 0; level--)
                    {
                        int nextIdx = path.indexOf('/', idx + 1);
                        if (nextIdx == -1)
                        {
                            idx = path.length();
                            level--;
                            break;
                        }
                        idx = nextIdx;
                    }

                    if (level == 0)
                        path = path.substring(idx);
                }
                String pathUp = path;
                String pre = prefix;
                // prepend parent element names while more levels are wanted or the name is taken
                while (pathUp.indexOf('/') > -1 && (deepLevels > 0 || isShallow || columnIndexes.containsKey(pre)))
                {
                    deepLevels--;
                    int idx = pathUp.lastIndexOf('/');
                    pathUp = pathUp.substring(0, idx);
                    // Each pass prefixes everything in path after the slash just cut. For path
                    // "/a/b", prefix "x" and separator '.', the first pass gives "b.x"; a second,
                    // taken only while levels are wanted or the name is still taken, gives
                    // "a.b.x".
                    pre = escapeName(path.substring(idx + 1), nameSeparator) + nameSeparator + prefix;
                    if (caseInsensitive)
                        pre = pre.toLowerCase();
                }
                if (isShallow && pre.startsWith("."))
                {
                    pre = pre.substring(1);
                }
                prefix = pre;
                columnIndex = columnIndexes.size();
                // When names outnumber keys and this name is already registered, its existing
                // index is taken.
                if (columnIndexes.size() > columnPositions.size() && columnIndexes.containsKey(prefix))
                    columnIndex = ((Integer)columnIndexes.get(prefix)).intValue();
                // A taken name gets the first free suffix from 2 upward: with "x" and "x2"
                // registered, the column becomes "x3".
                if (!registerColumnName(prefix, columnIndex))
                {
                    int suffix;
                    for (suffix = 2; !registerColumnName(prefix + suffix, columnIndex); suffix++);
                    prefix = prefix + suffix;
                }
                storeColumnPosition(key, columnIndex);
            }
            if (columnIndexes.size() > 250000)
                throw new ScriptLoadException("OutputNode", "Too many columns have been identified.  Please ensure your path is set correctly based on the file structure.");
            // Recording the index in the current group lets leaveGroup clear its pending nulls and
            // lets flattening copy the column between rows.
            if (currentGroup == null)
                currentGroup = new Vector<Integer>();
            currentGroup.add(Integer.valueOf(columnIndex));
            if (keepHeaders)
            {
                headers.put(caseInsensitive ? prefix.toLowerCase() : prefix, key);
            }
        } else
        {
            columnIndex = columnPositions.get(key).intValue();
            if (threadSafe && repeatedColumns.containsKey(key))
            {
                if (currentGroup == null)
                    currentGroup = new Vector<Integer>();
                // The index is added once, placed before the last entry when that entry is larger:
                // [1, 5] with 3 becomes [1, 3, 5].
                if (currentGroup.size() > 0 && currentGroup.get(currentGroup.size() - 1).intValue() > columnIndex)
                    currentGroup.add(currentGroup.size() - 1, Integer.valueOf(columnIndex));
                else
                    currentGroup.add(Integer.valueOf(columnIndex));
                repeatedColumns.remove(key);
            }
        }
        // Passing the column count as size makes the row long enough for every registered column.
        writeValue(currentNode, columnIndex, columnIndexes.size(), cellValue);
    }

    /**
     * Returns true after mapping a free name to the index, false with the map unchanged when the
     * name is taken; under threadSafe the check and put run together while holding the
     * columnIndexes lock.
     */
    private boolean registerColumnName(String name, int columnIndex)
    {
        boolean conflict = false;
        if (caseInsensitive)
            name = name.toLowerCase();
        if (threadSafe)
            synchronized (columnIndexes)
            {
                if (columnIndexes.containsKey(name))
                {
                    conflict = true;
                } else
                {
                    columnIndexes.put(name, Integer.valueOf(columnIndex));
                    conflict = false;
                }
            }
        else
        if (columnIndexes.containsKey(name))
        {
            conflict = true;
        } else
        {
            columnIndexes.put(name, Integer.valueOf(columnIndex));
            conflict = false;
        }
        return !conflict;
    }

    private void storeColumnPosition(String key, int columnIndex)
    {
        if (threadSafe)
        {
            synchronized (columnPositions)
            {
                columnPositions.put(key, Integer.valueOf(columnIndex));
            }
        } else
        {
            columnPositions.put(key, Integer.valueOf(columnIndex));
        }
    }

    /**
     * At the root the value also goes into every row already in rootRows, without pending-null
     * tracking, so a top-level value written after a group closed shows up in each of those rows.
     */
    private void writeValue(PathNode state, int columnIndex, int size, String value)
        throws ScriptLoadException
    {
        setCell(state.getValues(), columnIndex, size, value, true);
        if (!hasParent())
            for (int i = 0; i < rootRows.size(); i++)
                setCell(rootRows.get(i), columnIndex, size, value, false);

    }

    /**
     * Grows the row with nulls up to size. An empty cell takes the value, unless a null is pending
     * for that column, in which case both are kept. An occupied cell gains the value: appended to
     * its Vector, joined as text in MULTI_JOIN mode, or turned into a two-element Vector.
     */
    private void setCell(Vector row, int rowIndex, int size, String value, boolean isChild)
        throws ScriptLoadException
    {
        if (size >= row.size())
        {
            row.ensureCapacity(size);
            row.setSize(size);
        }
        Object currentValue = row.get(rowIndex);
        if (currentValue == null)
        {
            int nullIdx = -1;
            if (isChild)
                nullIdx = hasPendingNulls ? pendingNulls.indexOf(Integer.valueOf(rowIndex)) : -1;
            if (nullIdx >= 0)
            {
                if (multiValueMode == MULTI_JOIN)
                {
                    if (value == null)
                        value = "[null]";
                    row.setElementAt("[null]" + joinSeparator + value, rowIndex);
                } else
                {
                    Vector values = new Vector(2);
                    values.add(null);
                    values.add(value);
                    row.setElementAt(values, rowIndex);
                }
                if (isChild)
                {
                    pendingNulls.remove(nullIdx);
                    if (pendingNulls.size() == 0)
                        hasPendingNulls = false;
                }
            } else
            {
                row.setElementAt(value, rowIndex);
                // Remembering the null makes the next value in this column keep it as its first
                // entry.
                if (isChild && value == null)
                {
                    pendingNulls.add(Integer.valueOf(rowIndex));
                    hasPendingNulls = true;
                }
            }
        } else
        if (currentValue instanceof Vector)
        {
            Vector values = (Vector)currentValue;
            values.add(value);
        } else
        if (multiValueMode == MULTI_JOIN)
        {
            // With separator ",", existing "a" then null gives "a,[null]".
            if (value == null)
                value = "[null]";
            String existingStr = (String)currentValue;
            row.setElementAt(existingStr + joinSeparator + value, rowIndex);
        } else
        {
            Vector values = new Vector(2);
            values.add(currentValue);
            values.add(value);
            row.setElementAt(values, rowIndex);
        }
    }

    private void flatten(PathNode node)
        throws ScriptLoadException
    {
        flattenRecursive(node, rootRows, null);
    }

    /**
     * Turns a node's subtree into rows appended to rows. A leaf adds its own value row, or, when
     * parentRow is set, a copy of each parent row overlaid with the leaf's group columns. After
     * each child, the node's own group columns are copied into the rows that child produced.
     */
    private void flattenRecursive(PathNode node, Vector rows, Vector parentRow)
        throws ScriptLoadException
    {
        int childCount = node.getChildren().size();
        if (childCount > 0)
        {
            if (node.hasChildGroups())
            {
                // children with the same path form one group; each new group builds on the rows of the previous one
                Vector chunks = new Vector();
                String last = ((PathNode)node.getChildren().get(0)).getPath();
                for (int i = 0; i < childCount; i++)
                {
                    PathNode child = (PathNode)node.getChildren().get(i);
                    if (!last.equals(child.getPath()))
                    {
                        parentRow = chunks;
                        chunks = new Vector();
                        last = child.getPath();
                    }
                    int marker = chunks.size();
                    flattenRecursive(child, chunks, parentRow);
                    for (int j = marker; j < chunks.size(); j++)
                        applyGroupNulls((Vector)chunks.get(j), node.getValues(), node.getPath());
                }
                // Only the last chunk is added, as earlier chunks are carried into it through
                // parentRow: two "a" children then one leaf "b" child yield two rows, each an "a"
                // row overlaid with the "b" values.
                int chunkSize = chunks.size();
                checkRowLimit(rows, chunkSize);
                for (int i = 0; i < chunkSize; i++)
                    rows.add(chunks.get(i));
                chunks.clear();
            } else
            {
                for (int i = 0; i < childCount; i++)
                {
                    int marker = rows.size();
                    flattenRecursive((PathNode)node.getChildren().get(i), rows, parentRow);
                    for (int j = marker; j < rows.size(); j++)
                        applyGroupNulls((Vector)rows.get(j), node.getValues(), node.getPath());
                }
            }
        } else
        if (parentRow != null)
        {
            // Each added row is a new copy, so the parent rows stay unchanged.
            int chunkSize = parentRow.size();
            checkRowLimit(rows, chunkSize);
            for (int i = 0; i < chunkSize; i++)
                rows.add(applyGroupValues((Vector)parentRow.get(i), node.getValues(), node.getPath()));
        } else
        if (pathMode == PATH_ATTRIBUTE)
        {
            if (node.getValues().size() > 0)
            {
                checkRowLimit(rows, 1);
                rows.add(node.getValues());
            }
        } else
        {
            checkRowLimit(rows, 1);
            rows.add(node.getValues());
        }
        node.clear();
    }

    /**
     * Returns a copy of row with every column of groupName taken from copy, or null where copy is
     * too short; the last group entry is treated as the highest index when growing. Group [2, 4]
     * with a copy of size 3 sets column 2 from copy and column 4 to null.
     */
    private Vector applyGroupValues(Vector row, Vector copy, String groupName)
    {
        Vector unsorted = new Vector();
        unsorted.addAll(row);
        int copySize = copy.size();
        if (copySize > unsorted.size())
            unsorted.setSize(copySize);
        Vector<Integer> groupIdxs = groupColumns.get(groupName);
        if (groupIdxs != null)
        {
            int grpSize = groupIdxs.size();
            if (grpSize > 0 && groupIdxs.get(grpSize - 1).intValue() >= unsorted.size())
                unsorted.setSize(groupIdxs.get(grpSize - 1).intValue() + 1);
            for (Integer i : groupIdxs)
            {
                if (i.intValue() >= copySize)
                    unsorted.setElementAt(null, i.intValue());
                else
                    unsorted.setElementAt(copy.get(i.intValue()), i.intValue());
            }

        }
        return unsorted;
    }

    /**
     * Same overlay as applyGroupValues, but done on row in place.
     */
    private void applyGroupNulls(Vector row, Vector copy, String groupName)
    {
        int copySize = copy.size();
        if (copySize > row.size())
            row.setSize(copySize);
        Vector<Integer> groupIdxs = groupColumns.get(groupName);
        if (groupIdxs != null)
        {
            int grpSize = groupIdxs.size();
            if (grpSize > 0 && groupIdxs.get(grpSize - 1).intValue() >= row.size())
                row.setSize(groupIdxs.get(grpSize - 1).intValue() + 1);
            for (Integer i : groupIdxs)
            {
                if (copySize <= i.intValue())
                    row.setElementAt(null, i.intValue());
                else
                    row.setElementAt(copy.get(i.intValue()), i.intValue());
            }

        }
    }

    /**
     * With a limit of 250000, 249999 existing rows plus 2 fail, plus 1 passes.
     */
    private void checkRowLimit(Vector rows, int count)
        throws ScriptLoadException
    {
        if (rows.size() + count > rowLimit)
            throw new ScriptLoadException("OutputNode", "Over " + rowLimit + " flattened rows would be generated " + "from a single element. " + "Please choose a different DataModel or increase the FlattenRowLimit");
    }

    /**
     * Without threadSafe, the column indexes restart at 0; columnIndexes is replaced rather than
     * cleared, so a map already returned by getColumnIndexes keeps its entries.
     */
    public void reset()
        throws ScriptLoadException
    {
        if (!threadSafe)
        {
            columnIndexes = new HashMap();
            columnPositions.clear();
        }
        rootRows.clear();
        groupColumns.clear();
        pendingNulls.clear();
        hasPendingNulls = false;
        if (currentGroup != null)
            currentGroup.clear();
        currentNode.clear();
        currentNode = new PathNode();
    }

    /**
     * At the root the whole key is the name; nested, the last element is used when key and current
     * path end at the same slash offset, and a deeper key keeps its part below the current
     * element.
     */
    public String columnNameFor(String key)
    {
        String base = "/";
        if (hasParent())
        {
            int curIdx = currentNode.getPath().lastIndexOf('/');
            int keyIdx = key.lastIndexOf('/');
            // Current path "/r/item" and key "/r/name" both have their last slash at 2, giving
            // "name".
            if (curIdx == keyIdx)
                if (pathMode == PATH_ATTRIBUTE)
                {
                    // A key directly under the root, such as "/id", uses everything after its
                    // leading slash.
                    if (keyIdx == 0)
                    {
                        base = key.substring(1);
                    } else
                    {
                        // Key "/r/item@id" beside current path "/r/x" returns the escaped text
                        // after the last '@', here "id".
                        int attrChar = key.lastIndexOf('@') + 1;
                        if (attrChar > keyIdx)
                            return escapeName(key.substring(attrChar), nameSeparator);
                    }
                } else
                if (key.endsWith("/*"))
                {
                    String parent = key.substring(0, keyIdx);
                    keyIdx = parent.lastIndexOf('/');
                    base = parent.substring(keyIdx + 1);
                } else
                {
                    base = key.substring(keyIdx + 1);
                }
            // Current "/r/item" with key "/r/item/price/amount" gives "item/price/amount", then
            // drops its first element to "price/amount", escaped later to "price.amount".
            if (keyIdx > curIdx && keyIdx != key.length() - 1)
            {
                base = key.substring(curIdx + 1);
                if (pathMode != PATH_ATTRIBUTE || currentNode.getPath().length() > 1)
                    base = base.substring(base.indexOf('/') + 1);
            }
        } else
        {
            base = key;
        }
        // A non-leading '@' becomes the separator, so "item@id" turns into "item.id" with '.'.
        if (pathMode == PATH_ATTRIBUTE && base.indexOf('@') > 0)
            base = TextUtil.replace(base, "@", "" + nameSeparator);
        return escapeName(base, nameSeparator);
    }

    /**
     * Turns path separators and opening brackets into the separator and drops closing brackets;
     * a backslash before a separator keeps that separator as it is.
     */
    public static String escapeName(String s, char nameSeparator)
    {
        char chars[] = new char[s.length()];
        int cur = 0;
        boolean lastWasEscaped = false;
        for (int i = 0; i < s.length(); i++)
        {
            char nc = s.charAt(i);
            if (nc == '/' || nc == '\\')
            {
                if (cur == 0 || chars[cur - 1] != '\\' || lastWasEscaped)
                {
                    chars[cur++] = nc != '\\' ? nameSeparator : '\\';
                } else
                {
                    // A backslash followed by a slash or backslash is overwritten by it: "a\/b"
                    // gives "a/b" and a double backslash collapses to one. lastWasEscaped lets a
                    // following slash still become the separator.
                    lastWasEscaped = true;
                    chars[--cur] = nc;
                    cur++;
                    continue;
                }
            } else
            if (nc == '[')
                chars[cur++] = nameSeparator;
            else
            if (nc != ']')
                chars[cur++] = nc;
            lastWasEscaped = false;
        }

        // "a/b[1]" with '.' returns "a.b.1"; the output is never longer than the input, so one
        // array of that length is enough.
        return new String(chars, 0, cur);
    }

}
