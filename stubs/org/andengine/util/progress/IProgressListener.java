/* Stand-in for AndEngine's IProgressListener (not served by any registry here): progress from 0 to 100. */
package org.andengine.util.progress;

public interface IProgressListener {
	public void onProgressChanged(final int pProgress);
}
