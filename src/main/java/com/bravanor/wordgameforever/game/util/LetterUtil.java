package com.bravanor.wordgameforever.game.util;

import org.andengine.util.math.MathUtils;

/**
 * Letters are drawn from a bag with the standard English tile distribution (98 tiles, no blanks)
 * and scored with the standard English tile values.
 */
public class LetterUtil {

	//                                     A  B  C  D  E   F  G  H  I  J  K  L  M  N  O  P  Q  R  S  T  U  V  W  X  Y  Z
	private static final int[] COUNTS = { 9, 2, 2, 4, 12, 2, 3, 2, 9, 1, 1, 4, 2, 6, 8, 2, 1, 6, 4, 6, 4, 2, 2, 1, 2, 1 };
	/**
	 * Indexed by the letter minus 'A', like COUNTS.
	 */
	private static final int[] SCORES = { 1, 3, 3, 2, 1,  4, 2, 4, 1, 8, 5, 1, 3, 1, 1, 3, 10, 1, 1, 1, 1, 4, 4, 8, 4, 10 };

	/**
	 * One bag shared by every caller; a letter drawn anywhere leaves it.
	 */
	private static final StringBuilder bag = new StringBuilder();

	/**
	 * Starts a fresh, full bag.
	 */
	public static void init() {
		bag.setLength(0);
		for (int i = 0; i < COUNTS.length; i++) {
			for (int n = 0; n < COUNTS[i]; n++) {
				// The 98 letters in alphabetical order; nextLetter supplies the randomness.
				bag.append((char) ('A' + i));
			}
		}
	}

	/**
	 * Takes a random upper-case letter out of the bag, refilling it when empty.
	 */
	public static char nextLetter() {
		// An empty bag is refilled, so draws never run out: draw 99 comes from a fresh bag.
		if (bag.length() == 0) init();
		// The upper bound is the last index of the bag.
		int i = MathUtils.random(0, bag.length() - 1);
		char c = bag.charAt(i);
		bag.deleteCharAt(i);
		return c;
	}

	/**
	 * Tile value of a letter in either case; 0 for anything else.
	 */
	public static int getScore(char c) {
		// Lower case scores the same as upper case.
		c = Character.toUpperCase(c);
		if (c < 'A' || c > 'Z') return 0;
		return SCORES[c - 'A'];
	}
}
