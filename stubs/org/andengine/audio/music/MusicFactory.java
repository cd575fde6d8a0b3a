/* Stand-in for AndEngine's MusicFactory (not served by any registry here): music from an asset that must exist. */
package org.andengine.audio.music;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class MusicFactory {
	/** Opens the asset (a missing one throws an IOException) and adds the music to the manager. */
	public static Music createMusicFromAsset(final MusicManager pMusicManager, final Context pContext, final String pAssetPath) throws IOException {
		// Unlike AndEngine, no base path prepended.
		final InputStream in = pContext.getAssets().open(pAssetPath);
		in.close();
		final Music music = new Music(pMusicManager, pAssetPath);
		pMusicManager.add(music);
		return music;
	}
}
