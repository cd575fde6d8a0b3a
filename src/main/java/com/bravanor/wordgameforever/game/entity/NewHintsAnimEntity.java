/*
 * Shows a "Welcome Back / +N / Hints" card on a black panel at a given position. The card fades in
 * over its first ticks, its count text swells slowly, and it fades out over its last 16 ticks.
 * Each update call is one tick, and isExausted reports true once tickLife ticks have passed.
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

public class NewHintsAnimEntity extends Entity implements IExhaustible {

	int tick = 0;
	boolean fade = true;
	
	Rectangle shade;
	
	Text text1;
	Text text2;
	Text text3;
	
	int exhaustAt  = 1;
	
	/**
	 * The panel width in scaled units, also used to centre the count and the "Hints" line, so
	 * changing it moves both.
	 */
	public static float W = LAF.mFloat(128);
	
	public NewHintsAnimEntity(float x, float y, int hints, int tickLife) {
		super(x,y);
		
		exhaustAt = tickLife;
		
		shade = new Rectangle(0, 0, W, LAF.mFloat(104), GameManager.getInst().getVertexBufferObjectManager());
		shade.setColor(0, 0, 0);
		shade.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		text1 =  EntityHelper.newText(LAF.mFloat(8), LAF.mFloat(8), "gui_std", LAF.TEXT_COLOR, "Welcome Back");
		// Scaling about the top-left corner keeps "Welcome Back" pinned to its 8-unit inset as it
		// shrinks to 0.7.
		text1.setScaleCenter(0, 0);
		text1.setScale(0.7f);
		text1.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		text2 =  EntityHelper.newText(0, LAF.mFloat(26), "gui_menu", LAF.TEXT_COLOR, "+"+hints);
		
		text2.setScale(0.9f);
		
		// The count is centred on the panel from its scaled width, then nudged 5 units to the
		// left.
		text2.setX((W / 2) - (text2.getWidthScaled() / 2) - LAF.mFloat(5));
		
		text2.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		text3 =  EntityHelper.newText(0, LAF.mFloat(67), "gui_std", LAF.TEXT_COLOR, "Hints");
		
		text3 .setScale(1.14f);
		
		text3.setX((W / 2) - (text3.getWidthScaled() / 2));
		
		text3.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		// Every part starts invisible so that the fade-in in onManagedUpdate can raise them.
		shade.setAlpha(0);
		text1.setAlpha(0);
		text2.setAlpha(0);
		text3.setAlpha(0);
		
		this.attachChild(shade);
		this.attachChild(text1);
		this.attachChild(text2);
		this.attachChild(text3);
	}
	
	@Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
        if (tick < exhaustAt) {
        	tick++;
  		
        	// Texts gain 0.1 alpha per tick, so they reach about 1.0 after tick 10; the check at
        	// tick 11 then fails and the panel stops at 0.6.
        	if (tick < 12 && text1.getAlpha() < 0.95f) {
	        	shade.setAlpha(shade.getAlpha()+0.06f);
	        	text1.setAlpha(text1.getAlpha()+0.1f);
	        	text2.setAlpha(text2.getAlpha()+0.1f);
	        	text3.setAlpha(text3.getAlpha()+0.1f);
        	}
        	
        	text2.setScale(text2.getScaleX() + 0.002f);

        	// The fade-out covers the last 16 ticks: the texts lose 16 × 0.066 ≈ 1.06 and the
        	// panel loses 0.4. With a tickLife under 26 these ticks overlap the fade-in, and both
        	// changes apply in the same tick.
        	if (fade && exhaustAt - tick < 16) {
        		text1.setAlpha(text1.getAlpha()-0.066f);
        		text2.setAlpha(text2.getAlpha()-0.066f);
        		text3.setAlpha(text3.getAlpha()-0.066f);
        		shade.setAlpha(shade.getAlpha()-0.025f);
        	}
        }
	}
	
	@Override
	public boolean isExausted() {
		return tick >= exhaustAt;
	}
}
