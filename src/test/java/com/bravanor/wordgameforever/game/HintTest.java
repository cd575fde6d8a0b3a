/*
 * Checks free hints: the +10 grant and its animation on first start, and a hint that reveals the
 * start of the highest-scoring word. It also checks how HintUtil.checkHints tops up by whole days
 * passed, up to a cap. The test edits the HLG stat directly and saves Stats before restarting, so
 * the new start reads the changed value.
 */
package com.bravanor.wordgameforever.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bravanor.andengine.util.Stats;
import com.bravanor.wordgameforever.GameRun;
import com.bravanor.wordgameforever.game.constants.Stat;
import com.bravanor.wordgameforever.game.entity.NewHintsAnimEntity;
import com.bravanor.wordgameforever.game.util.HintUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HintTest {

	static final long DAY = 24L * 60 * 60 * 1000;

	@Test
	public void grantsHintsAndRevealsTheBestWord() {
		GameRun run = GameRun.start();
		GameScene g = (GameScene) run.scene();
		assertEquals(1, run.find(NewHintsAnimEntity.class).size());
		assertTrue(run.showsText("+10"));
		assertEquals(10, Stats.getInst().getStatAsLong(Stat.TOTAL_FREEHINTS));
		assertEquals("10", g.hintNumText.getText().toString());

		String best = null;
		for (String w : PlayTest.deal(run, g, 1)) {
			if (best == null || PlayTest.score(w) > PlayTest.score(best)) best = w;
		}
		run.tap(GameScene.DIFEV_HINT_BUT);
		// A three-letter word shows one letter and a longer one shows two, masked to full length:
		// "lemon" shows as "le***".
		int shown = best.length() == 3 ? 1 : 2;
		assertEquals(best.substring(0, shown) + "*****".substring(0, best.length() - shown), g.hintText.getText().toString());
		assertTrue(g.hintEntity.isVisible());
		assertEquals("9", g.hintNumText.getText().toString());
		// Using a hint leaves the bonus at 1.
		assertEquals(1f, g.bonus, 0f);

		// two full days and an hour since the last grant: +6, the hour counts toward the next
		Stats s = Stats.getInst();
		// Moves HLG back two days and one hour.
		long last = s.getStatAsLong("HLG") - 2 * DAY - 3600000;
		s.setStat("HLG", last);
		s.save();
		run.restart();
		s = Stats.getInst();
		assertTrue(run.showsText("+6"));
		// 10 granted, minus 1 used, plus 6 for two days (3 a day) gives 15. The total of free
		// hints grows from 10 to 16.
		assertEquals(15, s.getStatAsInt("HNT"));
		assertEquals(16, s.getStatAsLong(Stat.TOTAL_FREEHINTS));
		// HLG moves on by whole days only, so the extra hour still counts toward the next grant.
		assertEquals(last + 2 * DAY, s.getStatAsLong("HLG"));
		// Less than a day is owed now, so the call adds nothing and returns 0.
		assertEquals(0, HintUtil.checkHints());

		// twenty days owed, but no more than 30 held
		s.setStat("HLG", s.getStatAsLong("HLG") - 20 * DAY);
		// Twenty days at 3 a day would be 60, but only 15 are added, up to the cap of 30. The
		// return value is the number added.
		assertEquals(15, HintUtil.checkHints());
		assertEquals(30, s.getStatAsInt("HNT"));
	}
}
