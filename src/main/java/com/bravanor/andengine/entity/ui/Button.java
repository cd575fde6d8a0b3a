/*
 * Labelled button built on SimpleButton. The shorter constructors fill in the default height, the
 * text offsets from LAF, or a label looked up by string resource id. All of them end in one
 * constructor that draws decoration rectangles chosen by the global LAF.BUTTON_STYLE and then
 * attaches a Text label. The decorations are translucent black or white rectangles attached as
 * children. After construction, methods change the label's string, colour and scale, and disabling
 * the button dims the label.
 */
package com.bravanor.andengine.entity.ui;

import android.opengl.GLES20;

import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.constants.LAF;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;

public class Button extends SimpleButton {

	/**
	 * Label drawn over the decorations; setText, setTextColor, the scale setters and setDisabled
	 * all act on it.
	 */
	Text text;

	/**
	 * Takes its height and label offsets from LAF and its label from a string resource looked up
	 * through GameManager.
	 */
	public Button(final int id, final Scene scene, float x, float y, float width, final Font font, int textStringResourceId){
		this(id, scene, x, y, width, LAF.BUTTON_HEIGHT, font, GameManager.getInst().getStringResource(textStringResourceId), LAF.BUTTON_TEXT_OFF_X,LAF.BUTTON_TEXT_OFF_Y);
	}
	
	public Button(final int id, final Scene scene, float x, float y, float width, final Font font, String text){
		this(id, scene, x, y, width, LAF.BUTTON_HEIGHT, font, text, LAF.BUTTON_TEXT_OFF_X,LAF.BUTTON_TEXT_OFF_Y);
	}
	
	public Button(final int id, final Scene scene, float x, float y,  float width, final Font font, String text, float ox, float oy){
		this(id, scene, x, y, width, LAF.BUTTON_HEIGHT, font, text, ox,oy);		
	}
	
	public Button(final int id, final Scene scene, float x, float y,  float width, float height, final Font font, int textStringResourceId, float ox, float oy){
		this(id, scene, x, y, width, height, font, GameManager.getInst().getStringResource(textStringResourceId), ox,oy);
	}
	
	/**
	 * Decorations are attached before the label, so the label is drawn on top of them; ox and oy
	 * place the label relative to the button's top-left.
	 */
	public Button(final int id, final Scene scene, float x, float y,  float width, float height, final Font font, String text, float ox, float oy ){
		super(id, scene, x,y,  width, height);

		
		// Highlights styles draw a faint dark band over the lower 40% and a light strip at the
		// top, both inset by the line thickness at left and right. Highlights_DarkEdge also
		// matches the separate edge-line check further down.
		if(LAF.BUTTON_STYLE == LAF.ButtonStyle.Highlights || LAF.BUTTON_STYLE == LAF.ButtonStyle.Highlights_DarkEdge ){
			// add button rect
			float buttonHighlightHeight = LAF.BUTTON_LINE_T;
			float buttonHighlightTop = LAF.BUTTON_LINE_T;
			float buttonHighlightRight = LAF.BUTTON_LINE_T;
			// Inset on both sides; for example, width 200 and thickness 2 give 196.
			float buttonHighlightWidth =  width - (buttonHighlightRight * 2);
	
			float buttonHighlightToptHeight = height*0.4f;
			// For example, height 50 and thickness 2 give a band 20 high that starts at 28, ending
			// one thickness above the bottom.
			float buttonHighlightBottom = height - buttonHighlightToptHeight - LAF.BUTTON_LINE_T;
	
			Rectangle buttonRect = new Rectangle( buttonHighlightRight, buttonHighlightBottom, buttonHighlightWidth, buttonHighlightToptHeight, GameManager.getInst().getVertexBufferObjectManager());
			buttonRect.setColor(0,0,0);
			buttonRect.setAlpha(0.08f);
			attachChild(buttonRect);  
			
			Rectangle buttonTopRect = new Rectangle( buttonHighlightRight, buttonHighlightTop,
					buttonHighlightWidth, buttonHighlightHeight, GameManager.getInst().getVertexBufferObjectManager());
			buttonTopRect.setColor(1,1,1);
			buttonTopRect.setAlpha(0.25f);
			attachChild(buttonTopRect);  
			
			}
		
		// Underline style draws one light line across the full width at the bottom.
		if(LAF.BUTTON_STYLE == LAF.ButtonStyle.Underline ){
			// add button rect
			Rectangle buttonTopRect = new Rectangle( 0, height - LAF.BUTTON_LINE_T, width, LAF.BUTTON_LINE_T, GameManager.getInst().getVertexBufferObjectManager());
			buttonTopRect.setColor(1,1,1);
			buttonTopRect.setAlpha(0.25f);
			attachChild(buttonTopRect);  
			
			}		
		// Bezel style draws dark bottom and right lines, plus a faint light line near the
		// top-left.
		if(LAF.BUTTON_STYLE == LAF.ButtonStyle.Bezel ){
			float buttonHighlightLineThickness = LAF.BUTTON_LINE_T;
			// add button rect
			Rectangle buttonBottomRect = new Rectangle( 0, height - buttonHighlightLineThickness, width, buttonHighlightLineThickness, GameManager.getInst().getVertexBufferObjectManager());
			buttonBottomRect.setColor(0,0,0);
			buttonBottomRect.setAlpha(0.14f);
			attachChild(buttonBottomRect);  
			
			// The right line leaves out one thickness at the top and one at the bottom.
			Rectangle buttonRightRect = new Rectangle( width - buttonHighlightLineThickness, buttonHighlightLineThickness, buttonHighlightLineThickness, height - (buttonHighlightLineThickness*2), GameManager.getInst().getVertexBufferObjectManager());
			buttonRightRect.setColor(0,0,0);
			buttonRightRect.setAlpha(0.14f);
			attachChild(buttonRightRect); 
			
			// For example, PAD_X 10 gives an inset of 5, so the light line is width-10 long.
			float whiteRectPad = LAF.PAD_X / 2;
			Rectangle buttonWhiteRect = new Rectangle( whiteRectPad, whiteRectPad, width-(whiteRectPad*2), buttonHighlightLineThickness, GameManager.getInst().getVertexBufferObjectManager());
			buttonWhiteRect.setColor(1,1,1);
			buttonWhiteRect.setAlpha(0.19f);
			attachChild(buttonWhiteRect);  
			}
		
		// Dark outline on all four sides. The side lines are shortened by one thickness at each
		// end so they don't overlap the top and bottom lines, where the alpha would add up.
		if(LAF.BUTTON_STYLE == LAF.ButtonStyle.DarkEdge || LAF.BUTTON_STYLE == LAF.ButtonStyle.Highlights_DarkEdge){
			// add button edge line
			float buttonHighlightLineThickness = LAF.BUTTON_LINE_T;
			// For example, height 50 and thickness 2 give sides 46 high.
			float buttonHighlightSideHeight = height - (2*buttonHighlightLineThickness);
			
			Rectangle buttonAboveRect = new Rectangle( 0, 0, width, buttonHighlightLineThickness, GameManager.getInst().getVertexBufferObjectManager());
			buttonAboveRect.setColor(0,0,0);
			buttonAboveRect.setAlpha(0.10f);
			attachChild(buttonAboveRect);  
			
			Rectangle buttonBottomRect = new Rectangle( 0, height - buttonHighlightLineThickness, width, buttonHighlightLineThickness, GameManager.getInst().getVertexBufferObjectManager());
			buttonBottomRect.setColor(0,0,0);
			buttonBottomRect.setAlpha(0.10f);
			attachChild(buttonBottomRect);  
			
			Rectangle buttonLeftRect = new Rectangle( 0, buttonHighlightLineThickness, buttonHighlightLineThickness, buttonHighlightSideHeight, GameManager.getInst().getVertexBufferObjectManager());
			buttonLeftRect.setColor(0,0,0);
			buttonLeftRect.setAlpha(0.10f);
			attachChild(buttonLeftRect);  
			
			Rectangle buttonRightRect = new Rectangle( width - buttonHighlightLineThickness, buttonHighlightLineThickness, buttonHighlightLineThickness, buttonHighlightSideHeight, GameManager.getInst().getVertexBufferObjectManager());
			buttonRightRect.setColor(0,0,0);
			buttonRightRect.setAlpha(0.10f);
			attachChild(buttonRightRect);  
		}	
		
		
		// label at the given offset
		this.text = new Text(ox, oy, font, text, GameManager.getInst().getVertexBufferObjectManager());
		// The colour comes from LAF, so every button starts with the same label colour.
		this.text.setColor(LAF.BUTTON_TEXT_COLOR[0], LAF.BUTTON_TEXT_COLOR[1], LAF.BUTTON_TEXT_COLOR[2]);
		// Blends by source alpha, so the alpha set in setDisabled fades the glyphs.
		this.text.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA); 
		attachChild(this.text);
	}
	
	/**
	 * Saves the label's scale and scale centre, replaces the string, then writes them back, so a
	 * scale set with setTextScaleX or setTextScaleY survives the change.
	 */
	public void setText(String text)
	{
		float scaleX = this.text.getScaleX();
		float scaleY = this.text.getScaleY();
		// save old scales
		float centerScaleX = this.text.getScaleCenterX();
		float centerScaleY = this.text.getScaleCenterY();
		
		// change text
		this.text.setText(text);
		
		// reset text scales
		this.text.setScaleCenter(centerScaleX, centerScaleY);
		this.text.setScale(scaleX, scaleY);
	}
	
	public void setTextColor(float r, float g, float b)
	{
		this.text.setColor(r, g, b);
	}
	
	/**
	 * Scales about the left edge, so the label shrinks or grows to the right of its fixed offset.
	 */
	public void setTextScaleX(float sx)
	{
		this.text.setScaleCenterX(0);
		this.text.setScaleX(sx);
	}
	/**
	 * Scales about the top edge, so the label's top stays at its fixed offset.
	 */
	public void setTextScaleY(float sy)
	{
		this.text.setScaleCenterY(0);
		this.text.setScaleY(sy);
	}
	
	
	/* (non-Javadoc)
	 * @see com.bravanor.andengine.entity.ui.SimpleButton#setDisabled(boolean)
	 */
	@Override
	public void setDisabled(boolean disabled) {
		// The alpha is chosen from isDisabled() after the superclass has updated its state, not
		// from the argument: 0.33 when disabled, 1 otherwise.
		super.setDisabled(disabled);
		
		if(this.isDisabled()){
			text.setAlpha(0.33f);
		}
		else
			text.setAlpha(1);
	}
	

}
