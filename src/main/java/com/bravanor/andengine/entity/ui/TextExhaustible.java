package com.bravanor.andengine.entity.ui;

import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.entity.IExhaustible;

import javax.microedition.khronos.opengles.GL11;

import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;

/**
 * A {@link Text} {@link IExhaustible} element.
 * <br>Supports optional fading of text for the exhausting
 * <br>Set functionality on or off by setting {@link #fadeAt}
 *
 */
public class TextExhaustible extends Text implements IExhaustible {
	
	/**
	 * Counts managed updates, not seconds, so lifetime depends on the frame rate.
	 */
	int tick=0;
	int exhaustAt=0;
	int fadeAt=0;
	/**
	 * {@link Text} {@link IExhaustible} element.
	 * <br>Default is no fade functionality.
	 * 
	 * @param pX the position on the screen in pixels. Text.
	 * @param pY the position on the screen in pixels. Text.
	 * @param pFont the Font to be used for the Text.
	 * @param text the text that should be displayed.
	 * @param exhaustAt when this text will self exhaust.
	 */
	public TextExhaustible(float pX,float pY, Font pFont, String text,int exhaustAt) {
		this(pX,pY,pFont,text,exhaustAt,0);
	}
	
	/**
	 * {@link Text} {@link IExhaustible} element.
	 * <br>
	 * A fade functionality is provided if fadeAt > 0.
	 * 
	 * @param pX the position on the screen in pixels. Text.
	 * @param pY the position on the screen in pixels. Text.
	 * @param pFont the Font to be used for the Text.
	 * @param text the text that should be displayed.
	 * @param exhaustAt when this text will self exhaust.
	 * @param fadeAt number of ticks before exhaustion at which fading starts.
	 */
	public TextExhaustible(float pX, float pY, Font pFont, String text,int exhaustAt, int fadeAt) {
		super(pX, pY, pFont, text, GameManager.getInst().getVertexBufferObjectManager());
		this.exhaustAt = exhaustAt;
		this.fadeAt = fadeAt ;
		setBlendFunction(GL11.GL_SRC_ALPHA,GL11.GL_ONE_MINUS_SRC_ALPHA);
		
	}

	/**
	 * Reports exhausted one update after tick reaches exhaustAt.
	 */
	@Override
	public boolean isExausted() {
		return (tick > exhaustAt);
	}
	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		// Incremented before the fade check, so the first update already sees tick 1.
		tick++;
		super.onManagedUpdate(pSecondsElapsed);
		if (fadeAt>0){
			// Fading begins when fewer than fadeAt ticks remain; each update removes 1/fadeAt
			// alpha, e.g. fadeAt 10 removes 0.1 per tick. Alpha is not clamped and keeps falling
			// until the text is removed.
			if ((exhaustAt-tick)<fadeAt){
				float step = 1f/(float)fadeAt;
				setAlpha(getAlpha()-step);
			}
		}
	}
}
