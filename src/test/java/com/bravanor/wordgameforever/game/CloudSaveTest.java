package com.bravanor.wordgameforever.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.util.Options;
import com.bravanor.wordgameforever.GameRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CloudSaveTest {
	/**
	 * Cloud file name for this game.
	 */
	static final String NAME = GameManager.CLOUD_STATE_FILE + "wordgameforever";

	static boolean cloudHas(String uuid) {
		return GameRun.readCloud(NAME).contains("uuid=\"" + uuid + "\"");
	}

	/** Another device saves the cloud's game under another uuid (while this one is stopped). */
	static Runnable otherDeviceSaves(String uuid) {
		// Rewrites only the first uuid attribute, and reads and writes when run, not when built.
		return () -> GameRun.writeCloud(NAME, GameRun.readCloud(NAME).replaceFirst("uuid=\"[^\"]*\"", "uuid=\"" + uuid + "\""));
	}

	/** The resumed game's uuid, once its word search has ended (so none runs on into the next start). */
	static String uuid(GameRun run) {
		// foundText turns to digits when the search ends; this waits up to 20 s.
		assertTrue(run.runUntil(() -> run.scene() instanceof GameScene
				&& ((GameScene) run.scene()).foundText.getText().toString().matches("\\d+"), 20000));
		return ((GameScene) run.scene()).uuid;
	}

	@Test
	public void pauseSavesToCloud_otherGameInCloudAsksLocalDisableOrCloud() {
		GameRun run = GameRun.start();
		String local = uuid(run);
		Options.getInst().setOption(GameManager.OPT_CLOUD_SAVE, "true");
		Options.getInst().save();
		// Signed in before the restart so that its pause can save to the cloud.
		GameManager.getInst().playSignIn();
		assertTrue(GameManager.getInst().isPlaySignedIn());

		// pause saves to the cloud; the next start resumes the same game
		run.restart(() -> assertTrue(cloudHas(local)));
		assertEquals(local, uuid(run));

		// another device's game in the cloud: the conflict page; Local keeps the local game
		run.restart(otherDeviceSaves("other-device"));
		// A differing uuid in the cloud stops the start on the title page.
		assertTrue(run.scene() instanceof TitleScene);
		assertTrue(run.showsText("the same game as the one stored locally"));
		run.tap(TitleScene.EVT_CHOOSE_LOCAL);
		assertEquals(local, uuid(run));

		// the local game went back to the cloud on pause; Cloud loads the other device's game
		run.restart(() -> {
			assertTrue(cloudHas(local));
			otherDeviceSaves("other-device").run();
		});
		run.tap(TitleScene.EVT_CHOOSE_CLOUD);
		assertEquals("other-device", uuid(run));

		// Disable turns cloud saving off and keeps the local game; the next start asks nothing
		run.restart(otherDeviceSaves("third-device"));
		run.tap(TitleScene.EVT_CHOOSE_LOCAL_DISABLECLOUD);
		assertEquals("other-device", uuid(run));
		// The default is true, so false means the option was stored off.
		assertFalse(Options.getInst().getOptionAsBool(GameManager.OPT_CLOUD_SAVE, true));
		run.restart();
		assertEquals("other-device", uuid(run));
		// With cloud saving off, the cloud keeps the third device's game.
		assertTrue(cloudHas("third-device"));
	}

	@Test
	public void signedOutCloudErrorSignsInWithOneTryAgain() {
		GameRun run = GameRun.start();
		String local = uuid(run);
		Options.getInst().setOption(GameManager.OPT_CLOUD_SAVE, "true");
		Options.getInst().save();
		// Cloud saving is on but nobody is signed in, so the start stops on the title page with an
		// error.
		run.restart();
		assertTrue(run.scene() instanceof TitleScene);
		assertTrue(run.showsText("You need to be signed in to Google Play."));

		run.tap(TitleScene.EVT_TRYAGAIN);
		assertTrue(GameManager.getInst().isPlaySignedIn());
		assertEquals(local, uuid(run));
	}
}
