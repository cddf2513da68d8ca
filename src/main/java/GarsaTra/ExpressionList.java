/*
 * A typed list restricted to Expression elements, adding nothing to TypedList.
 */
package GarsaTra;

class ExpressionList<T extends Expression> extends TypedList<T> {
}
