/*
 * Background that shows one whole sprite picked by a stored option. The region key is "bg_"
 * followed by the integer option value, or by its default when the option is unset. The
 * constructor and resetSprite both build that sprite and scale it by LAF.m() from its top-left
 * corner.
 */
package com.bravanor.andengine.entity.scene.background;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.util.Options;

import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;

public class OptionBackground extends SpriteBackground {
	
	public OptionBackground()
	{
		super(new Sprite(0, 0, AssetManager.getInst().getTextureRegion("bg_"+Options.getInst().getOptionAsInt(AssetManager.OPT_BG_IMGNUM, AssetManager.OPT_BG_IMGNUM_DEF)), GameManager.getInst().getVertexBufferObjectManager()));
		mEntity.setScaleCenter(0, 0);
		mEntity.setScale(LAF.m());
	}
	
	
	/**
	 * Reads the option again when called and swaps mEntity for a new sprite, so a value saved
	 * after construction selects a different region.
	 */
	public void resetSprite()
	{
		mEntity = new Sprite(0, 0, AssetManager.getInst().getTextureRegion("bg_"+Options.getInst().getOptionAsInt(AssetManager.OPT_BG_IMGNUM, AssetManager.OPT_BG_IMGNUM_DEF)), GameManager.getInst().getVertexBufferObjectManager());
		mEntity.setScaleCenter(0, 0);
		mEntity.setScale(LAF.m());	
	}

}
