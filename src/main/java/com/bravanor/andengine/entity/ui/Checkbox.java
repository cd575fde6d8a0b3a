/*
 * Selectable button that shows its state through the alpha of an inner rectangle drawn in
 * LAF.CHECK_COLOR. The rectangle is faint when unchecked and nearly opaque when checked. Checking
 * plays a short fade sequence, while unchecking cancels any running fade and sets the faint alpha
 * at once.
 */
package com.bravanor.andengine.entity.ui;

import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.constants.LAF;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;

public class Checkbox extends SimpleButton{

	private float uncheckAlpha = 0.30f;
	private float checkAlpha = 0.95f;
	Rectangle checkRect;
	
	public Checkbox(final int id, final Scene scene, float x, float y, float width, float height) {
		super(id, scene, x,y,   width,height);
		// Marks the button as selectable before the check rectangle is made.
		setSelectable(true);
		
		

		// Inset by LAF.mFloat(6) on every side, which is why twelve is taken off each dimension.
		checkRect = new Rectangle( LAF.mFloat(6),  LAF.mFloat(6), width-LAF.mFloat(12), height-LAF.mFloat(12), GameManager.getInst().getVertexBufferObjectManager());
		checkRect.setColor(LAF.CHECK_COLOR[0], LAF.CHECK_COLOR[1], LAF.CHECK_COLOR[2]);
		checkRect.setAlpha(uncheckAlpha);
		attachChild(checkRect);  
	}
	
	/* (non-Javadoc)
	 * @see com.bravanor.andengine.entity.ui.SimpleButton#setSelected(boolean)
	 */
	@Override
	public void setSelected(boolean selected) {
		// Writes the inherited field directly instead of calling super.setSelected.
		this.selected = selected;
		
		if(!this.selected){
			// a check flash still running would otherwise bring the alpha back up
			checkRect.clearEntityModifiers();
			checkRect.setAlpha(uncheckAlpha);
		}
		else{
			// Fades from the unchecked alpha up to 1 over 0.3 seconds, then settles at checkAlpha
			// over 0.1 seconds. Each selection registers a new sequence.
			SequenceEntityModifier checkModifier = new SequenceEntityModifier
					(new AlphaModifier(0.30f, uncheckAlpha, 1),
			 		 new AlphaModifier(0.1f, 1,  checkAlpha));
			checkRect.registerEntityModifier(checkModifier);
		}
	}
	

}
