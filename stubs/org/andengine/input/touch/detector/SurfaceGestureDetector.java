/* Stand-in for AndEngine's SurfaceGestureDetector (not served by any registry here): tells taps, double taps and swipes from the scene touches it is given. */
package org.andengine.input.touch.detector;

import android.content.Context;
import android.os.SystemClock;

import org.andengine.input.touch.TouchEvent;

public abstract class SurfaceGestureDetector {
	private static final float SWIPE_MIN_DISTANCE_DEFAULT = 120;
	private static final long DOUBLE_TAP_TIMEOUT_MILLIS = 300;

	private final float mSwipeMinDistance;
	private float mDownX;
	private float mDownY;
	private long mLastTapMillis = -1;

	public SurfaceGestureDetector(final Context pContext) {
		this(pContext, SWIPE_MIN_DISTANCE_DEFAULT);
	}

	public SurfaceGestureDetector(final Context pContext, final float pSwipeMinDistance) {
		this.mSwipeMinDistance = pSwipeMinDistance;
	}

	protected abstract boolean onSingleTap();

	protected abstract boolean onDoubleTap();

	protected abstract boolean onSwipeUp();

	protected abstract boolean onSwipeDown();

	protected abstract boolean onSwipeLeft();

	protected abstract boolean onSwipeRight();

	public boolean onManagedTouchEvent(final TouchEvent pSceneTouchEvent) {
		if (pSceneTouchEvent.isActionDown()) {
			this.mDownX = pSceneTouchEvent.getX();
			this.mDownY = pSceneTouchEvent.getY();
			return true;
		}
		if (!pSceneTouchEvent.isActionUp()) {
			return false;
		}
		final float dX = pSceneTouchEvent.getX() - this.mDownX;
		final float dY = pSceneTouchEvent.getY() - this.mDownY;
		if (Math.abs(dX) >= this.mSwipeMinDistance && Math.abs(dX) >= Math.abs(dY)) {
			this.mLastTapMillis = -1;
			return dX < 0 ? this.onSwipeLeft() : this.onSwipeRight();
		}
		if (Math.abs(dY) >= this.mSwipeMinDistance) {
			this.mLastTapMillis = -1;
			return dY < 0 ? this.onSwipeUp() : this.onSwipeDown();
		}
		final long now = SystemClock.uptimeMillis();
		if (this.mLastTapMillis >= 0 && now - this.mLastTapMillis <= DOUBLE_TAP_TIMEOUT_MILLIS) {
			this.mLastTapMillis = -1;
			return this.onDoubleTap();
		}
		this.mLastTapMillis = now;
		return this.onSingleTap();
	}
}
