/* Stand-in for AndEngine (not served by any registry here): base of the entity modifiers; runs for its
 * duration of elapsed seconds, firing the started listeners on its first update and the finished ones
 * on the update that reaches the duration. */
package org.andengine.entity.modifier;

import java.util.ArrayList;

import org.andengine.entity.IEntity;

public abstract class EntityModifier implements IEntityModifier {

	protected final float mDuration;
	protected float mSecondsElapsed;
	protected boolean mStarted;
	protected boolean mFinished;
	/**
	 * Listeners come only from the constructor here; AndEngine's modifiers also take them later
	 * through addModifierListener.
	 */
	private final ArrayList<IModifierListener<IEntity>> mModifierListeners = new ArrayList<IModifierListener<IEntity>>();

	public EntityModifier(final float pDuration, final IEntityModifierListener pEntityModifierListener) {
		mDuration = pDuration;
		if (pEntityModifierListener != null) {
			mModifierListeners.add(pEntityModifierListener);
		}
	}

	public float getDuration() {
		return mDuration;
	}

	public boolean isFinished() {
		return mFinished;
	}

	public void reset() {
		mSecondsElapsed = 0;
		mStarted = false;
		mFinished = false;
	}

	public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		if (mFinished) {
			return 0;
		}
		if (!mStarted) {
			mStarted = true;
			onSetValues(pItem, 0);
			onModifierStarted(pItem);
		}
		final float remaining = mDuration - mSecondsElapsed;
		final float used;
		if (pSecondsElapsed < remaining) {
			used = Math.max(0, pSecondsElapsed);
			mSecondsElapsed += used;
		} else {
			used = Math.max(0, remaining);
			mSecondsElapsed = mDuration;
		}
		onSetValues(pItem, (mSecondsElapsed >= mDuration) ? 1 : mSecondsElapsed / mDuration);
		if (mSecondsElapsed >= mDuration) {
			mFinished = true;
			onModifierFinished(pItem);
		}
		return used;
	}

	/** Sets the item's values for the given fraction (0 at start, 1 at the end) of the duration. */
	protected void onSetValues(final IEntity pItem, final float pPercentageDone) {
	}

	protected void onModifierStarted(final IEntity pItem) {
		for (final IModifierListener<IEntity> listener : new ArrayList<IModifierListener<IEntity>>(mModifierListeners)) {
			listener.onModifierStarted(this, pItem);
		}
	}

	protected void onModifierFinished(final IEntity pItem) {
		for (final IModifierListener<IEntity> listener : new ArrayList<IModifierListener<IEntity>>(mModifierListeners)) {
			listener.onModifierFinished(this, pItem);
		}
	}
}
