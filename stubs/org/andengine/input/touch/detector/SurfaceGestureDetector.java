/* Stand-in for AndEngine's SurfaceGestureDetector (not served by any registry here): nothing in the project creates one, so only the call BaseScene makes on it is declared. */
package org.andengine.input.touch.detector;

import org.andengine.input.touch.TouchEvent;

public abstract class SurfaceGestureDetector {
	public abstract boolean onManagedTouchEvent(final TouchEvent pSceneTouchEvent);
}
