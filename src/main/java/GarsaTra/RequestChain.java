/*
 * A Request standing for a chain of requests; it adds no methods.
 */
package GarsaTra;

public interface RequestChain<P> extends Request<P> {
}
