/* Stand-in for Google Play games' Snapshot (the real library is not served by any registry here):
 * an open saved game, remembering which stored version it was opened from. */
package com.google.android.gms.games.snapshot;

public class Snapshot {

	private final SnapshotMetadata mMetadata;
	private final SnapshotContents mContents;
	final long mBaseVersion;
	boolean mClosed = false;

	Snapshot(SnapshotMetadata metadata, byte[] data, long baseVersion) {
		mMetadata = metadata;
		mContents = new SnapshotContents(data);
		mBaseVersion = baseVersion;
	}

	public SnapshotMetadata getMetadata() {
		return mMetadata;
	}

	public SnapshotContents getSnapshotContents() {
		return mContents;
	}
}
