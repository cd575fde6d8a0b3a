/* Stand-in for AndEngine's FPSCounter (not served by any registry here): frames per second over the elapsed time it is given. */
package org.andengine.entity.util;

import org.andengine.engine.handler.IUpdateHandler;

public class FPSCounter implements IUpdateHandler {
	private float mSecondsElapsed;
	private int mFrames;

	@Override
	public synchronized void onUpdate(final float pSecondsElapsed) {
		this.mFrames++;
		this.mSecondsElapsed += pSecondsElapsed;
	}

	@Override
	public synchronized void reset() {
		this.mFrames = 0;
		this.mSecondsElapsed = 0;
	}

	/** 0 until some time has been counted. */
	public synchronized float getFPS() {
		if (this.mSecondsElapsed <= 0) {
			return 0;
		}
		return this.mFrames / this.mSecondsElapsed;
	}
}
