/* Stand-in for AndEngine's AudioOptions (not served by any registry here): whether the engine gets a sound and a music manager. */
package org.andengine.engine.options;

public class AudioOptions {
	private boolean mNeedsSound;
	private boolean mNeedsMusic;

	public boolean needsSound() {
		return this.mNeedsSound;
	}

	public AudioOptions setNeedsSound(final boolean pNeedsSound) {
		this.mNeedsSound = pNeedsSound;
		return this;
	}

	public boolean needsMusic() {
		return this.mNeedsMusic;
	}

	public AudioOptions setNeedsMusic(final boolean pNeedsMusic) {
		this.mNeedsMusic = pNeedsMusic;
		return this;
	}
}
