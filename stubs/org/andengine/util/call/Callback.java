/* Stand-in for AndEngine's Callback (not served by any registry here). */
package org.andengine.util.call;

public interface Callback<T> {
	public void onCallback(final T pCallbackValue);
}
