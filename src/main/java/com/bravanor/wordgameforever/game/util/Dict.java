package com.bravanor.wordgameforever.game.util;

import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.util.DifferedEvent;
import com.bravanor.andengine.util.Options;
import com.bravanor.wordgameforever.game.GameScene;
import com.bravanor.wordgameforever.game.constants.Option;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

/**
 * The word list in use, loaded from a gzip-compressed asset of sorted lower-case words (one a
 * line), and the search for the words a rack can spell.
 */
public class Dict {

	/**
	 * Any list other than 1 loads the CSW asset.
	 */
	private static final short LIST_TWL = 1;

	private static Dict inst;

	private String[] words = null;
	private short list = 0;

	public static synchronized Dict inst() {
		if (inst == null) inst = new Dict();
		return inst;
	}

	/**
	 * Loads word list 1 (TWL) or 2 (CSW) on the calling thread, unless it is already loaded.
	 */
	public synchronized void cacheDict(short list) {
		// Asking again for the loaded list reads nothing; a different list replaces the current
		// one.
		if (words != null && this.list == list) return;
		String name = (list == LIST_TWL) ? "dict/twl.gzip" : "dict/csw.gzip";
		ArrayList<String> loaded = new ArrayList<String>(30000);
		try {
			BufferedReader r = new BufferedReader(new InputStreamReader(new GZIPInputStream(
					GameManager.getInst().getContext().getAssets().open(name)), "UTF-8"));
			try {
				String line;
				while ((line = r.readLine()) != null) {
					// Blank lines are skipped so that the binary search sees only words.
					if (line.length() > 0) loaded.add(line);
				}
			} finally {
				r.close();
			}
		} catch (IOException e) {
			// Becomes unchecked, so loading fails with the asset name; words and list keep their
			// old values.
			throw new RuntimeException("Cannot load word list " + name, e);
		}
		// Both are set only after a full read, so a failed read never leaves a partial list.
		words = loaded.toArray(new String[loaded.size()]);
		this.list = list;
	}

	/**
	 * The loaded list, loading the one chosen in the options on first use.
	 */
	private synchronized String[] getWords() {
		if (words == null) {
			cacheDict((short) Options.getInst().getOptionAsInt(Option.WORD_LIST, Option.WORD_LIST_DEF));
		}
		return words;
	}

	public boolean isWordInDict(String word) {
		// Relies on the list being sorted. The lower-casing with Locale.UK lets "CAT" find "cat".
		return Arrays.binarySearch(getWords(), word.toLowerCase(Locale.UK)) >= 0;
	}

	/**
	 * Finds every listed word the letters of query can spell. After waiting startWait ms, and
	 * unless run has been cleared, the result is queued as GameScene.DIFEV_CB_SUGGEST_FINAL.
	 */
	public class Suggest implements Runnable {
		public String query;
		public int startWait = 0;
		/**
		 * Volatile because another thread clears it. It is checked before and after the search, so
		 * clearing it during a search drops the result but does not stop the search.
		 */
		public volatile boolean run = true;

		@Override
		public void run() {
			if (startWait > 0) {
				try {
					Thread.sleep(startWait);
				} catch (InterruptedException e) {
					// An interrupt during the wait ends the task with no result.
					return;
				}
			}
			if (!run) return;
			SugestResult res = find(query);
			if (run) {
				GameManager.getInst().addDifferedEvent(new DifferedEvent(GameScene.DIFEV_CB_SUGGEST_FINAL, res));
			}
		}

		SugestResult find(String rack) {
			// Counts only a to z; "AaB1" gives a:2 and b:1.
			int[] have = new int[26];
			rack = rack.toLowerCase(Locale.UK);
			for (int i = 0; i < rack.length(); i++) {
				char c = rack.charAt(i);
				if (c >= 'a' && c <= 'z') have[c - 'a']++;
			}

			SugestResult res = new SugestResult();
			int[] need = new int[26];
			for (String w : getWords()) {
				// The length includes non-letters in the rack, so this only skips words that
				// surely cannot fit.
				if (w.length() > rack.length()) continue;
				Arrays.fill(need, 0);
				boolean ok = true;
				for (int i = 0; i < w.length() && ok; i++) {
					int c = w.charAt(i) - 'a';
					// A character outside a to z, or one more copy than the rack holds, rejects
					// the word. With rack "tea", "eat" passes and "tee" fails at its second e.
					ok = c >= 0 && c < 26 && ++need[c] <= have[c];
				}
				if (!ok) continue;

				res.words.add(w);
				if (w.length() > res.biggest) res.biggest = w.length();
				int score = 0;
				for (int i = 0; i < w.length(); i++) {
					// Sum of tile values: "cab" scores 3+1+3 = 7.
					score += LetterUtil.getScore(w.charAt(i));
				}
				// Strictly greater, so on a tie the word earlier in the list stays best.
				if (score > res.bestScore) {
					res.bestScore = score;
					res.best = w;
				}
			}
			res.tot = res.words.size();
			return res;
		}
	}

	/**
	 * words is sorted and lower case (GameScene binary-searches it); best is null when tot is 0.
	 */
	public static class SugestResult {
		public ArrayList<String> words = new ArrayList<String>();
		public int tot = 0;
		public int biggest = 0;
		public String best = null;
		public int bestScore = 0;
	}
}
