/* Stand-in for AndEngine (not served by any registry here): runs its modifiers one after another, handing
 * the seconds one leaves unused to the next; it starts with the first and finishes with the last. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class SequenceEntityModifier extends EntityModifier {

	private final IEntityModifier[] mModifiers;
	private int mCurrentIndex;

	public SequenceEntityModifier(final IEntityModifier... pEntityModifiers) {
		this(null, pEntityModifiers);
	}

	public SequenceEntityModifier(final IEntityModifierListener pEntityModifierListener, final IEntityModifier... pEntityModifiers) {
		super(sumDurations(pEntityModifiers), pEntityModifierListener);
		mModifiers = pEntityModifiers;
	}

	private static float sumDurations(final IEntityModifier[] pEntityModifiers) {
		float duration = 0;
		for (final IEntityModifier modifier : pEntityModifiers) {
			duration += modifier.getDuration();
		}
		return duration;
	}

	@Override
	public void reset() {
		super.reset();
		mCurrentIndex = 0;
		for (final IEntityModifier modifier : mModifiers) {
			modifier.reset();
		}
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		if (mFinished) {
			return 0;
		}
		if (!mStarted) {
			mStarted = true;
			onModifierStarted(pItem);
		}
		float remaining = pSecondsElapsed;
		while (mCurrentIndex < mModifiers.length) {
			final IEntityModifier current = mModifiers[mCurrentIndex];
			remaining -= current.onUpdate(remaining, pItem);
			if (!current.isFinished()) {
				break;
			}
			mCurrentIndex++;
		}
		final float used = pSecondsElapsed - remaining;
		mSecondsElapsed += used;
		if (mCurrentIndex >= mModifiers.length) {
			mFinished = true;
			onModifierFinished(pItem);
		}
		return used;
	}
}
