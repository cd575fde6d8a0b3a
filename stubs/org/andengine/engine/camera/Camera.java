/* Stand-in for AndEngine's Camera (not served by any registry here): the scene rectangle, its HUD and the surface it maps touches from; draws nothing. */
package org.andengine.engine.camera;

import org.andengine.engine.camera.hud.HUD;

public class Camera {
	private final float mXMin;
	private final float mYMin;
	private final float mWidth;
	private final float mHeight;

	private HUD mHUD;

	private int mSurfaceX;
	private int mSurfaceY;
	private int mSurfaceWidth;
	private int mSurfaceHeight;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mXMin = pX;
		this.mYMin = pY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public float getXMin() {
		return this.mXMin;
	}

	public float getYMin() {
		return this.mYMin;
	}

	public float getWidth() {
		return this.mWidth;
	}

	public float getHeight() {
		return this.mHeight;
	}

	public HUD getHUD() {
		return this.mHUD;
	}

	public void setHUD(final HUD pHUD) {
		this.mHUD = pHUD;
	}

	public boolean hasHUD() {
		return this.mHUD != null;
	}

	public void setSurfaceSize(final int pSurfaceX, final int pSurfaceY, final int pSurfaceWidth, final int pSurfaceHeight) {
		this.mSurfaceX = pSurfaceX;
		this.mSurfaceY = pSurfaceY;
		this.mSurfaceWidth = pSurfaceWidth;
		this.mSurfaceHeight = pSurfaceHeight;
	}

	public int getSurfaceX() {
		return this.mSurfaceX;
	}

	public int getSurfaceY() {
		return this.mSurfaceY;
	}

	public int getSurfaceWidth() {
		return this.mSurfaceWidth;
	}

	public int getSurfaceHeight() {
		return this.mSurfaceHeight;
	}

	/** Surface pixel to scene x; with no surface size yet the pixel is taken as is. */
	public float convertSurfaceToSceneX(final float pSurfaceX) {
		if (this.mSurfaceWidth <= 0) {
			return pSurfaceX;
		}
		return this.mXMin + (pSurfaceX - this.mSurfaceX) * this.mWidth / this.mSurfaceWidth;
	}

	public float convertSurfaceToSceneY(final float pSurfaceY) {
		if (this.mSurfaceHeight <= 0) {
			return pSurfaceY;
		}
		return this.mYMin + (pSurfaceY - this.mSurfaceY) * this.mHeight / this.mSurfaceHeight;
	}

	/** Steps the HUD, if any. */
	public void onUpdate(final float pSecondsElapsed) {
		// No chase entity is followed here, unlike AndEngine's Camera, which moves to it after the
		// HUD.
		final HUD hud = this.mHUD;
		if (hud != null) {
			hud.onUpdate(pSecondsElapsed);
		}
	}
}
