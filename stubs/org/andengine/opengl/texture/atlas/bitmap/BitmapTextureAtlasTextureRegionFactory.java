/* Stand-in for AndEngine's BitmapTextureAtlasTextureRegionFactory (not served by any registry here): opens the asset, reads its pixel size and places a region of that size on the atlas. */
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.region.TextureRegion;

public class BitmapTextureAtlasTextureRegionFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	/** A missing or undecodable asset fails with an IllegalArgumentException carrying the cause. */
	public static TextureRegion createFromAsset(final BitmapTextureAtlas pBitmapTextureAtlas, final Context pContext, final String pAssetPath, final int pTextureX, final int pTextureY) {
		final String path = sAssetBasePath + pAssetPath;
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream in = null;
		try {
			in = pContext.getAssets().open(path);
			BitmapFactory.decodeStream(in, null, options);
		} catch (final IOException e) {
			// This throws where AndEngine only logs the failed load and goes on with an empty
			// region.
			throw new IllegalArgumentException("Failed loading Bitmap asset: " + path, e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (final IOException e) {
				}
			}
		}
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			throw new IllegalArgumentException("Failed decoding Bitmap asset: " + path);
		}
		pBitmapTextureAtlas.checkSourcePosition(pTextureX, pTextureY, options.outWidth, options.outHeight);
		return new TextureRegion(pBitmapTextureAtlas, pTextureX, pTextureY, options.outWidth, options.outHeight);
	}
}
