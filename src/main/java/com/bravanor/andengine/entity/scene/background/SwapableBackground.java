/*
 * Background made of one sprite whose image can be swapped by asset name. Every image keeps the
 * same scale, which is computed once at construction from the first image's original width.
 */
package com.bravanor.andengine.entity.scene.background;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.constants.LAF;

import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;

public class SwapableBackground extends SpriteBackground {
	float customScale=1;

	public SwapableBackground(float originalWidth, String firstFileName) {
		super(new Sprite(0, 0, AssetManager.getInst().getTextureRegion(firstFileName), GameManager.getInst().getVertexBufferObjectManager()));
		// Maps the original width onto LAF's base width, then applies LAF.m(); for example, base
		// 480, original 960 and m 1 give 0.5.
		this.customScale=(LAF.getBaseWidth()/originalWidth)*LAF.m();
		mEntity.setScaleCenter(0, 0);
		mEntity.setScale(customScale);
	
	}
	
	/**
	 * Reuses customScale, so a replacement image fills the screen the same way only if it has the
	 * first image's original width.
	 */
	public void newImage(String name)
	{
		mEntity = new Sprite(0, 0, AssetManager.getInst().getTextureRegion(name), GameManager.getInst().getVertexBufferObjectManager());
		mEntity.setScaleCenter(0, 0);
		mEntity.setScale(customScale);	
	}

}
