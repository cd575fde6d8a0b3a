package com.bravanor.wordgameforever.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.util.Options;
import com.bravanor.andengine.util.Stats;
import com.bravanor.wordgameforever.GameRun;
import com.bravanor.wordgameforever.R;
import com.bravanor.wordgameforever.game.util.Dict;


import org.andengine.audio.sound.Sound;
import org.andengine.entity.primitive.Rectangle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/** Taps a word-list box and waits until its reload dialog closes. */
	static void pickList(GameRun run, int evt) {
		run.tap(evt);
		// The tap opened the reload dialog, so it is the latest one.
		final Dialog d = ShadowDialog.getLatestDialog();
		// Fails the test if the reload has not ended within the limit.
		assertTrue(run.runUntil(() -> !d.isShowing(), 20000));
	}

	@Test
	public void optionsChangeBackgroundSoundWordListAndShowStats() {
		GameRun run = GameRun.start();
		GameScene game = (GameScene) run.scene();
		// Waits for the deal to finish, shown by the found count becoming a number, before the
		// rack is read.
		run.runUntil(() -> game.foundText.getText().toString().matches("\\d+"), 20000);
		// Kept so the test can check that Back resumes this same rack.
		String dealt = SaveTest.letters(SaveTest.tiles(run, true));
		// Seeds a best word so the settings page has a stat to show as "23 (zax)".
		Stats.getInst().setStatIfGreater("BWS", 23);
		Stats.getInst().setStat("BWD", "zax");

		run.tap(GameScene.DIFEV_OPT_BUT);
		assertTrue(run.scene() instanceof OptionsScene);
		OptionsScene opts = (OptionsScene) run.scene();
		// statistics are shown on the settings page itself
		assertTrue(run.showsText(run.activity.getString(R.string.stats_statistics)));
		assertTrue(run.showsText(run.activity.getString(R.string.stat_bestwordscore)));
		assertTrue(run.showsText("23 (zax)"));

		// background cycles 1 -> 2 -> 3 -> 4 -> 1
		run.tap(OptionsScene.EVT_BG);
		assertEquals(2, Options.getInst().getOptionAsInt("bg_img", 1));
		// From 2, three more taps go to 3, then 4, then wrap to 1.
		for (int i = 0; i < 3; i++) run.tap(OptionsScene.EVT_BG);
		assertEquals(1, Options.getInst().getOptionAsInt("bg_img", 1));

		// sound effects off: presses no longer play (nor the one turning them on); on again: they do
		Sound click = AssetManager.getInst().getSound(LAF.SFX_BUTTON_SELECT);
		assertTrue(opts.sfxCheck.isSelected());
		run.tap(OptionsScene.EVT_SFX);
		assertFalse(opts.sfxCheck.isSelected());
		assertEquals("false", Options.getInst().getOption("sfx", null));
		// Baseline taken with sound off; the BG tap below must not change it.
		int played = click.getPlayCount();
		run.tap(OptionsScene.EVT_BG);
		assertEquals(played, click.getPlayCount());
		// This tap turns sound on but plays nothing; only the BG tap after it adds one play.
		run.tap(OptionsScene.EVT_SFX);
		run.tap(OptionsScene.EVT_BG);
		assertEquals(played + 1, click.getPlayCount());
		// off, on, and off again within the check's 0.4 s flash: the box stays dim
		for (int i = 0; i < 3; i++) run.tap(OptionsScene.EVT_SFX);
		// 500 ms outlasts the 0.4 s flash, so the final state is what shows.
		run.step(500);
		assertFalse(opts.sfxCheck.isSelected());
		assertEquals(0.30f, ((Rectangle) opts.sfxCheck.getChildByIndex(0)).getAlpha(), 0.01f); // its check square

		// word list: CSW by default; TWL accepts "color", not "colour"; back to CSW the reverse
		assertTrue(opts.cswCheck.isSelected() && !opts.twlCheck.isSelected());
		// CSW is active at start, so the British spelling passes.
		assertTrue(Dict.inst().isWordInDict("colour"));
		assertFalse(Dict.inst().isWordInDict("color"));
		pickList(run, OptionsScene.EVT_TWL);
		assertTrue(opts.twlCheck.isSelected() && !opts.cswCheck.isSelected());
		assertTrue(Dict.inst().isWordInDict("color"));
		assertFalse(Dict.inst().isWordInDict("colour"));
		pickList(run, OptionsScene.EVT_CSW);
		assertTrue(opts.cswCheck.isSelected() && !opts.twlCheck.isSelected());
		assertTrue(Dict.inst().isWordInDict("colour"));
		assertFalse(Dict.inst().isWordInDict("color"));

		// Back: the game saved on leaving is resumed
		run.back();
		// Lets the scene change finish before the scene is checked.
		run.step(100);
		assertTrue(run.scene() instanceof GameScene);
		assertEquals(dealt, SaveTest.letters(SaveTest.tiles(run, true)));
	}
}
