/* Stand-in for AndEngine's Callable (not served by any registry here). */
package org.andengine.util.call;

public interface Callable<T> {
	public T call() throws Exception;
}
