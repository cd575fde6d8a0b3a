/* Stand-in for Google Play games' Achievement (the real library is not served by any registry here):
 * one of the player's achievements as the stand-in stored it. */
package com.google.android.gms.games.achievement;

/**
 * The real Achievement is an interface.
 */
public class Achievement {

	public static final int STATE_UNLOCKED = 0;
	public static final int STATE_REVEALED = 1;

	private final String mId;
	private final int mState;
	private final int mCurrentSteps;

	Achievement(String id, int state, int currentSteps) {
		mId = id;
		mState = state;
		mCurrentSteps = currentSteps;
	}

	public String getAchievementId() {
		return mId;
	}

	public int getState() {
		return mState;
	}

	public int getCurrentSteps() {
		return mCurrentSteps;
	}
}
