/*
 * Checks the word-bonus multiplier and the letter table under Robolectric, each test with its own
 * GameRun. The shown bonus rises with the count of correct words, is capped, and steps back down
 * to x1.0 over time. A submit is scored at the shown bonus, even after a restart. Letter scores
 * hold for either case, and the bag yields the same 98 tiles every time it is emptied.
 */
package com.bravanor.wordgameforever.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bravanor.andengine.GameManager;
import com.bravanor.wordgameforever.GameRun;
import com.bravanor.wordgameforever.game.util.LetterUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScoringRulesTest {

	@Test
	public void bonusStepsWithCorrectCountAndDecaysToOne() {
		GameRun run = GameRun.start();
		GameScene g = (GameScene) run.scene();
		// One submit on top of 199 correct words shows x2.1; the same start is reused in the next
		// test.
		g.correct = 199;
		PlayTest.submit(run, PlayTest.deal(run, g, 1).first());
		assertEquals("x2.1", g.wordBonusText.getText().toString());

		// the cap from 50000 correct, with the shortest delay, 1.75 s
		g.correct = 49999;
		PlayTest.submit(run, PlayTest.deal(run, g, 1).first());
		assertEquals("x4.0", g.wordBonusText.getText().toString());
		// Trace at the cap: still x4.0 at 1.45 s, x3.9 at 1.75 s, x3.8 by 3.0 s.
		run.step(1450);
		assertEquals("x4.0", g.wordBonusText.getText().toString());
		run.step(300);
		assertEquals("x3.9", g.wordBonusText.getText().toString());
		run.step(1250);
		assertEquals("x3.8", g.wordBonusText.getText().toString());
		// A long idle brings the text down to x1.0, and the raw bonus must not fall below 1.
		run.step(40000);
		assertEquals("x1.0", g.wordBonusText.getText().toString());
		assertTrue(g.bonus >= 1f);
	}

	@Test
	public void submitAtBonusScoresTheShownProduct() {
		GameRun run = GameRun.start();
		GameScene g = (GameScene) run.scene();
		g.correct = 199;
		PlayTest.submit(run, PlayTest.deal(run, g, 1).first());
		assertEquals("x2.1", g.wordBonusText.getText().toString());

		// the next start resumes this game with a rack that spells FRIZZY, 30 points (the tiles are
		// outside the save's checksum; the rack's seven come before the pile's)
		run.restart(() -> {
			File f = new File(run.activity.getFilesDir(), GameManager.STATE_FILE);
			try {
				// Each match is one tile's letter attribute, and appendReplacement swaps the
				// letter of the next seven in file order; m.find() fails the test if fewer than
				// seven are saved.
				Matcher m = Pattern.compile("letter=\"[A-Z]\"").matcher(new String(Files.readAllBytes(f.toPath()), "UTF-8"));
				StringBuffer xml = new StringBuffer();
				for (char c : "FRIZZYE".toCharArray()) {
					assertTrue(m.find());
					m.appendReplacement(xml, "letter=\"" + c + "\"");
				}
				// appendTail keeps the rest of the file unchanged after the seventh match.
				Files.write(f.toPath(), m.appendTail(xml).toString().getBytes("UTF-8"));
			} catch (IOException e) {
				throw new AssertionError(e);
			}
		});
		GameScene resumed = (GameScene) run.scene();
		assertEquals("x2.1", resumed.wordBonusText.getText().toString());
		long before = resumed.totalScore;
		PlayTest.submit(run, "FRIZZY");
		// 63 = FRIZZY's 30 points × the shown 2.1.
		assertEquals(before + 63, resumed.totalScore);
	}

	@Test
	public void letterScoresAndTheBag() {
		// Both arrays are indexed from A to Z; the counts add up to 98.
		int[] scores = { 1, 3, 3, 2, 1, 4, 2, 4, 1, 8, 5, 1, 3, 1, 1, 3, 10, 1, 1, 1, 1, 4, 4, 8, 4, 10 };
		int[] counts = { 9, 2, 2, 4, 12, 2, 3, 2, 9, 1, 1, 4, 2, 6, 8, 2, 1, 6, 4, 6, 4, 2, 2, 1, 2, 1 };
		for (int i = 0; i < 26; i++) {
			assertEquals(scores[i], LetterUtil.getScore((char) ('A' + i)));
			assertEquals(scores[i], LetterUtil.getScore((char) ('a' + i)));
		}
		// A non-letter scores 0.
		assertEquals(0, LetterUtil.getScore('?'));
		// a full bag of 98 tiles, refilled when it runs out
		LetterUtil.init();
		// The second round only passes if the emptied bag is refilled whole, with the same counts.
		for (int round = 0; round < 2; round++) {
			int[] got = new int[26];
			for (int i = 0; i < 98; i++) got[LetterUtil.nextLetter() - 'A']++;
			assertArrayEquals(counts, got);
		}
	}
}
