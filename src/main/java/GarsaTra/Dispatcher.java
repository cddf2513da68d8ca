/*
 * Handles a request with its parameters and returns a result of type R; either step may fail with
 * any exception.
 */
package GarsaTra;

public interface Dispatcher<R, P> {
    R dispatch(Request<P> request, P parameters) throws Exception;
}
