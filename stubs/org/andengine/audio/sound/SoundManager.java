/* Stand-in for AndEngine's SoundManager (not served by any registry here): keeps the sounds created for the engine; there is no audio device. */
package org.andengine.audio.sound;

import java.util.ArrayList;

public class SoundManager {
	private final ArrayList<Sound> mSounds = new ArrayList<Sound>();

	public synchronized void add(final Sound pSound) {
		this.mSounds.add(pSound);
	}

	public synchronized boolean remove(final Sound pSound) {
		return this.mSounds.remove(pSound);
	}

	public synchronized void releaseAll() {
		for (final Sound sound : new ArrayList<Sound>(this.mSounds)) {
			sound.release();
		}
	}
}
