/*
 * Builds a "Missed:" banner: a dark, partly clear strip with the missed text on top, which grows
 * and fades over a fixed number of update calls. The strip and the text are children of this
 * entity, so moving the entity moves both. Each update advances one tick no matter how much time
 * has passed, and isExausted turns true when the tick reaches tickLife.
 */
package com.bravanor.wordgameforever.game.entity;

import javax.microedition.khronos.opengles.GL10;

import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.entity.EntityHelper;
import com.bravanor.andengine.entity.IExhaustible;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.text.Text;

public class MissedAnimEntity extends Entity implements IExhaustible {

	int tick = 0;
	boolean fade = true;
	Text text;
	Rectangle shade;
	
	int exhaustAt  = 1;
	
	public MissedAnimEntity(float y, float missedWidth, float missedHeight, String missed, int tickLife) {
		super(0,y);
		
		exhaustAt = tickLife;
		
		// The strip fills the given width and height from the entity's origin and starts at 0.66
		// alpha, behind the text.
		shade = new Rectangle(0, 0, missedWidth, missedHeight, GameManager.getInst().getVertexBufferObjectManager());
		shade.setColor(0, 0, 0, 0.66f);
		shade.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		text =  EntityHelper.newText(0, LAF.mFloat(8), "gui_std", LAF.TEXT_COLOR, "Missed: "+missed);
		
		text.setScale(1.16f);
		
		text.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		// The text is placed horizontally by the scene helper, so the width passed in does not
		// affect where it lands.
		GameManager.getInst().centerShapeInScene(text);

		// The shade is attached first so that it is drawn beneath the text.
		this.attachChild(shade);
		this.attachChild(text);
	}
	
	@Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
        if (tick < exhaustAt) {
        	tick++;
        	
        	// X grows faster than Y, so the text widens as it swells; after 30 ticks the scale is
        	// about 1.28 by 1.25.
        	text.setScale(text.getScaleX() + 0.004f, text.getScaleY() + 0.003f);

        	// In the last 12 ticks the text loses 0.9 alpha and the shade loses 0.6, so the shade
        	// falls from 0.66 to about 0.06.
        	if (fade && exhaustAt - tick < 12) {
        		text.setAlpha(text.getAlpha()-0.075f);
        		shade.setAlpha(shade.getAlpha()-0.05f);
        	}
        }
	}
	
	@Override
	public boolean isExausted() {
		return tick >= exhaustAt;
	}
	

}
