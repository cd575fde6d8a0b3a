/*
 * Names the option keys and their default values: sound effects, the word list and the background
 * image number, whose maximum is kept here as well.
 */
package com.bravanor.wordgameforever.game.constants;

public class Option {
	
	public static final String PLAY_SFX = "sfx";
	public static final String WORD_LIST = "wordlst";
	public static final String BG_IMGNUM = "bg_img";
	public static final int WORD_LIST_DEF = 2;
	public static final int BG_IMGNUM_DEF = 1;
	/**
	 * Unlike the other members this one is not final, so code can change the cap while the app
	 * runs.
	 */
	public static int BG_IMGNUM_MAX = 4;
}
