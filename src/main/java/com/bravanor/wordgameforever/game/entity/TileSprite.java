/*
 * Draws the "tile" texture region at its parent's origin with alpha blending, so its own alpha can
 * dim it. SIZE is the side of the square in scaled units, which TileEntity uses for its bounds and
 * to lay out its letter and score.
 */
package com.bravanor.wordgameforever.game.entity;

import javax.microedition.khronos.opengles.GL10;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.constants.LAF;

import org.andengine.entity.sprite.Sprite;

public class TileSprite extends Sprite {
	
	public static int SIZE = LAF.mInt(70);
	
	public TileSprite() {
		super(0, 0, AssetManager.getInst().getTextureRegion("tile"), GameManager.getInst().getVertexBufferObjectManager());
		setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}
}
