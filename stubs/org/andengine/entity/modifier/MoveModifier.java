/* Stand-in for AndEngine (not served by any registry here): moves an entity linearly. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class MoveModifier extends EntityModifier {

	private final float mFromX;
	private final float mToX;
	private final float mFromY;
	private final float mToY;

	public MoveModifier(final float pDuration, final float pFromX, final float pToX, final float pFromY, final float pToY, final IEntityModifierListener pEntityModifierListener) {
		super(pDuration, pEntityModifierListener);
		mFromX = pFromX;
		mToX = pToX;
		mFromY = pFromY;
		mToY = pToY;
	}

	@Override
	protected void onSetValues(final IEntity pItem, final float pPercentageDone) {
		// Always linear here: AndEngine's MoveModifier also accepts an ease function that shapes
		// this interpolation.
		pItem.setPosition(mFromX + (mToX - mFromX) * pPercentageDone, mFromY + (mToY - mFromY) * pPercentageDone);
	}
}
