/*
 * Holds app-wide constants: a background colour as three RGB floats in the 0 to 1 range, a
 * purchase id, the app package name and a frame rate.
 */
package com.bravanor.wordgameforever.game.constants;

public class Consts {
	
	public static final float [] BG_COLOR = new float[] { 0.15f, 0.25f, 0.40f };
	public static final String BUY_PRO_ID = "wordgameforever_pro";
	public static final String APP_PACKAGE = "com.bravanor.wordgameforever";
	public static final int FPS = 30;
}
