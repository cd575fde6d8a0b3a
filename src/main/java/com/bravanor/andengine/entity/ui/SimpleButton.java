/*
 * Button that tints itself with look-and-feel colours and marks each selection change with a brief
 * alpha pulse, run as an entity modifier.
 */
package com.bravanor.andengine.entity.ui;

import com.bravanor.andengine.constants.LAF;

import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.Scene;

public class SimpleButton extends BaseButton {

	/**
	 * These start as references to the shared look-and-feel arrays; the setters below replace them
	 * with the caller's arrays.
	 */
	private float[] buttonColor = LAF.BUTTON_COLOR;
	private float[] buttonSelColor = LAF.BUTTON_SEL_COLOR;
	private float buttonSelAlpha = LAF.BUTTON_SEL_ALPHA;
	
	public SimpleButton(int id, Scene scene, float pX, float pY, float width, float height) {
		super(id,scene,pX,pY,width,height);
		setColor(LAF.BUTTON_COLOR[0],LAF.BUTTON_COLOR[1],LAF.BUTTON_COLOR[2]);
		setAlpha(LAF.BUTTON_ALPHA);
	}
	
	/**
	 * Only a selectable button stores the new state and recolours. Selecting pulses alpha from 0.5
	 * to 1 over 0.3 s, then from 1 to the selected alpha over 0.1 s. An unselectable button keeps
	 * its state and just pulses back to the normal alpha.
	 */
	@Override
	public void setSelected(boolean sel){
		if (selectable){
			this.selected = sel;
			if (!this.selected){
				setColor(buttonColor[0], buttonColor[1], buttonColor[2]);
				setAlpha(LAF.BUTTON_ALPHA);
			}else{
				setColor(buttonSelColor[0], buttonSelColor[1], buttonSelColor[2]);
				this.registerEntityModifier(new SequenceEntityModifier(
						new AlphaModifier(0.3f, 0.5f, 1f),
						new AlphaModifier(0.1f, 1.0f, LAF.BUTTON_SEL_ALPHA))); 
			}
		}else{
				this.registerEntityModifier(new SequenceEntityModifier(
						new AlphaModifier(0.3f, 0.5f, 1f),
						new AlphaModifier(0.1f, 1.0f, LAF.BUTTON_ALPHA))); 
		}
	}

	public float[] getButtonSelColor() {
		return buttonSelColor;
	}

	/**
	 * Takes effect at the next selection; the current tint is not changed.
	 */
	public void setButtonSelColor(float[] buttonSelColor) {
		this.buttonSelColor = buttonSelColor;
	}

	public float getButtonSelAlpha() {
		return buttonSelAlpha;
	}

	public void setButtonSelAlpha(float buttonSelAlpha) {
		this.buttonSelAlpha = buttonSelAlpha;
	}

	public float[] getButtonColor() {
		return buttonColor;
	}

	public void setButtonColor(float[] buttonColor) {
		this.buttonColor = buttonColor;
		setColor(buttonColor[0],buttonColor[1],buttonColor[2]);
	}

	
	
	
}
