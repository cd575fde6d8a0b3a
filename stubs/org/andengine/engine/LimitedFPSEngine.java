/* Stand-in for AndEngine's LimitedFPSEngine (not served by any registry here): an Engine whose surface posts its updates at the given rate. */
package org.andengine.engine;

import org.andengine.engine.options.EngineOptions;

/**
 * Only stores the rate; AndEngine's LimitedFPSEngine sleeps to cap updates.
 */
public class LimitedFPSEngine extends Engine {
	private final int mFramesPerSecond;

	public LimitedFPSEngine(final EngineOptions pEngineOptions, final int pFramesPerSecond) {
		super(pEngineOptions);
		this.mFramesPerSecond = pFramesPerSecond;
	}

	@Override
	public int getFramesPerSecond() {
		return this.mFramesPerSecond;
	}
}
