/* Stand-in for AndEngine's Sound (not served by any registry here): play() plays nothing (no audio device) but counts and logs each play. */
package org.andengine.audio.sound;

import android.util.Log;

public class Sound {
	private final SoundManager mSoundManager;
	private final String mAssetPath;
	private int mPlayCount;
	private boolean mReleased;

	Sound(final SoundManager pSoundManager, final String pAssetPath) {
		this.mSoundManager = pSoundManager;
		this.mAssetPath = pAssetPath;
	}

	public synchronized void play() {
		if (this.mReleased) {
			throw new IllegalStateException("Sound already released: " + this.mAssetPath);
		}
		this.mPlayCount++;
		Log.d("AndEngine", "Sound.play " + this.mAssetPath);
	}

	/** How often play() was called. */
	public synchronized int getPlayCount() {
		return this.mPlayCount;
	}

	public synchronized void release() {
		if (!this.mReleased) {
			this.mReleased = true;
			this.mSoundManager.remove(this);
		}
	}
}
