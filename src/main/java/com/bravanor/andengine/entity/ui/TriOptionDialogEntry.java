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

/**
 * Three Option dialog selector.
 *
 */
public class TriOptionDialogEntry extends Entity{

	private Button continueButton;
	private Button tryAgainButton;
	private Button exitButton;
	
	/**
	 * Standard background of GameScreen
	 * @param Y position on screen to draw dialog.
	 * @param scene
	 * @param title of dialog.
	 * @param messages lines of the dialog message.
	 * @param tryAgainText - default can be "Try Again"
	 * @param continueText - default can be "Continue"
	 * @param exitText - default can be "Exit"
	 * @param tryAgainId - Button Id to return if Try Again pressed.
	 * @param continueId - Button Id to return if Continue pressed.
	 * @param exitId - Button Id to return if Exit pressed.
	 */
	public TriOptionDialogEntry(float Y, Scene scene, String title, String[] messages, 
			String tryAgainText, String continueText, String exitText,
			int tryAgainId, int continueId, int exitId) {
		// Defaults to a near-black background.
		this(Y,scene,title,messages,tryAgainText,continueText,exitText,new float[]{.1f,.1f,.1f},tryAgainId,continueId,exitId);
	}
	
	public TriOptionDialogEntry(float Y, Scene scene,String title,String[] messages,
			String tryAgainText, String continueText, String exitText,
			float[] bgColor,int tryAgainId,int continueId, int exitId) {
		// Everything inside is positioned relative to Y, so children use local coordinates.
		super(0f, Y);
	    // Covers the screen from Y down to the bottom edge.
	    final Rectangle bg = new Rectangle(0, 0, GameManager.getInst().getCameraWidth(), GameManager.getInst().getCameraHeight() - Y, getVBOMan());
	    bg.setColor(bgColor[0],bgColor[1],bgColor[2]);
	    bg.setAlpha(0.9f);
	    attachChild(bg);
	    
	    // Title band across the top of the dialog, drawn over the background because it is
	    // attached later.
	    final Rectangle band = new Rectangle(0, 0, GameManager.getInst().getCameraWidth(), LAF.mFloat(80f), getVBOMan());
	    band.setColor(LAF.BAND_COLOR[0],LAF.BAND_COLOR[1],LAF.BAND_COLOR[2]);
	    band.setAlpha(LAF.BAND_ALPHA);
	    attachChild(band);
	    
	    
		Text titleText = EntityHelper.newText(LAF.PAD_X, LAF.PAD_Y*2, "gui_title",LAF.TITLE_COLOR, title);
		attachChild(titleText);
	    // Message lines start below the title, each placed under the previous one with half a
	    // padding gap.
	    float lineY = titleText.getHeight()+LAF.PAD_Y*4f;
	    for (String s:messages){
	    	Text messageText = EntityHelper.newText(LAF.PAD_X, lineY, "gui_std",LAF.TITLE_COLOR, s);
	    	attachChild(messageText);
	    	lineY+=(messageText.getHeight()+LAF.PAD_Y/2f);
	    }
	   
	    EntityHelper.LayoutHelper lHelper = EntityHelper.getLayoutHelper();
	    // Subtracts Y because buttons are placed inside this entity; this keeps them one padding
	    // above the screen bottom.
	    float buttonY = GameManager.getInst().getCameraHeight() - LAF.BUTTON_HEIGHT - LAF.PAD_Y - Y;
		
		// Three equal-width slots; continue is leftmost, try again in the middle, exit on the
		// right.
		continueButton= new Button(continueId, scene, lHelper.X3_1,buttonY, lHelper.S3, AssetManager.getInst().getFont("gui_std"),continueText);
		attachChild(continueButton);
		
		tryAgainButton = new Button(tryAgainId, scene, lHelper.X3_2,buttonY, lHelper.S3, AssetManager.getInst().getFont("gui_std"),tryAgainText);
		attachChild(tryAgainButton);

		exitButton = new Button(exitId, scene, lHelper.X3_3,buttonY, lHelper.S3, AssetManager.getInst().getFont("gui_std"),exitText);
		attachChild(exitButton);
	}
	
	private VertexBufferObjectManager getVBOMan(){
		return GameManager.getInst().getVertexBufferObjectManager();
	}
}
