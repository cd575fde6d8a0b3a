/*
 * Base AndEngine scene that draws the standard HUD title bar and turns button touches into
 * deferred events. On touch down of an enabled button, onAreaTouched queues a DifferedEvent in
 * GameManager. On the next onManagedUpdate the scene drains that queue, keeps only the events with
 * the highest touch Z when several arrive together, and passes each to manageDifferedEvent, which
 * subclasses override. It then calls GameManager.nextScene and the normal update; update and draw
 * are wrapped so any Throwable is logged instead of propagating.
 */
package com.bravanor.andengine.entity.scene;

import android.util.Log;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.entity.ui.BaseButton;
import com.bravanor.andengine.util.DifferedEvent;

import java.util.ArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.IOnAreaTouchListener;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.SurfaceGestureDetector;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class BaseScene extends Scene implements IOnAreaTouchListener,
		IOnSceneTouchListener {

	/**
	 * Start y for subclass content: mFloat(82), against the mFloat(80) bar height used by
	 * getShade.
	 */
	protected static final float FIRST_Y_AFTER_BANNER = LAF.mFloat(82f);

	/**
	 * Must be assigned and set on GameManager by the subclass before any attachToHUDStdTitleBar
	 * call, which attaches to it.
	 */
	protected HUD hud;

	protected MenuScene mMenuScene;
	/**
	 * Null by default, so onSceneTouchEvent ignores scene touches unless a subclass supplies a
	 * detector.
	 */
	protected SurfaceGestureDetector gestureDetector = null;

	public MenuScene getMenuScene() {
		return mMenuScene;
	}

	protected void clearHUD() {
		GameManager.getInst().clearHUD();
	}

	public VertexBufferObjectManager getVBOMan() {
		return GameManager.getInst().getVertexBufferObjectManager();
	}

	protected void attachToHUDStdTitleBar(final int pTitleID) {
		attachToHUDStdTitleBar(GameManager.getInst().getStringResource(pTitleID));
	}

	protected void attachToHUDStdTitleBar(final int pTitleID,
			final float scaleTitle) {
		attachToHUDStdTitleBar(
				GameManager.getInst().getStringResource(pTitleID), scaleTitle);
	}

	protected void attachToHUDStdTitleBar(final String pTitle) {
		attachToHUDStdTitleBar(pTitle, 1f);
	}

	/**
	 * The overloads above resolve string ids and default the horizontal title scale to 1.
	 */
	protected void attachToHUDStdTitleBar(final String pTitle,
			final float scaleTitle) {
		final Rectangle bar = getShade(0, 1f);
		hud.attachChild(bar);

		final Text tText = new Text(LAF.mFloat(10f), LAF.mFloat(10f),
				AssetManager.getInst().getFont("gui_title"), pTitle, getVBOMan());
		tText.setColor(LAF.TITLE_COLOR[0], LAF.TITLE_COLOR[1],
				LAF.TITLE_COLOR[2]);
		tText.setScaleCenterX(0);
		// Scaling in x only, from the left edge, keeps the title at its left margin while
		// narrowing or widening it.
		tText.setScaleX(scaleTitle);

		hud.attachChild(tText);
	}

	/**
	 * Builds a full-width band of height mFloat(80) × scale at y, tinted with BAND_COLOR and
	 * BAND_ALPHA. Optional dark and light strips, each at 7.5% opacity, are attached as children,
	 * so their positions are relative to the band: the dark one along its bottom edge, the light
	 * one along its top.
	 */
	protected Rectangle getShade(final float y, final float scale) {
		final float theH = LAF.mFloat(80f) * scale;

		final Rectangle bar = new Rectangle(0, y,
				GameManager.getInst().getCameraWidth(), theH, getVBOMan());
		bar.setColor(LAF.BAND_COLOR[0], LAF.BAND_COLOR[1], LAF.BAND_COLOR[2]);
		bar.setAlpha(LAF.BAND_ALPHA);

		// light overlay low?
		if (LAF.BAND_LOLIGHT_H > 0) {
			// e.g. scale 1, a band height of 80 and a lowlight height of 4 put the strip from 76
			// to 80 inside the band.
			final Rectangle coRect = new Rectangle(0, theH - LAF.BAND_LOLIGHT_H
					* scale, GameManager.getInst().getCameraWidth(),
					LAF.BAND_LOLIGHT_H * scale, getVBOMan());
			coRect.setColor(0f, 0f, 0f);
			coRect.setAlpha(0.075f);
			bar.attachChild(coRect);
		}
		// light overlay high?

		if (LAF.BAND_HILIGHT_H > 0) {
			final Rectangle coRect = new Rectangle(0, 0,
					GameManager.getInst().getCameraWidth(), LAF.BAND_HILIGHT_H
							* scale, getVBOMan());
			coRect.setColor(1f, 1f, 1f);
			coRect.setAlpha(0.075f);
			bar.attachChild(coRect);
		}

		return bar;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {

		final ArrayList<DifferedEvent> events = GameManager.getInst()
				.getAndClearDifferedEvents();
		if (events != null) {
			// only process heights if multiple events
			if (events.size() > 1) {
				// When several events arrive in one update, only those sharing the highest touch Z
				// survive; e.g. Z values 1, 3, 3 give maxZ 3, the Z 1 event is dropped and both Z
				// 3 events are handled.
				int maxZ = Integer.MIN_VALUE;
				int i;

				for (i = 0; i < events.size(); i++) {
					if (events.get(i).getTouchZ() > maxZ) {
						maxZ = events.get(i).getTouchZ();
					}
				}

				for (i = 0; i < events.size(); i++) {
					if (events.get(i).getTouchZ() < maxZ) {
						events.remove(i);
						// Steps back after remove so the element shifted into slot i is still
						// checked.
						i--;
					}
				}

			}

			// manage events
			for (final DifferedEvent event : events) {
				manageDifferedEvent(event);
			}
		}
		// Runs on every update, after any events have been handled and whether or not any were
		// queued.
		GameManager.getInst().nextScene();
		try {
			// Any Throwable from the update of children is logged and swallowed, so the update
			// loop keeps running; onManagedDraw does the same for drawing.
			super.onManagedUpdate(pSecondsElapsed);
		} catch (final Throwable t) {
			Log.w("FNQ", "onManagedUpdate", t);
		}

	}

	@Override
	protected void onManagedDraw(final GLState pGLState, final Camera pCamera) {
		try {
			super.onManagedDraw(pGLState, pCamera);
		} catch (final Throwable t) {
			Log.w("FNQ", "onManagedDraw", t);
		}

	}

	@Override
	public boolean onSceneTouchEvent(final Scene pScene,
			final TouchEvent pSceneTouchEvent) {
		if (gestureDetector != null) {
			Log.w("FNQ", "onSceneTouchEvent");
			return gestureDetector.onManagedTouchEvent(pSceneTouchEvent);
		}
		return false;
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
			final ITouchArea pTouchArea, final float pTouchAreaLocalX,
			final float pTouchAreaLocalY) {

		Log.d("FNQ", "onAreaTouched: " + pTouchAreaLocalX + ", "
				+ pTouchAreaLocalY);

		// enabled buttons queue an event on touch down
		if (pTouchArea instanceof BaseButton) {
			switch (pSceneTouchEvent.getAction()) {
			// Only ACTION_DOWN queues an event; moves and releases on a button do nothing here.
			case TouchEvent.ACTION_DOWN:
				final BaseButton button = (BaseButton) pTouchArea;
				if (!button.isDisabled()) {
					final DifferedEvent event = new DifferedEvent(button.getId(),
							button.getObject());
					// The button's touch Z decides which events survive the filtering in
					// onManagedUpdate when several are queued in one update.
					event.setTouchZ(button.getEventTouchZ());
					event.setSource(button);
					GameManager.getInst().addDifferedEvent(event);

					if (!button.isSilent()) {
						AssetManager.getInst().play(LAF.SFX_BUTTON_SELECT);
					}
				}
			} // end switch / only ACTION_DOWN
		} // end if is BaseButton

		// Always false, so the touch is not consumed here.
		return false;
	}

	/**
	 * Default handler; subclasses return true for events they handle and pass the rest here.
	 */
	protected boolean manageDifferedEvent(final DifferedEvent pEvent) {
		return false; // not consumed, subclasses override
	}

	/**
	 * Defaults for subclasses: the back press is not handled here and the outcome code is 0.
	 */
	public boolean onBackPressed() {
		return false;
	}

	public int onBackPressedOutcome() {
		return 0;
	}

}
