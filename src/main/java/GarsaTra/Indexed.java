/*
 * Base class carrying an index, -1 until setIndex assigns one.
 */
package GarsaTra;

abstract class Indexed
{

    public Indexed()
    {
        index = -1;
    }

    public void setIndex(int idx)
    {
        index = idx;
    }

    protected int index;
}
