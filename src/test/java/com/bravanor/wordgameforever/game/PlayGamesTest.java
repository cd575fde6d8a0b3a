/*
 * Checks Google Play Games from the options scene. While signed out, the first Leaderboards tap
 * signs in and opens nothing. Later taps start the leaderboard and achievement screens for a
 * result, which the shadow activity records with their request codes. After a submitted word and a
 * restart, the test reads the player's stored high score and achievement steps through
 * GameManager. It then checks sign-out, which also stops the next start from signing in. A second
 * test shows the cloud-save toggle stays disabled and unset until "Sign in to enable" completes.
 */
package com.bravanor.wordgameforever.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.util.Options;
import com.bravanor.wordgameforever.GameRun;
import com.bravanor.wordgameforever.R;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {

	/**
	 * Takes the next intent started for a result, asserts it exists and has the expected request
	 * code, and returns its action. Each call uses up one recorded intent.
	 */
	static String intentAction(GameRun run, int requestCode) {
		IntentForResult i = shadowOf(run.activity).getNextStartedActivityForResult();
		assertNotNull(i);
		assertEquals(requestCode, i.requestCode);
		return i.intent.getAction();
	}

	@Test
	public void signInFromSettingsOpensBoardsAndStoresWhatPlayPosts() {
		GameRun run = GameRun.start();
		GameManager gm = GameManager.getInst();
		assertFalse(gm.isPlaySignedIn());
		run.tap(GameScene.DIFEV_OPT_BUT);

		// signed out: Leaderboards signs in and opens nothing; pressed again it opens the boards
		run.tap(OptionsScene.EVT_LEADERBOARDS);
		assertTrue(gm.isPlaySignedIn());
		// Null proves the signing-in tap started no screen.
		assertNull(shadowOf(run.activity).getNextStartedActivityForResult());
		run.tap(OptionsScene.EVT_LEADERBOARDS);
		assertEquals(Leaderboards.ACTION_SHOW_ALL_LEADERBOARDS, intentAction(run, OptionsScene.REQUEST_LEADERBOARD));
		run.tap(OptionsScene.EVT_ACHIEVEMENTS);
		assertEquals(Achievements.ACTION_SHOW_ACHIEVEMENTS, intentAction(run, OptionsScene.REQUEST_ARCHIEVEMENTS));

		// back in the game, submit a word the rack spells
		run.back();
		GameScene game = (GameScene) run.scene();
		// minScores 1 makes sure the rack spells at least one listed word. first() is the
		// alphabetically first word of the TreeSet.
		String word = PlayTest.deal(run, game, 1).first();
		int points = PlayTest.score(word);
		PlayTest.submit(run, word);
		assertEquals(1, game.correct);

		// the score and achievement steps are stored for the player, also after a restart
		run.restart();
		gm = GameManager.getInst();
		assertTrue(gm.isPlaySignedIn());
		// await blocks on the task. The raw score stored must equal the plain letter sum of the
		// word.
		assertEquals(points, gm.loadPlayHighScore(R.string.leaderboard_best_word_score_base).await().getScore().getRawScore());
		String dedicated = run.activity.getString(R.string.achievement_dedicated);
		boolean found = false;
		for (Achievement a : gm.loadAchievement().await().getAchievements()) {
			if (a.getAchievementId().equals(dedicated)) {
				// found holds the result for the last achievement whose id matches.
				found = a.getCurrentSteps() == 1;
			}
		}
		assertTrue(found);

		// signed out: nothing to load, and the next start does not sign in by itself
		gm.playSignOut();
		// Gives the sign-out 100 ms of game time to take effect before the checks.
		run.step(100);
		assertFalse(gm.isPlaySignedIn());
		// While signed out, the load returns null instead of a task.
		assertNull(gm.loadPlayHighScore(R.string.leaderboard_best_word_score_base));
		run.restart();
		assertFalse(GameManager.getInst().isPlaySignedIn());
	}

	@Test
	public void cloudSaveIsEnabledAfterSignInToEnable() throws InterruptedException {
		GameRun run = GameRun.start();
		run.tap(GameScene.DIFEV_OPT_BUT);
		final int cloudSave = 1011, signInToEnable = 1012; // BaseOptionsScene.EVT_CLOUDSAVE, EVT_CLOUD_SIGNIN
		// Before sign-in the toggle is disabled, so the tap below leaves cldsv unset.
		assertTrue(run.button(cloudSave).isDisabled());
		run.tap(cloudSave);
		assertFalse(Options.getInst().getOptionAsBool("cldsv", false));

		run.tap(signInToEnable);
		Thread.sleep(1000); // the sign-in wait ends; the page changes only on the engine's next update
		assertTrue(run.showsText("Sign in to enable"));
		// Polls for up to 5000 ms until the engine has updated the page after sign-in.
		assertTrue(run.runUntil(() -> !run.button(cloudSave).isDisabled(), 5000));
		assertTrue(GameManager.getInst().isPlaySignedIn());
		assertFalse(run.showsText("Sign in to enable"));
		run.tap(cloudSave);
		assertTrue(run.button(cloudSave).isSelected());
		assertTrue(Options.getInst().getOptionAsBool("cldsv", false));
	}
}
