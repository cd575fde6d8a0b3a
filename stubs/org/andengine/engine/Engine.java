/* Stand-in for AndEngine's Engine (not served by any registry here): keeps scene, camera, update handlers and managers, steps them (after the runnables queued for the update thread) on each update and hands queued touches to the HUD, then the scene; draws nothing. */
package org.andengine.engine;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.sensor.orientation.IOrientationListener;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.RenderSurfaceView;

/**
 * Unlike AndEngine's Engine, which starts its own update thread in the constructor and ticks
 * itself from there, this stub has no thread of its own, so nothing advances unless something
 * calls onTickUpdate or onUpdate. The update order is queued runnables first, then touches, then
 * the registered handlers, the scene and the camera, and every update hands them the uptime
 * elapsed since the last tick.
 */
public class Engine {
	private final EngineOptions mEngineOptions;
	private final Camera mCamera;
	private volatile Scene mScene;

	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private final SoundManager mSoundManager;
	private final MusicManager mMusicManager;

	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final ArrayList<TouchEvent> mTouchEvents = new ArrayList<TouchEvent>();
	private final ArrayList<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();
	private final GLState mGLState = new GLState();

	private RenderSurfaceView mRenderSurfaceView;
	private volatile boolean mRunning;
	private long mLastTickMillis;

	public Engine(final EngineOptions pEngineOptions) {
		this.mEngineOptions = pEngineOptions;
		this.mCamera = pEngineOptions.getCamera();
		this.mSoundManager = pEngineOptions.getAudioOptions().needsSound() ? new SoundManager() : null;
		this.mMusicManager = pEngineOptions.getAudioOptions().needsMusic() ? new MusicManager() : null;
	}

	/** Updates per second the RenderSurfaceView posts while the engine runs. */
	public int getFramesPerSecond() {
		return 60;
	}

	public EngineOptions getEngineOptions() {
		return this.mEngineOptions;
	}

	public Camera getCamera() {
		return this.mCamera;
	}

	public Scene getScene() {
		return this.mScene;
	}

	public void setScene(final Scene pScene) {
		this.mScene = pScene;
	}

	public TextureManager getTextureManager() {
		return this.mTextureManager;
	}

	public FontManager getFontManager() {
		return this.mFontManager;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mVertexBufferObjectManager;
	}

	public SoundManager getSoundManager() throws IllegalStateException {
		if (this.mSoundManager == null) {
			throw new IllegalStateException("To enable the SoundManager, check the EngineOptions.AudioOptions.setNeedsSound(true)!");
		}
		return this.mSoundManager;
	}

	public MusicManager getMusicManager() throws IllegalStateException {
		if (this.mMusicManager == null) {
			throw new IllegalStateException("To enable the MusicManager, check the EngineOptions.AudioOptions.setNeedsMusic(true)!");
		}
		return this.mMusicManager;
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		synchronized (this.mUpdateHandlers) {
			this.mUpdateHandlers.add(pUpdateHandler);
		}
	}

	/** Runs the runnable at the start of the next update, on the thread that steps the engine. */
	public void runOnUpdateThread(final Runnable pRunnable) {
		synchronized (this.mUpdateThreadRunnables) {
			this.mUpdateThreadRunnables.add(pRunnable);
		}
	}

	/** No orientation sensor is reachable here: nothing is registered and no readings come. */
	public boolean enableOrientationSensor(final Context pContext, final IOrientationListener pOrientationListener) {
		return false;
	}

	public boolean disableOrientationSensor(final Context pContext) {
		return false;
	}

	public void setRenderSurfaceView(final RenderSurfaceView pRenderSurfaceView) {
		this.mRenderSurfaceView = pRenderSurfaceView;
	}

	/** Called when the surface gets its size: the camera maps touches by it until the game sets another. */
	public void setSurfaceSize(final int pSurfaceWidth, final int pSurfaceHeight) {
		this.mCamera.setSurfaceSize(0, 0, pSurfaceWidth, pSurfaceHeight);
	}

	public synchronized void start() {
		if (!this.mRunning) {
			this.mLastTickMillis = SystemClock.uptimeMillis();
			this.mRunning = true;
			if (this.mRenderSurfaceView != null) {
				this.mRenderSurfaceView.startUpdates();
			}
		}
	}

	public synchronized void stop() {
		if (this.mRunning) {
			this.mRunning = false;
			if (this.mRenderSurfaceView != null) {
				this.mRenderSurfaceView.stopUpdates();
			}
		}
	}

	public boolean isRunning() {
		return this.mRunning;
	}

	/** One step of the update loop, timed by the (Robolectric-controlled) uptime clock. */
	public void onTickUpdate() {
		final long now = SystemClock.uptimeMillis();
		final long elapsedMillis = now - this.mLastTickMillis;
		this.mLastTickMillis = now;
		this.onUpdate(elapsedMillis * 1000000L);
		this.onDrawFrame();
	}

	/** The frame's draw pass, scene then HUD: the draw hooks run, though nothing is rendered. */
	private void onDrawFrame() {
		final Scene scene = this.mScene;
		if (scene != null) {
			scene.onDraw(this.mGLState, this.mCamera);
		}
		if (this.mCamera.hasHUD()) {
			this.mCamera.getHUD().onDraw(this.mGLState, this.mCamera);
		}
	}

	public void onUpdate(final long pNanosecondsElapsed) {
		final float secondsElapsed = pNanosecondsElapsed / 1000000000f;

		final Runnable[] runnables;
		synchronized (this.mUpdateThreadRunnables) {
			runnables = this.mUpdateThreadRunnables.toArray(new Runnable[this.mUpdateThreadRunnables.size()]);
			this.mUpdateThreadRunnables.clear();
		}
		for (final Runnable runnable : runnables) {
			runnable.run();
		}

		this.onUpdateTouchEvents();

		final IUpdateHandler[] handlers;
		synchronized (this.mUpdateHandlers) {
			handlers = this.mUpdateHandlers.toArray(new IUpdateHandler[this.mUpdateHandlers.size()]);
		}
		for (final IUpdateHandler handler : handlers) {
			handler.onUpdate(secondsElapsed);
		}

		final Scene scene = this.mScene;
		if (scene != null) {
			scene.onUpdate(secondsElapsed);
		}
		this.mCamera.onUpdate(secondsElapsed);
	}

	private void onUpdateTouchEvents() {
		final TouchEvent[] touchEvents;
		synchronized (this.mTouchEvents) {
			touchEvents = this.mTouchEvents.toArray(new TouchEvent[this.mTouchEvents.size()]);
			this.mTouchEvents.clear();
		}
		for (final TouchEvent touchEvent : touchEvents) {
			boolean handled = false;
			if (this.mCamera.hasHUD()) {
				handled = this.mCamera.getHUD().onSceneTouchEvent(touchEvent);
			}
			final Scene scene = this.mScene;
			if (!handled && scene != null) {
				scene.onSceneTouchEvent(touchEvent);
			}
		}
	}

	/** Touch from the surface (pixels): converted to camera coordinates and queued for the next update. */
	public boolean onTouch(final View pView, final MotionEvent pMotionEvent) {
		if (!this.mRunning) {
			return false;
		}
		final int action = pMotionEvent.getActionMasked();
		synchronized (this.mTouchEvents) {
			if (action == MotionEvent.ACTION_MOVE) {
				for (int i = 0; i < pMotionEvent.getPointerCount(); i++) {
					this.queueTouchEvent(pMotionEvent, i, TouchEvent.ACTION_MOVE);
				}
			} else if (action == MotionEvent.ACTION_CANCEL) {
				for (int i = 0; i < pMotionEvent.getPointerCount(); i++) {
					this.queueTouchEvent(pMotionEvent, i, TouchEvent.ACTION_CANCEL);
				}
			} else if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
				this.queueTouchEvent(pMotionEvent, pMotionEvent.getActionIndex(), TouchEvent.ACTION_DOWN);
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
				this.queueTouchEvent(pMotionEvent, pMotionEvent.getActionIndex(), TouchEvent.ACTION_UP);
			}
		}
		return true;
	}

	private void queueTouchEvent(final MotionEvent pMotionEvent, final int pPointerIndex, final int pAction) {
		final float sceneX = this.mCamera.convertSurfaceToSceneX(pMotionEvent.getX(pPointerIndex));
		final float sceneY = this.mCamera.convertSurfaceToSceneY(pMotionEvent.getY(pPointerIndex));
		this.mTouchEvents.add(TouchEvent.obtain(sceneX, sceneY, pAction));
	}

	/** Stops the loop and releases sounds and music. */
	public void onDestroy() {
		this.stop();
		if (this.mSoundManager != null) {
			this.mSoundManager.releaseAll();
		}
		if (this.mMusicManager != null) {
			this.mMusicManager.releaseAll();
		}
	}
}
