/* Stand-in for Google Play games' GamesStatusCodes (the real library is not served by any registry here):
 * the status codes the stand-in services report. */
package com.google.android.gms.games;

public final class GamesStatusCodes {

	public static final int STATUS_OK = 0;
	public static final int STATUS_CLIENT_RECONNECT_REQUIRED = 2;
	public static final int STATUS_SNAPSHOT_NOT_FOUND = 4000;
	public static final int STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE = 4002;
	public static final int STATUS_SNAPSHOT_COMMIT_FAILED = 4003;
	public static final int STATUS_SNAPSHOT_CONFLICT = 4004;
	public static final int STATUS_SNAPSHOT_CONFLICT_MISSING = 4006;

	private GamesStatusCodes() {
	}
}
