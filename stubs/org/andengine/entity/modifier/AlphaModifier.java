/* Stand-in for AndEngine (not served by any registry here): fades an entity's alpha linearly. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class AlphaModifier extends EntityModifier {

	private final float mFromAlpha;
	private final float mToAlpha;

	public AlphaModifier(final float pDuration, final float pFromAlpha, final float pToAlpha) {
		super(pDuration, null);
		mFromAlpha = pFromAlpha;
		mToAlpha = pToAlpha;
	}

	@Override
	protected void onSetValues(final IEntity pItem, final float pPercentageDone) {
		pItem.setAlpha(mFromAlpha + (mToAlpha - mFromAlpha) * pPercentageDone);
	}
}
