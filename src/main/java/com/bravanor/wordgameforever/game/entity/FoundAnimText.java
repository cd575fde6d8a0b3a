/*
 * Shows the word "FOUND" in the title font, tinted purple and scaled to 1.4, as a short effect
 * that shrinks a little on each update and fades near the end of its life. It counts update calls
 * rather than elapsed seconds, so its length in time depends on the frame rate, and isExausted
 * reports true once the count reaches the tick life passed to the constructor.
 */
package com.bravanor.wordgameforever.game.entity;

import javax.microedition.khronos.opengles.GL10;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.entity.IExhaustible;

import org.andengine.entity.text.Text;

public class FoundAnimText extends Text implements IExhaustible {

	int tick = 0;
	boolean fade = true;
	/**
	 * Overwritten by the constructor's tickLife; with a tickLife of 0 or less the effect counts as
	 * exhausted at once.
	 */
	int exhaustAt = 1;
	
	public FoundAnimText(float y, int tickLife) {
		super(0, y, AssetManager.getInst().getFont("gui_title"), "FOUND", GameManager.getInst().getVertexBufferObjectManager());
		setColor(0.8f, 0.1f, 0.8f);
		
		setScale(1.4f);
		
		exhaustAt = tickLife;
		
		setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}
	
	@Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
        if (tick < exhaustAt) {
        	tick++;
        	setScale(getScaleX() - 0.0025f);
        	// The fade runs in the last 12 ticks. For example, with a tickLife of 30 it covers
        	// ticks 19 to 30, and 12 × 0.075 takes alpha from 1 down to about 0.1.
        	if (fade && exhaustAt - tick < 12) {
        		setAlpha(getAlpha() - 0.075f);
        	}
        }
	}
	
	@Override
	public boolean isExausted() {
		return tick >= exhaustAt;
	}
	
	
	
}
