/* Stand-in for AndEngine (not served by any registry here): the root of an entity tree with a background,
 * touch areas and an optional child scene (e.g. a modal menu); draws nothing. */
package org.andengine.entity.scene;

import java.util.ArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;

public class Scene extends Entity {

	private Background mBackground = new Background(0, 0, 0);
	private boolean mBackgroundEnabled = true;

	private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
	private IOnAreaTouchListener mOnAreaTouchListener;

	private Scene mParentScene;
	private Scene mChildScene;
	private boolean mChildSceneModalDraw;
	private boolean mChildSceneModalUpdate;
	private boolean mChildSceneModalTouch;

	public Scene() {
	}

	// background

	public void setBackground(final Background pBackground) {
		mBackground = pBackground;
	}

	public void setBackgroundEnabled(final boolean pEnabled) {
		mBackgroundEnabled = pEnabled;
	}

	// touch

	public void registerTouchArea(final ITouchArea pTouchArea) {
		mTouchAreas.add(pTouchArea);
	}

	public boolean unregisterTouchArea(final ITouchArea pTouchArea) {
		return mTouchAreas.remove(pTouchArea);
	}

	public void setOnAreaTouchListener(final IOnAreaTouchListener pOnAreaTouchListener) {
		mOnAreaTouchListener = pOnAreaTouchListener;
	}

	/**
	 * A child scene gets the touch first (and, when modal for touch, it stops there). Then each
	 * registered area containing the point, last registered first: its own onAreaTouched, then the
	 * area-touch listener, until one returns true.
	 */
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		if (mChildScene != null) {
			if (mChildScene.onSceneTouchEvent(pSceneTouchEvent)) {
				return true;
			}
			if (mChildSceneModalTouch) {
				return false;
			}
		}
		final float x = pSceneTouchEvent.getX();
		final float y = pSceneTouchEvent.getY();
		// a listener may register or unregister areas while the touch is handed round
		final ITouchArea[] touchAreas = mTouchAreas.toArray(new ITouchArea[mTouchAreas.size()]);
		for (int i = touchAreas.length - 1; i >= 0; i--) {
			final ITouchArea touchArea = touchAreas[i];
			if (touchArea.contains(x, y)) {
				final float[] local = touchArea.convertSceneToLocalCoordinates(x, y);
				if (touchArea.onAreaTouched(pSceneTouchEvent, local[0], local[1])) {
					return true;
				}
				if (mOnAreaTouchListener != null && mOnAreaTouchListener.onAreaTouched(pSceneTouchEvent, touchArea, local[0], local[1])) {
					return true;
				}
			}
		}
		// Touches no area takes stop here; AndEngine's Scene would next pass them to its
		// IOnSceneTouchListener, which this stub cannot hold.
		return false;
	}

	// child scene

	/** Modal draw/update/touch: while the child is set, this scene itself is not drawn/updated/touched. */
	public void setChildScene(final Scene pChildScene, final boolean pModalDraw, final boolean pModalUpdate, final boolean pModalTouch) {
		pChildScene.mParentScene = this;
		mChildScene = pChildScene;
		mChildSceneModalDraw = pModalDraw;
		mChildSceneModalUpdate = pModalUpdate;
		mChildSceneModalTouch = pModalTouch;
	}

	public Scene getChildScene() {
		return mChildScene;
	}

	public boolean hasChildScene() {
		return mChildScene != null;
	}

	public void clearChildScene() {
		mChildScene = null;
	}

	/** Closes this scene's child scene, and this scene as its parent's child scene. */
	public void back() {
		clearChildScene();
		if (mParentScene != null) {
			mParentScene.clearChildScene();
			mParentScene = null;
		}
	}

	// update and draw

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		final Scene childScene = mChildScene;
		if (childScene == null || !mChildSceneModalUpdate) {
			// The background is not stepped here, unlike AndEngine's Scene, which updates it
			// together with the entity tree.
			super.onManagedUpdate(pSecondsElapsed);
		}
		if (childScene != null) {
			childScene.onUpdate(pSecondsElapsed);
		}
	}

	@Override
	protected void onManagedDraw(final GLState pGLState, final Camera pCamera) {
		final Scene childScene = mChildScene;
		if (childScene == null || !mChildSceneModalDraw) {
			if (mBackgroundEnabled && mBackground != null) {
				mBackground.onDraw(pGLState, pCamera);
			}
			super.onManagedDraw(pGLState, pCamera);
		}
		if (childScene != null) {
			childScene.onDraw(pGLState, pCamera);
		}
	}
}
