/*
 * Plays one rack end to end: shuffle and sort, spelling with delete and clear, a scored submit
 * that reports a missed word, a rejected unlisted word, and a Remove swap. The static helpers here
 * are also used by other tests. They read the rack as the enabled TileEntity objects sorted by x,
 * so letters gives the rack from left to right. deal waits for the game's own word search, then
 * builds its own word list by trying every ordering of the rack letters against Dict.
 */
package com.bravanor.wordgameforever.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.bravanor.andengine.util.Stats;
import com.bravanor.wordgameforever.GameRun;
import com.bravanor.wordgameforever.game.constants.Stat;
import com.bravanor.wordgameforever.game.entity.MissedAnimEntity;
import com.bravanor.wordgameforever.game.entity.TileEntity;
import com.bravanor.wordgameforever.game.util.Dict;
import com.bravanor.wordgameforever.game.util.LetterUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {

	@Test
	public void spellsSubmitsAndRearrangesARack() {
		GameRun run = GameRun.start();
		GameScene g = (GameScene) run.scene();
		// Asking for two distinct scores makes the lowest and highest listed words differ, so
		// submitting the lowest leaves the best one missed.
		TreeSet<String> words = deal(run, g, 2);

		List<TileEntity> before = rack(run);
		run.tap(GameScene.DIFEV_SHUFFLE_BUT);
		run.step(700);
		// Shuffle changes the order but keeps the same tiles.
		assertNotEquals(before, rack(run));
		assertTrue(rack(run).containsAll(before));
		run.tap(GameScene.DIFEV_SORT_BUT);
		run.step(700);
		char[] sorted = letters(rack(run)).toCharArray();
		Arrays.sort(sorted);
		assertEquals(new String(sorted), letters(rack(run)));

		// the lowest-scoring listed word, so that the best one is missed
		String word = null, best = null;
		for (String w : words) {
			if (word == null || score(w) < score(word)) word = w;
			if (best == null || score(w) > score(best)) best = w;
		}
		spell(run, word);
		assertEquals(word, g.curWordText.getText().toString());
		run.tap(GameScene.DIFEV_DELETE_BUT);
		assertEquals(word.substring(0, word.length() - 1), g.curWordText.getText().toString());
		assertEquals(word.length() - 1, selected(run));
		run.tap(GameScene.DIFEV_CLEAR_BUT);
		assertEquals("", g.curWordText.getText().toString());
		assertEquals(0, selected(run));

		float bonus = g.bonus;
		submit(run, word);
		// The int cast cuts off fractions: 9 points at bonus 1.5 would score 13.
		int points = score(word), sc = (int) (points * bonus);
		assertEquals(sc, g.totalScore);
		assertEquals(sc + ".00", g.scoreText.getText().toString());
		// The text reads correct submits, level and their ratio; after the rejected word below it
		// becomes 1 / 2 / 50.0%.
		assertEquals("1 / 1 / 100.0%", g.levelText.getText().toString());
		assertEquals("x2.0", g.wordBonusText.getText().toString());
		assertEquals(1, g.correct);
		assertEquals(1, g.combo);
		Stats st = Stats.getInst();
		// The stat's key is built from the word length: a four-letter word counts under N4S.
		assertEquals(1, st.getStatAsInt("N" + word.length() + "S"));
		assertEquals(points, st.getStatAsInt(Stat.BEST_WORD_SCORE));
		assertEquals(word, st.getStat(Stat.BEST_WORD));
		assertEquals(1, run.find(MissedAnimEntity.class).size());
		assertTrue(run.showsText("Missed: " + best));

		// an unlisted word: rejected, bonus and combo reset, the rack kept
		deal(run, g, 0);
		String r = letters(rack(run)), bad = null;
		// Reads n as three base-7 digits, one index per rack position: n = 58 gives i = 2, j = 1,
		// k = 1. That triple is skipped because j equals k. 343 = 7^3 covers every triple of a
		// seven-tile rack.
		for (int n = 0; n < 343 && bad == null; n++) {
			int i = n % 7, j = n / 7 % 7, k = n / 49;
			String w = "" + r.charAt(i) + r.charAt(j) + r.charAt(k);
			// Distinct positions keep any tile from being used twice.
			if (i != j && j != k && i != k && !Dict.inst().isWordInDict(w)) bad = w;
		}
		submit(run, bad);
		assertEquals(2, g.level);
		assertEquals(1, g.correct);
		assertEquals(0, g.combo);
		assertEquals("x1.5", g.wordBonusText.getText().toString());
		assertEquals("1 / 2 / 50.0%", g.levelText.getText().toString());
		// The score shown is sc / 2.0 with two decimals.
		assertEquals(String.format("%.2f", sc / 2.0), g.scoreText.getText().toString());
		assertEquals(r, letters(rack(run)));
		assertEquals(0, selected(run));

		// Remove swaps one tile once the buttons enable, for 0.1 of the bonus
		assertTrue(run.runUntil(() -> !g.removeButs[2].isDisabled(), 5000));
		List<TileEntity> old = rack(run);
		bonus = g.bonus;
		// DIFEV_REMOVEN + 2 targets the third tile from the left, the same index that
		// old.remove(2) takes out below.
		run.tap(GameScene.DIFEV_REMOVEN + 2);
		run.step(1500);
		assertEquals(7, rack(run).size());
		assertFalse(rack(run).contains(old.remove(2)));
		assertTrue(rack(run).containsAll(old));
		// A swap costs 0.1 of the bonus.
		assertEquals(bonus - 0.1f, g.bonus, 1e-4f);
	}

	/** Waits for the rack and its word search; redeals a tile until it spells words of minScores scores. */
	static TreeSet<String> deal(GameRun run, GameScene g, int minScores) {
		// Each pass either returns or swaps the leftmost tile and waits for the new rack's search.
		while (true) {
			assertTrue(run.runUntil(() -> g.foundText.getText().toString().matches("\\d+"), 20000));
			run.step(1500);
			TreeSet<String> words = new TreeSet<String>();
			collect("", letters(rack(run)), words);
			// Counts distinct scores, not words: two words with equal scores count once.
			if (words.stream().map(PlayTest::score).distinct().count() >= minScores) return words;
			assertTrue(run.runUntil(() -> !g.removeButs[0].isDisabled(), 5000));
			run.tap(GameScene.DIFEV_REMOVEN);
		}
	}

	/** Listed words (the game's Dict) spelt from the letters left. */
	static void collect(String w, String left, Set<String> out) {
		// Builds every ordering of every subset of the letters: 13,700 calls for seven letters.
		// The set drops the duplicates that repeated letters cause.
		if (w.length() >= 3 && Dict.inst().isWordInDict(w)) out.add(w);
		for (int i = 0; i < left.length(); i++) {
			collect(w + left.charAt(i), left.substring(0, i) + left.substring(i + 1), out);
		}
	}

	static List<TileEntity> rack(GameRun run) {
		List<TileEntity> r = new ArrayList<TileEntity>();
		for (TileEntity t : run.find(TileEntity.class)) {
			if (!t.isDisabled()) r.add(t);
		}
		// Sorting by x makes index i the i-th tile from the left.
		r.sort(Comparator.comparingDouble(TileEntity::getX));
		return r;
	}

	static String letters(List<TileEntity> tiles) {
		StringBuilder sb = new StringBuilder();
		for (TileEntity t : tiles) sb.append(t.getLetter());
		return sb.toString();
	}

	static int score(String w) {
		int s = 0;
		for (char c : w.toCharArray()) s += LetterUtil.getScore(c);
		return s;
	}

	static int selected(GameRun run) {
		int n = 0;
		for (TileEntity t : rack(run)) if (t.isSelected()) n++;
		return n;
	}

	static void spell(GameRun run, String word) {
		List<TileEntity> r = rack(run);
		for (char c : word.toCharArray()) {
			for (TileEntity t : r) {
				// Each letter taps the first matching tile not yet selected, so repeated letters
				// use different tiles. A letter with no free tile is skipped without notice.
				if (t.getLetter() == c && !t.isSelected()) {
					run.tap(t);
					break;
				}
			}
		}
	}

	static void submit(GameRun run, String word) {
		spell(run, word);
		// No game time passes here, so callers check the result right after the tap or step
		// themselves.
		run.tap(GameScene.DIFEV_SUBMIT_BUT);
	}
}
