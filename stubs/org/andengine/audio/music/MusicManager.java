/* Stand-in for AndEngine's MusicManager (not served by any registry here): keeps the music created for the engine; there is no audio device. */
package org.andengine.audio.music;

import java.util.ArrayList;

public class MusicManager {
	private final ArrayList<Music> mMusics = new ArrayList<Music>();

	public synchronized void add(final Music pMusic) {
		this.mMusics.add(pMusic);
	}

	public synchronized boolean remove(final Music pMusic) {
		return this.mMusics.remove(pMusic);
	}

	public synchronized void releaseAll() {
		for (final Music music : new ArrayList<Music>(this.mMusics)) {
			music.release();
		}
	}
}
