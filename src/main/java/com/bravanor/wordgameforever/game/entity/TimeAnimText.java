/*
 * Shows "TIME UP" in green in the title font as an effect that grows evenly on each update call
 * and fades over its last 12 ticks. It counts ticks rather than seconds and reports itself
 * exhausted once the tick reaches tickLife.
 */
package com.bravanor.wordgameforever.game.entity;

import javax.microedition.khronos.opengles.GL10;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.entity.IExhaustible;

import org.andengine.entity.text.Text;

public class TimeAnimText extends Text implements IExhaustible {

	int tick = 0;
	boolean fade = true;
	int exhaustAt = 1;
	
	public TimeAnimText(float y, int tickLife) {
		super(0, y, AssetManager.getInst().getFont("gui_title"), "TIME UP", GameManager.getInst().getVertexBufferObjectManager());
		setColor(0.1f, 0.85f, 0.1f);
		
		setScale(1.25f);
		
		exhaustAt = tickLife;
		
		setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}
	
	@Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
        if (tick < exhaustAt) {
        	tick++;
        	// Scaling is uniform here, so a tickLife of 30 takes the scale from 1.25 to about 1.45
        	// on both axes.
        	setScale(getScaleX() + 0.0066f);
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
