/* Stand-in for AndEngine (not served by any registry here): scales an entity linearly (uniformly or per axis). */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class ScaleModifier extends EntityModifier {

	private final float mFromScaleX;
	private final float mToScaleX;
	private final float mFromScaleY;
	private final float mToScaleY;

	public ScaleModifier(final float pDuration, final float pFromScale, final float pToScale) {
		this(pDuration, pFromScale, pToScale, pFromScale, pToScale);
	}

	public ScaleModifier(final float pDuration, final float pFromScaleX, final float pToScaleX, final float pFromScaleY, final float pToScaleY) {
		super(pDuration, null);
		mFromScaleX = pFromScaleX;
		mToScaleX = pToScaleX;
		mFromScaleY = pFromScaleY;
		mToScaleY = pToScaleY;
	}

	@Override
	protected void onSetValues(final IEntity pItem, final float pPercentageDone) {
		// Always linear, with no listener: AndEngine's ScaleModifier also takes an ease function
		// and a modifier listener.
		pItem.setScale(mFromScaleX + (mToScaleX - mFromScaleX) * pPercentageDone, mFromScaleY + (mToScaleY - mFromScaleY) * pPercentageDone);
	}
}
