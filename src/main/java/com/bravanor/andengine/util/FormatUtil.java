package com.bravanor.andengine.util;

import java.util.ArrayList;

import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontUtils;

public class FormatUtil {

	/**
	 * Splits the text at white space into lines that, measured with the font, are no wider than
	 * width. A single word wider than width stands on its own line.
	 */
	public static String[] splitAtWidth(String text, Font font, int width) {
		ArrayList<String> lines = new ArrayList<String>();
		StringBuilder line = new StringBuilder();
		for (String word : text.split("\\s+")) {
			if (word.length() == 0) continue;
			// Measured only when the line already holds a word, so a word wider than width goes
			// alone. Empty text returns an empty array.
			if (line.length() > 0 && FontUtils.measureText(font, line + " " + word) > width) {
				lines.add(line.toString());
				line.setLength(0);
			}
			if (line.length() > 0) line.append(' ');
			line.append(word);
		}
		if (line.length() > 0) lines.add(line.toString());
		return lines.toArray(new String[lines.size()]);
	}
}
