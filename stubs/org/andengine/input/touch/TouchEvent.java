/* Stand-in for AndEngine (not served by any registry here): a touch at camera (scene) coordinates. */
package org.andengine.input.touch;

import android.view.MotionEvent;

public class TouchEvent {

	public static final int ACTION_DOWN = 0;
	public static final int ACTION_UP = 1;
	public static final int ACTION_MOVE = 2;
	public static final int ACTION_CANCEL = 3;

	private float mX;
	private float mY;
	private int mAction;
	private int mPointerID;
	private MotionEvent mMotionEvent;

	public static TouchEvent obtain(final float pX, final float pY, final int pAction, final int pPointerID, final MotionEvent pMotionEvent) {
		final TouchEvent touchEvent = new TouchEvent();
		touchEvent.mX = pX;
		touchEvent.mY = pY;
		touchEvent.mAction = pAction;
		touchEvent.mPointerID = pPointerID;
		touchEvent.mMotionEvent = pMotionEvent;
		return touchEvent;
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public int getAction() {
		return mAction;
	}

	public int getPointerID() {
		return mPointerID;
	}

	public MotionEvent getMotionEvent() {
		return mMotionEvent;
	}

	public boolean isActionDown() {
		return mAction == ACTION_DOWN;
	}

	public boolean isActionUp() {
		return mAction == ACTION_UP;
	}

	public boolean isActionMove() {
		return mAction == ACTION_MOVE;
	}

	public boolean isActionCancel() {
		return mAction == ACTION_CANCEL;
	}
}
