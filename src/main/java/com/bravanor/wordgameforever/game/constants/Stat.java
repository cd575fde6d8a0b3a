/*
 * Three-letter string codes for game statistics, named for counts of words of three to seven
 * letters, total free hints, the best word and its score, and the highest combo.
 */
package com.bravanor.wordgameforever.game.constants;

public class Stat {
	
	public static final String NUMBER_3S = "N3S";
	public static final String NUMBER_4S = "N4S";
	public static final String NUMBER_5S = "N5S";
	public static final String NUMBER_6S = "N6S";
	public static final String NUMBER_7S = "N7S";
	public static final String TOTAL_FREEHINTS  = "TFH";
	public static final String BEST_WORD  = "BWD";
	public static final String BEST_WORD_SCORE  = "BWS";
	public static final String HIGHEST_COMBO = "HCB";
}
