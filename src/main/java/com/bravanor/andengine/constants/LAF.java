/*
 * Holds the app-wide look and feel as static fields: fixed RGB colours and alphas, plus sizes that
 * init derives by scaling base values laid out for a 480-wide camera. init must run before the
 * scaled fields (fonts, padding, button sizes) are read, because until then they hold zero. The m*
 * helpers apply the same multiplier to any caller's own base value, so all scaled layout follows
 * one ratio.
 */
package com.bravanor.andengine.constants;

import android.util.Log;

/**
 * <p>This controls the base layout for all scaling elements.</p>
 */
public class LAF {

	public static int			CAMERA_WIDTH			= 480;																	// 480
	private static final int	CAMERA_WIDTH_BASE		= 480;
	/**
	 * Ratio of the current camera width to the 480 base; it stays 1.0 until init runs.
	 */
	private static float		baseMulti					= 1.0f;

	// FONTS (set by init)
	public static int			FONT_GUI_STD_H;
	public static int			FONT_GUI_MENU_H;
	public static int			FONT_GUI_TITLE_H;
	
	// GENERAL PADDING (set by init)
	public static float			PAD_X;
	public static float			PAD_Y;
	
	// GENERAL STYLING
	public static float[]		TITLE_COLOR				= new float[] { 0.95f, 0.95f, 0.95f };
	/**
	 * Colour arrays are RGB components in the 0..1 range; EntityHelper.newText reads only the
	 * first three entries.
	 */
	public static float[]		COPY_COLOR				= new float[] { 0.32f, 0.32f, 0.32f };
	public static float[]		TEXT_COLOR				= new float[] { 0.2f, 0.2f, 0.2f };
	public static float[]		TEXT_HI_COLOR			= new float[] { 0.0f, 0.0f, 0.0f };
	public static float[]		TEXT_REL_COLOR		= new float[] { 0.9f, 0.9f, 0.9f };

	public static float[]		MENU_COLOR				= new float[] { 0.1f, 0.1f, 0.1f };
	public static float[]		PLAY_COLOR				= new float[] { 0.7f, 0.785f, 0.199f };
	public static float[]		BAND_COLOR				= new float[] { 0.6f, 0.6f, 0.6f };

	// BANDS (frames)
	public static float			BAND_ALPHA				= 0.4f;
	public static float			BAND_HILIGHT_H;
	public static float			BAND_LOLIGHT_H;

	// BUTTON
	public static float			BUTTON_HEIGHT;
	public static float			BUTTON_TEXT_OFF_X;									// offset of text from shape boundary
	public static float			BUTTON_TEXT_OFF_Y;									// offset of text from shape boundary
	public static float			BUTTON_LINE_T;
	public static float[]		BUTTON_TEXT_COLOR	= new float[] { 0.10f, 0.10f, 0.10f };
	public static float[]		BUTTON_COLOR			= new float[] { 0.75f, 0.75f, 0.75f };
	public static float[]		BUTTON_SEL_COLOR	= new float[] { 0.75f, 0.75f, 0.75f };
	public static float			BUTTON_ALPHA			= 0.5f;
	public static float			BUTTON_SEL_ALPHA	= 0.9f;
	public static ButtonStyle	BUTTON_STYLE			= ButtonStyle.Plain;

	// CHECK BOX
	public static float[]		CHECK_COLOR				= new float[] { 0.30f, 0.85f, 0.30f };

	// GAME
	public static String		SFX_BUTTON_SELECT	= "button_select";

	/**
	 * Each call recomputes every scaled field from the fixed base numbers, not from earlier
	 * results, so calling it again does not compound the scaling.
	 */
	public static void init(int cameraWidth) {
		CAMERA_WIDTH = cameraWidth;
		Log.d("FNQ", "Setting width: " + CAMERA_WIDTH);
		// Example: a camera width of 720 gives 1.5, so FONT_GUI_STD_H goes from 24 to 36 and
		// BUTTON_HEIGHT from 48 to 72.
		baseMulti = CAMERA_WIDTH / (float) CAMERA_WIDTH_BASE;
		Log.d("FNQ", "multiplier: " + baseMulti);

		// UPDATE all layout elements that are scaled.
		FONT_GUI_STD_H		= mInt(24);
		FONT_GUI_MENU_H		= mInt(42);
		FONT_GUI_TITLE_H	= mInt(50);
		
		PAD_X							= mFloat(8);
		PAD_Y							= mFloat(8);

		BUTTON_HEIGHT			= mFloat(48);
		BUTTON_TEXT_OFF_X	= mFloat(12);
		BUTTON_TEXT_OFF_Y	= mFloat(12);		
		BUTTON_LINE_T	= mFloat(4);
	}

	/**
	 * The cast truncates toward zero after scaling, e.g. 42 at a multiplier of 0.75 gives 31.5 and
	 * returns 31.
	 */
	public static int mInt(int in) {
		return (int) (in * baseMulti);
	}

	public static long mLong(long in) {
		return (long) (in * baseMulti);
	}

	public static float mFloat(float in) {
		return in * baseMulti;
	}

	public static float m() {
		return baseMulti;
	}

	public static int getBaseWidth() {
		return CAMERA_WIDTH_BASE;
	}

	public enum ButtonStyle {
		Plain, Highlights, Bezel, DarkEdge, Underline, Highlights_DarkEdge
	};

}
