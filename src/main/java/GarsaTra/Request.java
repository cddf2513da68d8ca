package GarsaTra;

/**
 * P is passed on to RequestChain<P>.
 */
public interface Request<P> {
    // null for a chain of requests
    Object getTarget();
}
