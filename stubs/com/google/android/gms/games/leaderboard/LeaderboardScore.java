/* Stand-in for Google Play games' LeaderboardScore (the real library is not served by any registry here):
 * the player's best score on a board as the stand-in stored it. */
package com.google.android.gms.games.leaderboard;

public class LeaderboardScore {

	private final long mRawScore;

	LeaderboardScore(long rawScore) {
		mRawScore = rawScore;
	}

	public long getRawScore() {
		return mRawScore;
	}
}
