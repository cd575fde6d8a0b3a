/*
 * Drives library scenes through the real activity with GameRun. One test fills the high-score
 * table and checks the stats scene's local scores tab and the table's limit. The other puts a
 * KeyEntry keyboard on a minimal scene and types on it.
 */
package com.bravanor.andengine.entity.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.entity.scene.BaseScene;
import com.bravanor.andengine.entity.scene.BaseStatsScene;
import com.bravanor.andengine.util.DifferedEvent;
import com.bravanor.andengine.util.HiScores;
import com.bravanor.wordgameforever.GameRun;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Library parts the game does not open, driven through a caller's scene as the game drives its own. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

	/**
	 * setSceneNextTick switches only on a later frame, so 100 ms of clock are stepped before
	 * checking that the scene is current.
	 */
	static void show(GameRun run, BaseScene scene) {
		GameManager.getInst().setSceneNextTick(scene);
		run.step(100);
		assertEquals(scene, run.scene());
	}

	/**
	 * Taps the first Button whose text equals the label exactly, and fails when none matches.
	 */
	static void tapLabel(GameRun run, String label) {
		for (Button b : run.find(Button.class)) {
			if (b.text.getText().toString().equals(label)) {
				run.tap(b);
				return;
			}
		}
		throw new AssertionError("no button " + label);
	}

	@Test
	public void statsSceneListsLocalScoresHighestFirst() {
		GameRun run = GameRun.start();
		show(run, new BaseStatsScene(true));
		tapLabel(run, "Local scores");
		assertTrue(run.showsText("No local scores yet."));

		HiScores hs = HiScores.getInst();
		hs.add(hs.new Score(1200, 4));
		hs.add(hs.new Score(3000, 7));
		hs.add(hs.new Score(500, 9));
		tapLabel(run, "Statistics"); // the tab toggles back, then to the scores again
		assertTrue(!run.showsText("No local scores yet."));
		tapLabel(run, "Local scores");
		List<String> rows = new ArrayList<String>();
		for (Text t : run.find(Text.class)) {
			String s = t.getText().toString();
			// Keeps rank labels such as "1." and numbers of three or more digits, which are the
			// cells of the score rows.
			if (s.matches("\\d+\\.|\\d{3,}")) {
				rows.add(s);
				if (s.equals("500")) assertEquals(LAF.TEXT_HI_COLOR[0], t.getRed(), 0.001f); // the last added
			}
		}
		// Ranks and scores alternate, highest score first, whatever order the scores were added
		// in.
		assertEquals(Arrays.asList("1.", "3000", "2.", "1200", "3.", "500"), rows);

		// a full table keeps its best twenty: a score below them all is not kept
		for (int i = 0; i < 17; i++) hs.add(hs.new Score(600 + i, 1));
		hs.add(hs.new Score(100, 1));
		assertEquals(20, hs.size());
		assertEquals(500, hs.getLowScore());
	}

	/** The smallest caller of KeyEntry: a scene that hands its events to the keyboard. */
	static class NameScene extends BaseScene {
		KeyEntry keys;

		NameScene() {
			// The scene is its own touch listener, so key touches reach BaseScene.onAreaTouched
			// and come back as events.
			setOnAreaTouchListener(this);
			hud = new HUD();
			GameManager.getInst().setHUD(hud);
			// The last argument limits the text to 3 characters, as the test shows when D is
			// refused after CAB.
			keys = new KeyEntry(this, LAF.mFloat(200), 3);
			attachChild(keys);
		}

		@Override
		protected boolean manageDifferedEvent(DifferedEvent e) {
			// The keyboard sees each event first; only events it does not take go on to BaseScene.
			return keys.manageDifferedEvent(e) || super.manageDifferedEvent(e);
		}
	}

	@Test
	public void keyEntryTypesUpToItsMaxAndDeletes() {
		GameRun run = GameRun.start();
		NameScene scene = new NameScene();
		show(run, scene);
		for (String k : new String[] { "C", "A", "B", "D" }) tapLabel(run, k);
		assertEquals("CAB", scene.keys.getText());
		tapLabel(run, "DEL");
		tapLabel(run, "Space");
		// DEL removed the B and Space added a space, so CAB became "CA ".
		assertEquals("CA ", scene.keys.getText());
		// Four DEL taps on three characters: the extra one on empty text leaves it empty.
		for (int i = 0; i < 4; i++) tapLabel(run, "DEL");
		assertEquals("", scene.keys.getText());
	}
}
