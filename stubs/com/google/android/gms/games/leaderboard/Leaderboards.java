/* Stand-in for Google Play games' Leaderboards service (the real service cannot be reached here):
 * keeps each player's best score per board in memory (GamesStore; higher is better, one all-time score, so the
 * time span and collection are not told apart). The board screens are plain intents whose action names what
 * they show; nothing here answers them. */
package com.google.android.gms.games.leaderboard;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.internal.GamesStore;

public class Leaderboards {

	public static final String ACTION_SHOW_ALL_LEADERBOARDS = "com.google.android.gms.games.SHOW_ALL_LEADERBOARDS";
	public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
	public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";

	public interface LoadPlayerScoreResult extends Result {
		/** null when the player has no score on the board */
		LeaderboardScore getScore();
	}

	public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
		return new Intent(ACTION_SHOW_ALL_LEADERBOARDS);
	}

	public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
		Intent i = new Intent(ACTION_SHOW_LEADERBOARD);
		i.putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
		return i;
	}

	public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
		if (!client.hasConnectedApi(Games.API)) {
			Log.w("Leaderboards", "score not submitted: client not connected");
			return;
		}
		synchronized (GamesStore.class) {
			GamesStore.PlayerData p = GamesStore.player(client.getConnectedPlayerId());
			Long best = p.bestScores.get(leaderboardId);
			if (best == null || score > best)
				p.bestScores.put(leaderboardId, score);
		}
	}

	public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient client,
			String leaderboardId, int span, int leaderboardCollection) {
		if (!client.hasConnectedApi(Games.API))
			return result(GamesStatusCodes.STATUS_CLIENT_RECONNECT_REQUIRED, null);
		Long best;
		synchronized (GamesStore.class) {
			best = GamesStore.player(client.getConnectedPlayerId()).bestScores.get(leaderboardId);
		}
		return result(GamesStatusCodes.STATUS_OK, best == null ? null : new LeaderboardScore(best));
	}

	private static PendingResult<LoadPlayerScoreResult> result(int statusCode, final LeaderboardScore score) {
		final Status status = new Status(statusCode);
		return new PendingResult<LoadPlayerScoreResult>(new LoadPlayerScoreResult() {
			public Status getStatus() {
				return status;
			}

			public LeaderboardScore getScore() {
				return score;
			}
		});
	}
}
