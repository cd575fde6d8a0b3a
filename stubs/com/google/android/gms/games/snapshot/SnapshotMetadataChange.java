/* Stand-in for Google Play games' SnapshotMetadataChange (the real library is not served by any registry here):
 * the played time to store with a commit. */
package com.google.android.gms.games.snapshot;

public class SnapshotMetadataChange {

	private final Long mPlayedTimeMillis;

	SnapshotMetadataChange(Long playedTimeMillis) {
		mPlayedTimeMillis = playedTimeMillis;
	}

	/** null when the change leaves the played time as it is */
	public Long getPlayedTimeMillis() {
		return mPlayedTimeMillis;
	}

	public static final class Builder {
		private Long mPlayedTimeMillis;

		public Builder fromMetadata(SnapshotMetadata metadata) {
			// Copies the played time only, unlike the real builder.
			mPlayedTimeMillis = metadata.getPlayedTime();
			return this;
		}

		public Builder setPlayedTimeMillis(long playedTimeMillis) {
			mPlayedTimeMillis = playedTimeMillis;
			return this;
		}

		public SnapshotMetadataChange build() {
			return new SnapshotMetadataChange(mPlayedTimeMillis);
		}
	}
}
