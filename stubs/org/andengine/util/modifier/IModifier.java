/* Stand-in for AndEngine (not served by any registry here): a change applied to an item over elapsed seconds. */
package org.andengine.util.modifier;

/**
 * AndEngine's interface also has deepCopy and listener registration.
 */
public interface IModifier<T> {

	public float getDuration();

	public boolean isFinished();

	/** Back to the state before its first update, so it can run again. */
	public void reset();

	/** Advances by at most pSecondsElapsed and returns the seconds it used. */
	public float onUpdate(float pSecondsElapsed, T pItem);

	public interface IModifierListener<T> {

		public void onModifierStarted(IModifier<T> pModifier, T pItem);

		public void onModifierFinished(IModifier<T> pModifier, T pItem);
	}
}
