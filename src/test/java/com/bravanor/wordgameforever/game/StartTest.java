/*
 * Starts the game and checks the loading dialog's title and that a GameScene is shown. Once the
 * found count shows as a number, exactly seven tiles must be enabled.
 */
package com.bravanor.wordgameforever.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;

import com.bravanor.wordgameforever.GameRun;
import com.bravanor.wordgameforever.R;
import com.bravanor.wordgameforever.game.entity.TileEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void loadsThenDealsANewGame() {
		GameRun run = GameRun.start();
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals(run.activity.getString(R.string.title_loading), shadowOf(loading).getTitle().toString());
		assertTrue(run.scene() instanceof GameScene);
		GameScene game = (GameScene) run.scene();

		// Waits up to 20 s of run time for the found count to turn into digits.
		assertTrue(run.runUntil(() -> game.foundText.getText().toString().matches("\\d+"), 20000));
		int rack = 0;
		for (TileEntity t : run.find(TileEntity.class)) {
			// Disabled tiles are skipped, so only the rack's tiles are counted.
			if (!t.isDisabled()) rack++;
		}
		assertEquals(7, rack);
		assertTrue(game.foundText.getText().toString().matches("\\d+"));
	}
}
