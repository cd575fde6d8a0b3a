/* Stand-in for AndEngine (not served by any registry here): a scene's background colour; draws nothing. */
package org.andengine.entity.scene.background;

import org.andengine.engine.camera.Camera;
import org.andengine.opengl.util.GLState;

public class Background {

	private float mRed;
	private float mGreen;
	private float mBlue;

	protected Background() {
		this(0, 0, 0);
	}

	public Background(final float pRed, final float pGreen, final float pBlue) {
		mRed = pRed;
		mGreen = pGreen;
		mBlue = pBlue;
	}

	public float getRed() {
		return mRed;
	}

	public float getGreen() {
		return mGreen;
	}

	public float getBlue() {
		return mBlue;
	}

	/** Called by the scene when it is drawn; there is nothing to clear here. */
	public void onDraw(final GLState pGLState, final Camera pCamera) {
	}
}
