/*
 * Base for dispatchers that send a request either to handleChain or to handleRequest, with
 * subclass setup done through onInitialize during construction.
 */
package GarsaTra;

public abstract class AbstractDispatcher<R, P> implements Dispatcher<R,P> {
	/**
	 * onInitialize runs inside this constructor, before any subclass constructor body or field
	 * initializer has run, so it sees those subclass fields at their default values.
	 */
	protected AbstractDispatcher(P parameters){
		initialize(parameters);
	}
	
	private R executeRequest(Request<P> request, P parameters) throws Exception {
		return handleRequest(request, parameters);
	}
	
	private R executeChain(RequestChain<P> chain, P parameters) throws Exception {
		return handleChain(chain, parameters);
	}
	
	protected abstract R handleRequest(Request<P> request, P parameters) throws Exception;
	protected abstract R handleChain(RequestChain<P> chain, P parameters) throws Exception;
	
	@Override
	public R dispatch(Request<P> request, P parameters) throws Exception {
		// a request without a target is handled as a chain
		if(request.getTarget() == null){
			return executeChain((RequestChain<P>)request, parameters);
		}
		if(request instanceof Request) {
			return executeRequest(request, parameters);
		}
		return null;
	}

	private void initialize(P parameters){
		onInitialize(parameters);
	}
	
	protected abstract void onInitialize(P parameters);
	
}
