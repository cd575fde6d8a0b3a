/* Stand-in for Google Play games' SnapshotMetadata (the real library is not served by any registry here):
 * name, last-modified time and played time of a saved game. */
package com.google.android.gms.games.snapshot;

public class SnapshotMetadata {

	private final String mUniqueName;
	private final long mLastModifiedTimestamp;
	private final long mPlayedTime;

	SnapshotMetadata(String uniqueName, long lastModifiedTimestamp, long playedTime) {
		mUniqueName = uniqueName;
		mLastModifiedTimestamp = lastModifiedTimestamp;
		mPlayedTime = playedTime;
	}

	public String getUniqueName() {
		return mUniqueName;
	}

	public long getLastModifiedTimestamp() {
		return mLastModifiedTimestamp;
	}

	public long getPlayedTime() {
		return mPlayedTime;
	}
}
