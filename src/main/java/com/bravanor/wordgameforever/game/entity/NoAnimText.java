/*
 * Shows the word "NO" in red in the title font as a short effect that stretches wider on each
 * update call and fades over its last 12 ticks. It counts ticks rather than seconds, and it
 * reports itself exhausted once the count reaches the tickLife given to the constructor.
 */
package com.bravanor.wordgameforever.game.entity;

import javax.microedition.khronos.opengles.GL10;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.entity.IExhaustible;

import org.andengine.entity.text.Text;

public class NoAnimText extends Text implements IExhaustible {

	int tick = 0;
	boolean fade = true;
	int exhaustAt = 1;
	
	public NoAnimText(float y, int tickLife) {
		super(0, y, AssetManager.getInst().getFont("gui_title"), "NO", GameManager.getInst().getVertexBufferObjectManager());
		setColor(0.9f, 0.1f, 0.1f);
		
		setScale(1.25f);
		
		exhaustAt = tickLife;
		
		setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}
	
	@Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
        if (tick < exhaustAt) {
        	tick++;
        	// The horizontal stretch is about four times the vertical one. With a tickLife of 30
        	// the scale goes from 1.25 to about 2.27 by 1.49.
        	setScale(getScaleX() + 0.034f, getScaleY() + 0.008f);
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
