/*
 * Checks when the game shows its interstitial ad and what it logs for ads and screen views,
 * counting lines that Robolectric's ShadowLog caught under the Analytics and Ads tags. The
 * interstitial test moves game time forward with GameRun.step, then submits racks, so an ad can
 * only show on a submit once the countdown has passed. After that it expects nextInterstitial_s to
 * move on. The banner test saves the adtype option and restarts, so the new start reads it.
 */
package com.bravanor.wordgameforever.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bravanor.andengine.util.Options;
import com.bravanor.wordgameforever.GameRun;
import com.bravanor.wordgameforever.game.entity.TileEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	/**
	 * Log counts add up over the whole test, so each assert checks a running total: after the
	 * third submit " shown" is still 1.
	 */
	static long logged(String tag, String part) {
		return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.contains(part)).count();
	}

	/** Spells three rack letters (listed or not, both count as a submit) and submits them. */
	static void submit(GameRun run) {
		int n = 0;
		for (TileEntity t : run.find(TileEntity.class)) {
			// n++ < 3 lets only the first three enabled, unselected tiles be tapped; later tiles
			// still raise n but are skipped.
			if (!t.isDisabled() && !t.isSelected() && n++ < 3) run.tap(t);
		}
		run.tap(GameScene.DIFEV_SUBMIT_BUT);
		// Gives the submit 2000 ms of game time before the caller reads the log.
		run.step(2000);
	}

	@Test
	public void interstitialOnSubmitAfterHalfGapThenAfterEachGap() {
		GameRun run = GameRun.start();
		GameScene game = (GameScene) run.scene();
		assertTrue(run.runUntil(() -> game.mode == GameScene.Mode.PLAY, 5000));
		assertEquals(1, logged("Analytics", "screenview: screen=GameScene"));
		assertEquals(1, logged("Analytics", "category=Ads, action=Interstitial"));

		// At 200 s this first submit is too early for the ad.
		run.step(200_000);
		submit(run);
		assertEquals(0, logged("Ads", " shown"));
		run.step(10_000); // the countdown passed 210 s, but only a submit shows the ad
		assertEquals(0, logged("Ads", " shown"));
		submit(run);
		assertEquals(1, logged("Ads", "interstitial test-interstitial shown"));
		// Once the ad has shown, the countdown is expected to stand at about 420 s, within 3.
		assertEquals(420f, game.nextInterstitial_s, 3f);
		submit(run);
		assertEquals(1, logged("Ads", " shown"));
		assertEquals(0, logged("Ads", "not loaded"));

		run.tap(GameScene.DIFEV_OPT_BUT);
		assertEquals(1, logged("Analytics", "screenview: screen=OptionsScene"));
	}

	@Test
	public void bannerLeavesTheGameItsSurface() {
		GameRun run = GameRun.start();
		Options.getInst().setOption("adtype", "Banner");
		Options.getInst().save();
		run.restart();
		assertEquals(1, logged("Analytics", "category=Ads, action=Banner"));
		assertTrue(run.activity.getEngine().getCamera().getSurfaceHeight() > 0);
	}
}
