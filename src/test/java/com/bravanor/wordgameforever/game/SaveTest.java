package com.bravanor.wordgameforever.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.entity.ui.Button;
import com.bravanor.wordgameforever.GameRun;
import com.bravanor.wordgameforever.game.entity.TileEntity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SaveTest {

	/**
	 * With rack true this gives the enabled tiles; with false, the disabled pile tiles.
	 */
	static List<TileEntity> tiles(GameRun run, boolean rack) {
		List<TileEntity> out = new ArrayList<TileEntity>();
		for (TileEntity t : run.find(TileEntity.class)) {
			if (t.isDisabled() != rack) out.add(t);
		}
		return out;
	}

	static String letters(List<TileEntity> ts) {
		char[] c = new char[ts.size()];
		for (int i = 0; i < c.length; i++) c[i] = ts.get(i).getLetter();
		// Sorted so the comparison does not depend on the tiles' order after a restore.
		Arrays.sort(c);
		return new String(c);
	}

	/** Waits until the rack's word search has ended (so none runs on into the next start). */
	static void searched(GameRun run, GameScene g) {
		assertTrue(run.runUntil(() -> g.foundText.getText().toString().matches("\\d+"), 20000));
	}

	/** Waits until no tile is moving (a moving tile takes no taps). */
	static void settle(GameRun run) {
		// True once no tile has an entity modifier left; waits up to 5 s.
		assertTrue(run.runUntil(() -> run.find(TileEntity.class).stream().allMatch(t -> t.getEntityModifierCount() == 0), 5000));
	}

	/** Spells a listed word from the rack and submits it. */
	static void submitWord(GameRun run) {
		// The first listed word in alphabetical order, from a rack that spells at least one.
		PlayTest.submit(run, PlayTest.deal(run, (GameScene) run.scene(), 1).first());
		settle(run);
	}

	@Test
	public void pauseSavesAndNextStartResumes_tamperedSaveShowsErrorPage() throws Exception {
		GameRun run = GameRun.start();
		GameScene game = (GameScene) run.scene();
		searched(run, game);
		submitWord(run);
		assertEquals(1, game.level);
		searched(run, game);
		// Read before the restart, which replaces the scene.
		String rack = letters(tiles(run, true)), score = game.scoreText.getText().toString(),
				line = game.levelText.getText().toString();

		run.restart();
		GameScene resumed = (GameScene) run.scene();
		assertEquals(game.uuid, resumed.uuid);
		assertEquals(rack, letters(tiles(run, true)));
		assertEquals(score, resumed.scoreText.getText().toString());
		assertEquals(line, resumed.levelText.getText().toString());
		// only rack tiles take taps: a pile tile adds no letter, a rack tile does
		List<TileEntity> pile = tiles(run, false);
		// Eight pile tiles after one submitted word.
		assertEquals(8, pile.size());
		run.tap(pile.get(7));
		assertEquals("", resumed.curWordText.getText().toString());
		TileEntity first = tiles(run, true).get(0);
		run.tap(first);
		assertEquals("" + first.getLetter(), resumed.curWordText.getText().toString());
		searched(run, resumed); // the restored rack's word search ends in this process

		// the saved score edited while the app is stopped: the check fails, the error page shows
		File save = new File(run.activity.getFilesDir(), GameManager.STATE_FILE);
		run.restart(() -> {
			try {
				String xml = new String(Files.readAllBytes(save.toPath()), "UTF-8");
				// Only the first totalScore attribute is changed.
				String edited = xml.replaceFirst("totalScore=\"\\d+\"", "totalScore=\"999\"");
				// Fails if the pattern found nothing to edit.
				assertNotEquals(xml, edited);
				Files.write(save.toPath(), edited.getBytes("UTF-8"));
			} catch (java.io.IOException e) {
				throw new AssertionError(e);
			}
		});
		assertTrue(run.showsText("Save Error"));
		assertTrue(run.showsText("failed its check"));
		// The error page shows no tiles.
		assertEquals(0, tiles(run, true).size() + tiles(run, false).size());
		List<Button> email = run.find(Button.class);
		assertEquals(1, email.size());
		run.tap(email.get(0));
		Intent mail = shadowOf(run.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		// The mail body carries the saved file, edited score included.
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("totalScore=\"999\""));
	}
}
