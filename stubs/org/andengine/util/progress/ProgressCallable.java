/* Stand-in for AndEngine's ProgressCallable (not served by any registry here): a task that reports its progress. */
package org.andengine.util.progress;

public interface ProgressCallable<T> {
	public T call(final IProgressListener pProgressListener) throws Exception;
}
