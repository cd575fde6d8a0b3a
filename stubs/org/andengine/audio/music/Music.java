/* Stand-in for AndEngine's Music (not served by any registry here): logs each play and refuses calls after release; no audio device, so nothing is heard. */
package org.andengine.audio.music;

import android.util.Log;

public class Music {
	private final MusicManager mMusicManager;
	private final String mAssetPath;
	private boolean mReleased;

	Music(final MusicManager pMusicManager, final String pAssetPath) {
		this.mMusicManager = pMusicManager;
		this.mAssetPath = pAssetPath;
	}

	private void assertNotReleased() {
		if (this.mReleased) {
			throw new IllegalStateException("Music already released: " + this.mAssetPath);
		}
	}

	public synchronized void play() {
		this.assertNotReleased();
		Log.d("AndEngine", "Music.play " + this.mAssetPath);
	}

	public synchronized void pause() {
		this.assertNotReleased();
	}

	public synchronized void resume() {
		this.assertNotReleased();
	}

	public synchronized void stop() {
		this.assertNotReleased();
	}

	public synchronized void setLooping(final boolean pLooping) {
		// pLooping is dropped; AndEngine's Music sets it on its MediaPlayer.
		this.assertNotReleased();
	}

	public synchronized void release() {
		if (!this.mReleased) {
			this.mReleased = true;
			this.mMusicManager.remove(this);
		}
	}
}
