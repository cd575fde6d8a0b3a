package com.bravanor.play.billing;

/**
 * Base64 encoding, handed on to the platform encoder (no line breaks).
 */
public class Base64 {

	public static String encode(byte[] source) {
		// NO_WRAP gives one line with no trailing newline; for example 3 bytes give 4 characters.
		return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
	}
}
