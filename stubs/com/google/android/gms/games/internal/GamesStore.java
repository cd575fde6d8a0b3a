/* Stand-in for the Play Games service's server side (the real service cannot be reached here): keeps each
 * player's leaderboard scores (best per board), achievements (unlocked / steps) and saved games (snapshots)
 * in memory for the life of the process. Used only by the games stand-ins (the tests' driver resets it by
 * reflection); callers lock on GamesStore.class. */
package com.google.android.gms.games.internal;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class GamesStore {

	/** a committed saved game */
	public static final class SavedSnapshot {
		public final byte[] data;
		public final long lastModified;
		public final long playedTime;
		/** raised by one on each commit; a commit from a snapshot opened at an older version is a conflict */
		public final long version;

		public SavedSnapshot(byte[] data, long lastModified, long playedTime, long version) {
			this.data = data;
			this.lastModified = lastModified;
			this.playedTime = playedTime;
			this.version = version;
		}
	}

	/** a commit that lost the race with another device's commit, waiting for resolveConflict */
	public static final class Conflict {
		public final String id;
		public final SavedSnapshot other;

		public Conflict(String id, SavedSnapshot other) {
			this.id = id;
			this.other = other;
		}
	}

	public static final class PlayerData {
		public final Map<String, Long> bestScores = new HashMap<String, Long>();
		public final Set<String> unlocked = new HashSet<String>();
		public final Map<String, Integer> steps = new HashMap<String, Integer>();
		public final Map<String, SavedSnapshot> snapshots = new HashMap<String, SavedSnapshot>();
		public final Map<String, Conflict> conflicts = new HashMap<String, Conflict>();
	}

	private static Map<String, PlayerData> sPlayers = new HashMap<String, PlayerData>();

	private GamesStore() {
	}

	public static synchronized PlayerData player(String playerId) {
		PlayerData d = sPlayers.get(playerId);
		if (d == null) {
			d = new PlayerData();
			sPlayers.put(playerId, d);
		}
		return d;
	}
}
