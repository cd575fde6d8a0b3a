/*
 * Reads a text stream fully into a String; the two wrappers open an asset or an app-private file
 * and turn any failure into null.
 */
package com.bravanor.andengine.util;

import android.content.Context;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtil {

	public static String readFileFromAssets(Context ctx, String name) {
		String rtn = null;
		try {
			InputStream is = ctx.getAssets().open(name);
			rtn = readFile(is);
		} catch (Exception e) {
			rtn = null;
		}
		return rtn;
	}

	public static String readFileFromLocal(Context ctx, String name) {
		String rtn = null;
		try {
			InputStream is = ctx.openFileInput(name);
			rtn = readFile(is);
		} catch (Exception e) {
			rtn = null;
		}
		return rtn;
	}
	
	public static String readFile(InputStream is) {
		StringBuffer sb = new StringBuffer();
		try {
			InputStreamReader r = null;
			try {
				// Uses the platform default charset and copies up to 255 characters at a time
				// until read returns -1.
				r = new InputStreamReader(is);
				char[] buf = new char[255];
				int read;
				while ((read = r.read(buf)) != -1) {
					sb.append(buf, 0, read);
				}
			} catch (FileNotFoundException fnf) {
				r.close();
				is.close();
				return null;
			} catch (Exception e) {
				// Other read errors are only logged, and the text read so far is still returned.
				Log.e("FUNQ", "Error reading file", e);
			} finally {
				try {
					r.close();
					is.close();
				} catch (Exception e2) {
				}
			}
		} catch (Exception e) {
			return null;
		}
		return sb.toString();
	}
}
