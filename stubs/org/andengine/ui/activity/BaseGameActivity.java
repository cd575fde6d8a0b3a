/* Stand-in for AndEngine's BaseGameActivity (not served by any registry here): runs the IGameInterface life cycle on Android's callbacks and starts/stops the engine; draws nothing. */
package org.andengine.ui.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.IGameInterface;

public abstract class BaseGameActivity extends Activity implements IGameInterface {
	protected Engine mEngine;
	protected RenderSurfaceView mRenderSurfaceView;

	private boolean mGamePaused = true;
	private boolean mGameCreated;
	private boolean mCreateGameCalled;
	private boolean mActivityResumed;

	/** onCreate -> onCreateEngineOptions -> onCreateEngine -> content view with the RenderSurfaceView. */
	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		final EngineOptions engineOptions = this.onCreateEngineOptions();
		this.mEngine = this.onCreateEngine(engineOptions);
		this.applyEngineOptions(engineOptions);
		this.onSetContentView();
	}

	public Engine onCreateEngine(final EngineOptions pEngineOptions) {
		return new Engine(pEngineOptions);
	}

	private void applyEngineOptions(final EngineOptions pEngineOptions) {
		if (pEngineOptions.isFullscreen()) {
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		switch (pEngineOptions.getScreenOrientation()) {
		case LANDSCAPE_FIXED:
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			break;
		case LANDSCAPE_SENSOR:
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			break;
		case PORTRAIT_FIXED:
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
		case PORTRAIT_SENSOR:
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			break;
		}
	}

	protected abstract void onSetContentView();

	/** The first resume waits for the surface to be laid out, then creates the game; later resumes resume it. */
	@Override
	protected void onResume() {
		super.onResume();
		this.mActivityResumed = true;
		if (!this.mCreateGameCalled) {
			this.mCreateGameCalled = true;
			// The game is created on the main looper once the surface view has been laid out,
			// unlike AndEngine, where onCreateGame is started from the GL surface's creation on
			// the render thread.
			this.mRenderSurfaceView.runWhenLaidOut(new Runnable() {
				@Override
				public void run() {
					BaseGameActivity.this.onCreateGame();
				}
			});
		} else if (this.mGameCreated && this.mGamePaused) {
			this.onResumeGame();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.mActivityResumed = false;
		if (!this.mGamePaused) {
			this.onPauseGame();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.mEngine != null) {
			this.mEngine.onDestroy();
			try {
				this.onDestroyResources();
			} catch (final Exception e) {
				Log.e("AndEngine", "onDestroyResources failed", e);
			}
			this.onGameDestroyed();
			this.mEngine = null;
		}
	}

	/** onCreateResources -> onCreateScene -> engine.setScene -> onPopulateScene -> onGameCreated -> onResumeGame (if resumed). */
	private void onCreateGame() {
		if (this.mEngine == null) {
			return;
		}
		final OnPopulateSceneCallback onPopulateSceneCallback = new OnPopulateSceneCallback() {
			@Override
			public void onPopulateSceneFinished() {
				BaseGameActivity.this.onGameCreated();
				if (BaseGameActivity.this.mActivityResumed && BaseGameActivity.this.mGamePaused) {
					BaseGameActivity.this.onResumeGame();
				}
			}
		};
		final OnCreateSceneCallback onCreateSceneCallback = new OnCreateSceneCallback() {
			@Override
			public void onCreateSceneFinished(final Scene pScene) {
				BaseGameActivity.this.mEngine.setScene(pScene);
				try {
					BaseGameActivity.this.onPopulateScene(pScene, onPopulateSceneCallback);
				} catch (final Exception e) {
					throw new RuntimeException("onPopulateScene failed", e);
				}
			}
		};
		final OnCreateResourcesCallback onCreateResourcesCallback = new OnCreateResourcesCallback() {
			@Override
			public void onCreateResourcesFinished() {
				try {
					BaseGameActivity.this.onCreateScene(onCreateSceneCallback);
				} catch (final Exception e) {
					throw new RuntimeException("onCreateScene failed", e);
				}
			}
		};
		try {
			this.onCreateResources(onCreateResourcesCallback);
		} catch (final Exception e) {
			throw new RuntimeException("onCreateResources failed", e);
		}
	}

	public void onGameCreated() {
		this.mGameCreated = true;
	}

	public void onResumeGame() {
		this.mEngine.start();
		this.mGamePaused = false;
	}

	public void onPauseGame() {
		this.mGamePaused = true;
		if (this.mEngine != null) {
			this.mEngine.stop();
		}
	}

	public void onDestroyResources() throws Exception {
	}

	public void onGameDestroyed() {
	}

	public Engine getEngine() {
		return this.mEngine;
	}

	public TextureManager getTextureManager() {
		return this.mEngine.getTextureManager();
	}

	public FontManager getFontManager() {
		return this.mEngine.getFontManager();
	}

	public SoundManager getSoundManager() {
		return this.mEngine.getSoundManager();
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mEngine.getVertexBufferObjectManager();
	}
}
