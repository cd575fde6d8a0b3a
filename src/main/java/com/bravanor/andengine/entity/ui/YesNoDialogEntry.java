package com.bravanor.andengine.entity.ui;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.entity.EntityHelper;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class YesNoDialogEntry extends Entity {

	private Button noButton;
	private Button yesButton;
	
	/**
	 * Standard background of GameScreen
	 * @param Y position on screen to draw dialog.
	 * @param scene
	 * @param title of dialog.
	 * @param message of dialog.
	 * @param yesText - default can be "Yes"
	 * @param noText - default can be "No"
	 * @param yesId - Button Id to return when Yes is selected.
	 * @param noId - Button Id to return when No is selected.
	 */
	public YesNoDialogEntry(float Y, Scene scene, String title, String message,
			String yesText, String noText, int yesId, int noId){
		// Defaults to a near-black background.
		this(Y,scene,title,message,yesText,noText,new float[]{.1f,.1f,.1f},yesId,noId);
	}
	/**
	 * Colored background of GameScreen
	 * <br> Uses bgColor (R,G,B) 0.0f to 1.0f: 
	 * e.g. {1.0f,0.0f,0.0f} for red background.
	 * 
	 * @param Y position on screen to draw dialog.
	 * @param scene
	 * @param title of dialog.
	 * @param message of dialog.
	 * @param yesText - default can be "Yes"
	 * @param noText - default can be "No"
	 * @param bgColor array of float background colors e.g. {1.0f,0.0f,0.0f} is red. 
	 * @param yesId - Button Id to return if Yes is selected.
	 * @param noId - Button Id to return if No is selected.
	 */
	public YesNoDialogEntry(float Y, Scene scene, String title, String message, 
			String yesText,String noText,float[] bgColor,int yesId, int noId) {
	    // Children use coordinates relative to Y.
	    super(0f, Y);
	    // Spans from Y to the screen bottom at 0.9 alpha.
	    final Rectangle bg = new Rectangle(0, 0, GameManager.getInst().getCameraWidth(), GameManager.getInst().getCameraHeight() - Y, getVBOMan());
	    bg.setColor(bgColor[0],bgColor[1],bgColor[2]);
	    bg.setAlpha(0.9f);
	    attachChild(bg);
	    
		Text titleText = EntityHelper.newText(LAF.PAD_X, LAF.PAD_Y*2, "gui_title", LAF.TITLE_COLOR, title);
		attachChild(titleText);
		// Only one message line; text longer than the screen is not wrapped here.
		Text messageText = EntityHelper.newText(LAF.PAD_X, titleText.getHeight()+LAF.PAD_Y*4f, "gui_std", LAF.TITLE_COLOR, message);
		attachChild(messageText);
	    
		EntityHelper.LayoutHelper lHelper = EntityHelper.getLayoutHelper();
		// Screen-bottom position minus Y, converted into this entity's local coordinates.
		float buttonY = GameManager.getInst().getCameraHeight() - LAF.BUTTON_HEIGHT - LAF.PAD_Y - Y;
		// No is in the left slot, Yes in the right.
		noButton = new Button(noId, scene,lHelper.X2_1, buttonY, lHelper.S2, AssetManager.getInst().getFont("gui_std"), noText);
		attachChild(noButton);
		
		yesButton = new Button(yesId, scene, lHelper.X2_2, buttonY, lHelper.S2, AssetManager.getInst().getFont("gui_std"), yesText);
		attachChild(yesButton);
		
	}
		
	private VertexBufferObjectManager getVBOMan(){
		return GameManager.getInst().getVertexBufferObjectManager();
	}
}
