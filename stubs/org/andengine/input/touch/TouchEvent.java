/* Stand-in for AndEngine (not served by any registry here): a touch at camera (scene) coordinates. */
package org.andengine.input.touch;

public class TouchEvent {

	public static final int ACTION_DOWN = 0;
	public static final int ACTION_UP = 1;
	public static final int ACTION_MOVE = 2;
	public static final int ACTION_CANCEL = 3;

	private float mX;
	private float mY;
	private int mAction;

	public static TouchEvent obtain(final float pX, final float pY, final int pAction) {
		final TouchEvent touchEvent = new TouchEvent();
		touchEvent.mX = pX;
		touchEvent.mY = pY;
		// A new event on each call; AndEngine hands out events from a reused pool.
		touchEvent.mAction = pAction;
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
}
