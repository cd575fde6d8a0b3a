/*
 * Drives the help pages reached from the options scene: turning pages, the disabled first and last
 * ends, the About page and its store button, and a BaseHelpScene with a single page. A page is
 * known by the list of texts on screen. Comparing that list before and after a tap shows that a
 * disabled button did nothing.
 */
package com.bravanor.wordgameforever.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.entity.scene.BaseHelpScene;
import com.bravanor.wordgameforever.GameRun;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {
	/**
	 * run.tap(int) and run.button(int) find buttons by these ids.
	 */
	static final int ABOUT = 0, NEXT = 1, PREV = 2, PLAY = 4; // BaseHelpScene's event ids

	@Test
	public void pagesTurnAndAboutShowsVersionAndStoreLink() {
		GameRun run = GameRun.start();
		run.tap(GameScene.DIFEV_OPT_BUT);
		run.tap(OptionsScene.EVT_HELP);
		assertTrue(run.scene() instanceof HelpScene);
		List<String> first = run.texts();
		assertTrue(first.contains("How to play"));
		assertTrue(run.button(PREV).isDisabled());
		run.tap(PREV); // disabled on page 1: nothing happens
		assertEquals(first, run.texts());

		run.tap(NEXT);
		assertTrue(run.texts().contains("Scoring"));
		assertFalse(run.showsText("How to play"));
		assertFalse(run.button(PREV).isDisabled());
		run.tap(PREV);
		assertEquals(first, run.texts());

		for (int i = 0; i < 5; i++) run.tap(NEXT); // six pages (billing is supported)
		assertTrue(run.texts().contains("Pro"));
		assertTrue(run.button(NEXT).isDisabled());
		List<String> last = run.texts();
		run.tap(NEXT);
		// Next is disabled on the last page, so a tap leaves the texts as they were.
		assertEquals(last, run.texts());

		run.tap(ABOUT);
		assertTrue(run.showsText("v1.0 (build 1)"));
		run.tap(PLAY);
		Intent store = shadowOf(run.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getDataString().startsWith("market://"));
	}

	@Test
	public void onePageHelpStaysOnItsPage() {
		GameRun run = GameRun.start();
		// The scene takes effect on the next tick, so step(100) lets it become current before the
		// checks.
		GameManager.getInst().setSceneNextTick(new BaseHelpScene(new String[] { "Only page" }, "ack"));
		run.step(100);
		assertTrue(run.button(NEXT).isDisabled());
		run.tap(NEXT);
		assertTrue(run.showsText("Only page"));
	}
}
