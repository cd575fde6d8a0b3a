/*
 * Builds the store page listing a single PRO product and turns a tap on its buy button into a
 * purchase request. buildStorePage stacks text and a sprite down the page from
 * FIRST_Y_AFTER_BANNER, advancing a running y after each row. It then shows either a tinted band
 * marking the product as bought or a buy button, depending on whether the product is already
 * owned. The button reports EVT_BUY_PRO back to this scene, and manageDifferedEvent handles that
 * id while passing every other event to the base class.
 */
package com.bravanor.wordgameforever.game;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.entity.EntityHelper;
import com.bravanor.andengine.entity.scene.BaseBuyScene;
import com.bravanor.andengine.entity.scene.background.OptionBackground;
import com.bravanor.andengine.entity.ui.Button;
import com.bravanor.andengine.util.DifferedEvent;
import com.bravanor.wordgameforever.R;
import com.bravanor.wordgameforever.game.constants.Consts;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;

public class BuyScene extends BaseBuyScene
{
	static final int EVT_BUY_PRO = 1001;
	
	/**
	 * Only created in the not-owned branch, so it stays null on the owned page; EVT_BUY_PRO is
	 * given only to this button.
	 */
	Button buyProButton;

	
	public BuyScene()
	{
		super();
        setBackground(new OptionBackground());
        
   
        // Re-sorts by z-index whatever the base constructor attached.
        this.sortChildren();
	}
	
	@Override
	protected void buildStorePage()
	{
		super.buildStorePage();
		
		// The description column starts 30% across the camera, e.g. 216 on a 720-wide camera.
		final float px = LAF.PAD_X, colX = GameManager.getInst().getCameraWidth() * 0.3f;
		float y = FIRST_Y_AFTER_BANNER;

		Text restoreTxt = EntityHelper.newText(px, y, "gui_menu", LAF.TEXT_HI_COLOR, R.string.buy_store);
		page.attachChild(restoreTxt);
		
		// Each vertical step adds the height of what was just placed plus padding, so the next row
		// starts below it.
		y += restoreTxt.getHeight() + LAF.PAD_Y * 3f;
		
		Sprite pro = new Sprite(px, y, AssetManager.getInst().getTextureRegion("buy_probg"), this.getVBOMan());
		page.attachChild(pro);

		Text powerupTitleTxt = EntityHelper.newText(px + LAF.mFloat(12), y + pro.getHeight() * 0.27f, "gui_title", LAF.TEXT_HI_COLOR, "PRO");
		powerupTitleTxt.setRotation(-30);
		
		page.attachChild(powerupTitleTxt);
		
		Text powerupDescTxt = EntityHelper.newText(colX, y, "gui_std", LAF.TEXT_HI_COLOR, R.string.buy_pro_title);
		powerupDescTxt.setScaleCenterX(px);
		powerupDescTxt.setScale(1.1f);
		page.attachChild(powerupDescTxt);
		
		y += LAF.PAD_Y + powerupDescTxt.getHeight();
		
		Text powerupSetTxt = EntityHelper.newText(colX + LAF.PAD_X, y, "gui_std", LAF.TEXT_REL_COLOR, R.string.buy_pro);		
		page.attachChild(powerupSetTxt);
		
		// Leaves one button height of space below the product text before the band or buy button.
		y += LAF.BUTTON_HEIGHT + LAF.PAD_Y + powerupSetTxt.getHeight();
		
		// The band is attached before its label so it is drawn underneath it; it starts one pad
		// above y and is one title-font height plus two pads tall.
		if (GameManager.getInst().ownProduct(Consts.BUY_PRO_ID))
		{
			Rectangle rect = new Rectangle(0, y - LAF.PAD_Y,
					GameManager.getInst().getCameraWidth(), LAF.FONT_GUI_TITLE_H + LAF.PAD_Y * 2f,
					this.getVBOMan());

			rect.setColor(LAF.CHECK_COLOR[0], LAF.CHECK_COLOR[1], LAF.CHECK_COLOR[2]);
			rect.setAlpha(LAF.BAND_ALPHA);
			page.attachChild(rect);
			
			Text powerupBoughttxt = EntityHelper.newText(px + LAF.PAD_X, y, "gui_menu", LAF.TITLE_COLOR, R.string.buy_pro_done);
			page.attachChild(powerupBoughttxt);
		}
		else
		{
			float cameraWidth = GameManager.getInst().getCameraWidth(), buttonWidth = cameraWidth - (2 * px);
			Font font = AssetManager.getInst().getFont("gui_std");
			// The button spans the camera width less one pad on each side.
			buyProButton = new Button(EVT_BUY_PRO, this, px, y, buttonWidth, font, GameManager.getInst().getStringResource(R.string.buy_pro_button));
			page.attachChild(buyProButton);
			
			Text restoreInstTxt = EntityHelper.newText(px, y + buyProButton.getHeight() + LAF.PAD_Y, "gui_std", LAF.TEXT_COLOR, R.string.buy_pro_price);
			page.attachChild(restoreInstTxt);
		}
	}

	@Override
	protected boolean manageDifferedEvent(DifferedEvent differedEvent)
	{
		if (differedEvent.getId() == EVT_BUY_PRO)
		{
			// Marks the button pressed and disabled before the purchase request goes out.
			buyProButton.setSelected(true);
			buyProButton.setDisabled(true);
			
			GameManager.getInst().requestPurchase(Consts.BUY_PRO_ID);
			
			return true;
		}
		
		return super.manageDifferedEvent(differedEvent);
	}
}
