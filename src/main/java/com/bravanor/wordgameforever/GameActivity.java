/*
 * Configures the word game on the base game activity, whose constructor gets the package, game id,
 * pro sku and a mask of Play clients to request. AndEngine's callbacks build the engine options
 * with sound and music, a frame-limited engine and the system fonts. assetsToLoad then loads
 * textures, sounds and the chosen word list, reporting progress as it goes. The scene factories
 * decide what shows: a title scene in loading or error mode, or the game scene, new or resumed
 * from a saved state.
 */
package com.bravanor.wordgameforever;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.entity.scene.BaseTitleScene;
import com.bravanor.andengine.ui.activity.BravanorGameActivity;
import com.bravanor.andengine.ui.play.GameHelper;
import com.bravanor.andengine.util.CloudLoadException;
import com.bravanor.andengine.util.Options;
import com.bravanor.andengine.util.SavedState;
import com.bravanor.play.ads.AdManager;
import com.bravanor.play.analytics.AnalyticsManager;
import com.bravanor.wordgameforever.game.GameScene;
import com.bravanor.wordgameforever.game.TitleScene;
import com.bravanor.wordgameforever.game.constants.Consts;
import com.bravanor.wordgameforever.game.constants.Option;
import com.bravanor.wordgameforever.game.util.Dict;

import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.Engine;
import org.andengine.engine.LimitedFPSEngine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.ui.IGameInterface;
import org.andengine.util.progress.IProgressListener;

/**
 * The game's activity: engine and camera set-up, fonts, textures, sounds and dictionary loading, and
 * the scenes shown at start.
 */
public class GameActivity extends BravanorGameActivity {
	/** Names the cloud save file and the bug-report subject. */
	static final String GAME_ID = "wordgameforever";
	/** Placeholder ids: no real ad unit or analytics property is configured. */
	static final String INTERSTITIAL_UNIT_ID = "test-interstitial";
	static final String ANALYTICS_ID = "test-analytics";
	static final String[] AD_KEYWORDS = { "word", "game", "puzzle" };

	public GameActivity() {
		// The mask is 1 | 8 = 9; GameHelper tests each bit to decide whether to add the Games and
		// Drive APIs.
		super(Consts.APP_PACKAGE, GAME_ID, true, null, Consts.BUY_PRO_ID, GameHelper.CLIENT_GAMES | GameHelper.CLIENT_SNAPSHOT);
	}

	@Override
	public EngineOptions onCreateEngineOptions() {
		LAF.init(LAF.CAMERA_WIDTH);
		// 800f / 480f is a 5:3 aspect ratio, about 1.667.
		EngineOptions engineOptions = initCameraAndEngineOptions(800f / 480f);
		// AndEngine creates its sound and music managers only when these flags are set, and
		// assetsToLoad relies on getSoundManager.
		engineOptions.getAudioOptions().setNeedsSound(true);
		engineOptions.getAudioOptions().setNeedsMusic(true);
		return engineOptions;
	}

	@Override
	public Engine onCreateEngine(EngineOptions pEngineOptions) {
		// Updates are capped at Consts.FPS frames per second.
		return new LimitedFPSEngine(pEngineOptions, Consts.FPS);
	}

	@Override
	protected int getLayoutID() {
		return R.layout.main;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.rendersurfaceview;
	}

	@Override
	public void onCreateResources(IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception {
		AnalyticsManager.init(this, ANALYTICS_ID);
		loadSystemFont(AssetManager.FONT_GUI_TITLE, LAF.FONT_GUI_TITLE_H, true);
		loadSystemFont(AssetManager.FONT_GUI_MENU, LAF.FONT_GUI_MENU_H, true);
		loadSystemFont(AssetManager.FONT_GUI_STD, LAF.FONT_GUI_STD_H, false);
		// AndEngine moves on to creating the scene only after this callback, so the fonts are
		// loaded before it is called.
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	protected void assetsToLoad(IProgressListener pProgressListener) throws Exception {
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		loadTexture("tile", 128, 128);
		loadTexture("buy_probg", 128, 128);
		// Loads one background for each number from 1 to Option.BG_IMGNUM_MAX inclusive, named
		// bg_1, bg_2 and so on, each in a 512 by 1024 atlas.
		for (int i = 1; i <= Option.BG_IMGNUM_MAX; i++) {
			loadTexture("bg_" + i, 512, 1024);
		}
		// Progress runs on AndEngine's 0 to 100 scale, so 30 and 40 mark points in that range.
		pProgressListener.onProgressChanged(30);

		SoundFactory.setAssetBasePath("sfx/");
		// Each name is read from sfx/NAME.wav and stored in AssetManager under the bare name; the
		// button sound's name comes from LAF.
		String[] sounds = { "tile", "fail", "found", LAF.SFX_BUTTON_SELECT };
		for (String s : sounds) {
			AssetManager.getInst().putSound(s, SoundFactory.createSoundFromAsset(getSoundManager(), this, s + ".wav"));
		}
		pProgressListener.onProgressChanged(40);

		// Loading the list chosen in the options here means later lookups do not have to load it
		// lazily; cacheDict returns at once if that list is already cached.
		Dict.inst().cacheDict((short) Options.getInst().getOptionAsInt(Option.WORD_LIST, Option.WORD_LIST_DEF));
	}

	/** Loads gfx/NAME.png into its own atlas of the given size, registered under NAME. */
	private void loadTexture(String name, int atlasW, int atlasH) {
		// Each image gets its own atlas and is placed at 0,0, so the atlas must be at least as
		// large as the image; the region is registered before the atlas is loaded.
		BitmapTextureAtlas atlas = new BitmapTextureAtlas(getTextureManager(), atlasW, atlasH, TextureOptions.BILINEAR);
		AssetManager.getInst().putTextureRegion(name, BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, this, name + ".png", 0, 0));
		mEngine.getTextureManager().loadTexture(atlas);
	}

	@Override
	public Scene createLoadingScene() {
		return new TitleScene(BaseTitleScene.TitleMode.Loading);
	}

	@Override
	public Scene createLoadErrorScene() {
		return new TitleScene(BaseTitleScene.TitleMode.LoadError);
	}

	@Override
	public Scene createTitleScene(Object stick) {
		try {
			// stick is cast to GameManager.LoadOption, so it must be one or null; a null state
			// starts a new game, otherwise the game resumes from it.
			SavedState state = GameManager.getInst().getSavedState(-1, (GameManager.LoadOption) stick);
			return state == null ? new GameScene() : new GameScene(state);
		} catch (CloudLoadException ex) {
			// A failed cloud load shows the title scene in its custom error mode, carrying the
			// exception so the page can report it.
			return new TitleScene(BaseTitleScene.TitleMode.CustomError, ex);
		}
	}

	@Override
	public AdManager createAdManager() {
		return new AdManager(this, R.id.adview, R.id.fakeadview, INTERSTITIAL_UNIT_ID, AD_KEYWORDS);
	}

	@Override
	protected int getAdViewId() {
		return R.id.adview;
	}

	@Override
	protected String getAppLicenceKey() {
		return null;
	}
}
