/* Stand-in for AndEngine (not served by any registry here): an entity with a width and height that can be
 * touched; scales and rotates about its centre by default; draws nothing. */
package org.andengine.entity.shape;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class RectangularShape extends Entity implements ITouchArea {

	protected float mWidth;
	protected float mHeight;

	public RectangularShape(final float pX, final float pY, final float pWidth, final float pHeight, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY);
		mWidth = pWidth;
		mHeight = pHeight;
		mScaleCenterX = pWidth * 0.5f;
		mScaleCenterY = pHeight * 0.5f;
		mRotationCenterX = pWidth * 0.5f;
		mRotationCenterY = pHeight * 0.5f;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public float getWidthScaled() {
		return mWidth * mScaleX;
	}

	/** Nothing is drawn here, so the blend function is not kept. */
	public void setBlendFunction(final int pBlendFunctionSource, final int pBlendFunctionDestination) {
	}

	/** The scene point, taken through every parent's and this shape's position, rotation and scale. */
	public boolean contains(final float pX, final float pY) {
		final float[] local = convertSceneToLocalCoordinates(pX, pY);
		return local[0] >= 0 && local[0] <= mWidth && local[1] >= 0 && local[1] <= mHeight;
	}

	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}
}
