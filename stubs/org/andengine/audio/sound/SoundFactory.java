/* Stand-in for AndEngine's SoundFactory (not served by any registry here): a sound from an asset that must exist. */
package org.andengine.audio.sound;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class SoundFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		// Unchecked here; AndEngine throws unless empty or '/'-terminated.
		sAssetBasePath = pAssetBasePath;
	}

	/** Opens the asset (a missing one throws an IOException) and adds the sound to the manager. */
	public static Sound createSoundFromAsset(final SoundManager pSoundManager, final Context pContext, final String pAssetPath) throws IOException {
		final String path = sAssetBasePath + pAssetPath;
		final InputStream in = pContext.getAssets().open(path);
		in.close();
		final Sound sound = new Sound(pSoundManager, path);
		pSoundManager.add(sound);
		return sound;
	}
}
