/* Stand-in for Google Play games' Snapshots service (saved games; the real service cannot be reached here):
 * keeps each player's saved games in memory (GamesStore): name -> bytes, last-modified time, played time.
 * open with create gives an empty snapshot that is stored on its first commit. A commit from a snapshot opened
 * before another commit of the same name (say, from another device) is kept aside as a conflict: the next open
 * reports STATUS_SNAPSHOT_CONFLICT with the stored snapshot and the conflicting one, until resolveConflict
 * stores the chosen one. discardAndClose closes a snapshot without storing it. Needs a connected client built
 * with Games.API and Drive.API. */
package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.internal.GamesStore;

import java.io.IOException;

public class Snapshots {

	public interface OpenSnapshotResult extends Result {
		Snapshot getSnapshot();
		Snapshot getConflictingSnapshot();
		String getConflictId();
	}

	public interface CommitSnapshotResult extends Result {
	}

	private static int sConflictCount = 0;

	/**
	 * Any name is accepted here; the real service requires 1 to 100 characters from a-z, A-Z, 0-9,
	 * '-', '.', '_' or '~'.
	 */
	public PendingResult<OpenSnapshotResult> open(GoogleApiClient client, String name, boolean createIfNotFound) {
		if (!usable(client))
			return openResult(GamesStatusCodes.STATUS_CLIENT_RECONNECT_REQUIRED, null, null, null);
		synchronized (GamesStore.class) {
			GamesStore.PlayerData p = GamesStore.player(client.getConnectedPlayerId());
			GamesStore.SavedSnapshot saved = p.snapshots.get(name);
			GamesStore.Conflict conflict = p.conflicts.get(name);
			if (conflict != null)
				return openResult(GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT, snapshot(name, saved),
						snapshot(name, conflict.other), conflict.id);
			if (saved != null)
				return openResult(GamesStatusCodes.STATUS_OK, snapshot(name, saved), null, null);
			if (createIfNotFound)
				return openResult(GamesStatusCodes.STATUS_OK,
						new Snapshot(new SnapshotMetadata(name, System.currentTimeMillis(), 0), new byte[0], 0), null, null);
			return openResult(GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND, null, null, null);
		}
	}

	public PendingResult<CommitSnapshotResult> commitAndClose(GoogleApiClient client, Snapshot snapshot,
			SnapshotMetadataChange change) {
		if (!usable(client))
			return commitResult(GamesStatusCodes.STATUS_CLIENT_RECONNECT_REQUIRED);
		synchronized (GamesStore.class) {
			if (snapshot.mClosed)
				return commitResult(GamesStatusCodes.STATUS_SNAPSHOT_COMMIT_FAILED);
			snapshot.mClosed = true;
			String name = snapshot.getMetadata().getUniqueName();
			Long played = change.getPlayedTimeMillis();
			GamesStore.PlayerData p = GamesStore.player(client.getConnectedPlayerId());
			GamesStore.SavedSnapshot saved = p.snapshots.get(name);
			long version = saved == null ? 0 : saved.version;
			GamesStore.SavedSnapshot committed = new GamesStore.SavedSnapshot(bytes(snapshot),
					System.currentTimeMillis(), played != null ? played : snapshot.getMetadata().getPlayedTime(), version + 1);
			if (version != snapshot.mBaseVersion) {
				sConflictCount++;
				p.conflicts.put(name, new GamesStore.Conflict("conflict-" + sConflictCount, committed));
			} else {
				p.snapshots.put(name, committed);
			}
			return commitResult(GamesStatusCodes.STATUS_OK);
		}
	}

	/** Closes the snapshot without storing anything; a later commit of it fails. */
	public void discardAndClose(GoogleApiClient client, Snapshot snapshot) {
		synchronized (GamesStore.class) {
			snapshot.mClosed = true;
		}
	}

	public PendingResult<OpenSnapshotResult> resolveConflict(GoogleApiClient client, String conflictId,
			Snapshot snapshot) {
		if (!usable(client))
			return openResult(GamesStatusCodes.STATUS_CLIENT_RECONNECT_REQUIRED, null, null, null);
		synchronized (GamesStore.class) {
			String name = snapshot.getMetadata().getUniqueName();
			GamesStore.PlayerData p = GamesStore.player(client.getConnectedPlayerId());
			GamesStore.Conflict conflict = p.conflicts.get(name);
			if (conflict == null || !conflict.id.equals(conflictId))
				return openResult(GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT_MISSING, null, null, null);
			GamesStore.SavedSnapshot saved = p.snapshots.get(name);
			GamesStore.SavedSnapshot resolved = new GamesStore.SavedSnapshot(bytes(snapshot), System.currentTimeMillis(),
					snapshot.getMetadata().getPlayedTime(), (saved == null ? 0 : saved.version) + 1);
			p.snapshots.put(name, resolved);
			p.conflicts.remove(name);
			return openResult(GamesStatusCodes.STATUS_OK, snapshot(name, resolved), null, null);
		}
	}

	private static boolean usable(GoogleApiClient client) {
		return client.hasConnectedApi(Games.API) && client.hasConnectedApi(Drive.API);
	}

	private static Snapshot snapshot(String name, GamesStore.SavedSnapshot saved) {
		if (saved == null)
			return null;
		return new Snapshot(new SnapshotMetadata(name, saved.lastModified, saved.playedTime), saved.data, saved.version);
	}

	private static byte[] bytes(Snapshot snapshot) {
		try {
			return snapshot.getSnapshotContents().readFully();
		} catch (IOException e) {
			return new byte[0];
		}
	}

	private static PendingResult<OpenSnapshotResult> openResult(int statusCode, final Snapshot snapshot,
			final Snapshot conflicting, final String conflictId) {
		final Status status = new Status(statusCode);
		return new PendingResult<OpenSnapshotResult>(new OpenSnapshotResult() {
			public Status getStatus() {
				return status;
			}

			public Snapshot getSnapshot() {
				return snapshot;
			}

			public Snapshot getConflictingSnapshot() {
				return conflicting;
			}

			public String getConflictId() {
				return conflictId;
			}
		});
	}

	private static PendingResult<CommitSnapshotResult> commitResult(int statusCode) {
		final Status status = new Status(statusCode);
		return new PendingResult<CommitSnapshotResult>(new CommitSnapshotResult() {
			public Status getStatus() {
				return status;
			}
		});
	}
}
