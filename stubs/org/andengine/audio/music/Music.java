/* Stand-in for AndEngine's Music (not served by any registry here): keeps the playing/looping state a player would have; no audio device, so nothing is heard. */
package org.andengine.audio.music;

import android.util.Log;

public class Music {
	private final MusicManager mMusicManager;
	private final String mAssetPath;
	private boolean mPlaying;
	private boolean mLooping;
	private boolean mReleased;

	Music(final MusicManager pMusicManager, final String pAssetPath) {
		this.mMusicManager = pMusicManager;
		this.mAssetPath = pAssetPath;
	}

	public String getAssetPath() {
		return this.mAssetPath;
	}

	private void assertNotReleased() {
		if (this.mReleased) {
			throw new IllegalStateException("Music already released: " + this.mAssetPath);
		}
	}

	public synchronized void play() {
		this.assertNotReleased();
		this.mPlaying = true;
		Log.d("AndEngine", "Music.play " + this.mAssetPath);
	}

	public synchronized void pause() {
		this.assertNotReleased();
		this.mPlaying = false;
	}

	public synchronized void resume() {
		this.assertNotReleased();
		this.mPlaying = true;
	}

	public synchronized void stop() {
		this.assertNotReleased();
		this.mPlaying = false;
	}

	public synchronized boolean isPlaying() {
		return this.mPlaying;
	}

	public synchronized void setLooping(final boolean pLooping) {
		this.assertNotReleased();
		this.mLooping = pLooping;
	}

	public synchronized boolean isLooping() {
		return this.mLooping;
	}

	public synchronized void release() {
		if (!this.mReleased) {
			this.mReleased = true;
			this.mPlaying = false;
			this.mMusicManager.remove(this);
		}
	}

	public synchronized boolean isReleased() {
		return this.mReleased;
	}
}
