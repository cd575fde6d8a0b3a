/* Stand-in for AndEngine (not served by any registry here): runs its modifiers side by side; it finishes
 * when the longest does. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class ParallelEntityModifier extends EntityModifier {

	private final IEntityModifier[] mModifiers;

	/**
	 * An empty list is accepted here and finishes on its first update, unlike AndEngine's
	 * ParallelModifier, which throws IllegalArgumentException for it.
	 */
	public ParallelEntityModifier(final IEntityModifier... pEntityModifiers) {
		super(maxDuration(pEntityModifiers), null);
		mModifiers = pEntityModifiers;
	}

	private static float maxDuration(final IEntityModifier[] pEntityModifiers) {
		float duration = 0;
		for (final IEntityModifier modifier : pEntityModifiers) {
			duration = Math.max(duration, modifier.getDuration());
		}
		return duration;
	}

	@Override
	public void reset() {
		super.reset();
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
		float used = 0;
		boolean allFinished = true;
		for (final IEntityModifier modifier : mModifiers) {
			if (!modifier.isFinished()) {
				used = Math.max(used, modifier.onUpdate(pSecondsElapsed, pItem));
			}
			allFinished &= modifier.isFinished();
		}
		mSecondsElapsed += used;
		if (allFinished) {
			mFinished = true;
			onModifierFinished(pItem);
		}
		return used;
	}
}
