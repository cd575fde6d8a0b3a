/* Stand-in for Google Play games' Achievements service (the real service cannot be reached here):
 * keeps each player's unlocked achievements and incremental steps in memory (GamesStore). There are no
 * achievement definitions here, so increments add steps (state revealed) and never unlock by themselves;
 * load returns the achievements the player has unlocked or stepped. The achievements screen is a plain intent
 * whose action names what it shows. */
package com.google.android.gms.games.achievement;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.internal.GamesStore;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class Achievements {

	public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

	public interface LoadAchievementsResult extends Result {
		AchievementBuffer getAchievements();
	}

	public Intent getAchievementsIntent(GoogleApiClient client) {
		return new Intent(ACTION_SHOW_ACHIEVEMENTS);
	}

	public void unlock(GoogleApiClient client, String id) {
		if (!client.hasConnectedApi(Games.API)) {
			Log.w("Achievements", "not unlocked: client not connected");
			return;
		}
		synchronized (GamesStore.class) {
			GamesStore.player(client.getConnectedPlayerId()).unlocked.add(id);
		}
	}

	public void increment(GoogleApiClient client, String id, int numSteps) {
		if (!client.hasConnectedApi(Games.API)) {
			Log.w("Achievements", "not incremented: client not connected");
			return;
		}
		synchronized (GamesStore.class) {
			GamesStore.PlayerData p = GamesStore.player(client.getConnectedPlayerId());
			Integer steps = p.steps.get(id);
			// numSteps is not checked here; the real call requires it to be greater than 0.
			p.steps.put(id, (steps == null ? 0 : steps) + numSteps);
		}
	}

	/**
	 * forceReload is ignored here; the real call uses it to skip cached data.
	 */
	public PendingResult<LoadAchievementsResult> load(GoogleApiClient client, boolean forceReload) {
		final Status status;
		final List<Achievement> list = new ArrayList<Achievement>();
		if (!client.hasConnectedApi(Games.API)) {
			status = new Status(GamesStatusCodes.STATUS_CLIENT_RECONNECT_REQUIRED);
		} else {
			status = new Status(GamesStatusCodes.STATUS_OK);
			synchronized (GamesStore.class) {
				GamesStore.PlayerData p = GamesStore.player(client.getConnectedPlayerId());
				TreeSet<String> ids = new TreeSet<String>(p.unlocked);
				ids.addAll(p.steps.keySet());
				for (String id : ids) {
					Integer steps = p.steps.get(id);
					list.add(new Achievement(id, p.unlocked.contains(id) ? Achievement.STATE_UNLOCKED
							: Achievement.STATE_REVEALED, steps == null ? 0 : steps));
				}
			}
		}
		final AchievementBuffer buffer = new AchievementBuffer(list);
		return new PendingResult<LoadAchievementsResult>(new LoadAchievementsResult() {
			public Status getStatus() {
				return status;
			}

			public AchievementBuffer getAchievements() {
				return buffer;
			}
		});
	}
}
