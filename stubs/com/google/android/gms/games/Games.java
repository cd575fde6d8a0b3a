/* Stand-in for Google Play games' Games entry point (the real library is not served by any registry here):
 * the API object, the leaderboards / achievements / snapshots services (kept in memory, see GamesStore) and
 * signOut, which forgets the process's sign-in so that the next silent connect fails. */
package com.google.android.gms.games;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.snapshot.Snapshots;

public final class Games {

	public static final Api API = new Api("Games.API");

	public static final Leaderboards Leaderboards = new Leaderboards();
	public static final Achievements Achievements = new Achievements();
	public static final Snapshots Snapshots = new Snapshots();

	private Games() {
	}

	public static PendingResult<Status> signOut(GoogleApiClient client) {
		GoogleApiClient.clearSignIn();
		client.disconnect();
		return new PendingResult<Status>(new Status(GamesStatusCodes.STATUS_OK));
	}
}
