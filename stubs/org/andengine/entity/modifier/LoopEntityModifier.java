/* Stand-in for AndEngine (not served by any registry here): repeats its modifier for ever, restarting it
 * each time it finishes. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class LoopEntityModifier extends EntityModifier {

	private final IEntityModifier mModifier;

	public LoopEntityModifier(final IEntityModifier pEntityModifier) {
		super(-1, null);
		mModifier = pEntityModifier;
	}

	@Override
	public void reset() {
		super.reset();
		mModifier.reset();
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		if (!mStarted) {
			mStarted = true;
			onModifierStarted(pItem);
		}
		float remaining = pSecondsElapsed;
		while (remaining > 0) {
			final float used = mModifier.onUpdate(remaining, pItem);
			remaining -= used;
			if (!mModifier.isFinished()) {
				break;
			}
			mModifier.reset();
			if (used <= 0) {
				// a modifier of no duration would loop for ever within one update
				break;
			}
		}
		final float used = pSecondsElapsed - remaining;
		mSecondsElapsed += used;
		return used;
	}
}
