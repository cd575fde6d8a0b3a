/* Stand-in for AndEngine's MusicFactory (not served by any registry here): music from an asset that must exist. */
package org.andengine.audio.music;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class MusicFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		if (pAssetBasePath.endsWith("/") || pAssetBasePath.length() == 0) {
			sAssetBasePath = pAssetBasePath;
		} else {
			throw new IllegalArgumentException("pAssetBasePath must end with '/' or be length zero.");
		}
	}

	/** Opens the asset (a missing one throws an IOException) and adds the music to the manager. */
	public static Music createMusicFromAsset(final MusicManager pMusicManager, final Context pContext, final String pAssetPath) throws IOException {
		final String path = sAssetBasePath + pAssetPath;
		final InputStream in = pContext.getAssets().open(path);
		in.close();
		final Music music = new Music(pMusicManager, path);
		pMusicManager.add(music);
		return music;
	}
}
