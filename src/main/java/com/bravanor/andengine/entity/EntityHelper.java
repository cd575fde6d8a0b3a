/*
 * Static helpers for building and pruning AndEngine entities: removing spent or recyclable
 * children, removing buttons, creating coloured Text, shrinking shapes to a width, and giving
 * column positions for evenly spaced layouts. The newText overloads all funnel into the two that
 * construct Text, resolving font names through AssetManager and resource ids through GameManager.
 * LayoutHelper is built once, lazily, and reads the camera width and LAF.PAD_X at that moment, so
 * LAF.init must have run first, and later width changes are not picked up.
 */
package com.bravanor.andengine.entity;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.entity.ui.BaseButton;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.util.HorizontalAlign;

public class EntityHelper {

	private static LayoutHelper	layoutHelper;

	/**
	 * Walks children by index; after a detach, i is stepped back so the child that shifted into
	 * the freed slot is not skipped. IExhaustible is tested first, so a child that implements both
	 * interfaces is only detached and never recycled.
	 */
	public static void manageChildEntities(Entity container) {
		for (int i = 0; i < container.getChildCount(); i++) {
			IEntity child = container.getChildByIndex(i);
			if (child instanceof IExhaustible) {
				if (((IExhaustible) child).isExausted()) {
					container.detachChild(child);
					i--;
				}
			} else if (child instanceof IPoolable) {
				IPoolable poolable = (IPoolable) child;
				if (poolable.isRecycleable()) {
					container.detachChild(child);
					i--;
					poolable.recycle();
				}
			}
		}
	}

	/**
	 * Uses the same index rewind as manageChildEntities so that consecutive buttons are all
	 * removed.
	 */
	public static void detatchChildButtons(Entity container) {
		for (int i = 0; i < container.getChildCount(); i++) {
			IEntity child = container.getChildByIndex(i);
			if (child instanceof BaseButton) {
				container.detachChild(child);
				i--;
			}
		}
	}

	/**
	 * Creates a new text.
	 */
	public static Text newText(float posX, float posY, String fontName, float[] color, int resId) {
		return newText(posX, posY, AssetManager.getInst().getFont(fontName), color, GameManager.getInst().getStringResource(resId));
	}

	/**
	 * Creates a new text.
	 */
	public static Text newText(float posX, float posY, Font font, float[] color, int resId) {
		return newText(posX, posY, font, color, GameManager.getInst().getStringResource(resId));
	}

	/**
	 * Creates a new text.
	 */
	public static Text newText(float posX, float posY, String fontName, float[] color, String string) {
		return newText(posX, posY, AssetManager.getInst().getFont(fontName), color, string);
	}

	/**
	 * Creates a new text that's been scaled.
	 */
	public static Text newText(float posX, float posY, String font, float[] color, String string, float scaleX, float scaleY) {
		Text text = newText(posX, posY, AssetManager.getInst().getFont(font), color, string);
		// A scale centre of 0 on x makes the text grow or shrink from its left edge, so posX stays
		// its left edge.
		text.setScaleCenterX(0);
		text.setScale(scaleX, scaleY);
		return text;
	}

	/**
	 * Creates a new text.
	 */
	public static Text newText(float posX, float posY, Font font, float[] color, String string) {
		// color needs at least three entries; only RGB is set and the alpha is left as it was.
		Text text = new Text(posX, posY, font, string, GameManager.getInst().getVertexBufferObjectManager());
		text.setColor(color[0], color[1], color[2]);
		return text;
	}

	/**
	 * Creates a new text.
	 */
	public static Text newText(float posX, float posY, String font, float[] color, String string, HorizontalAlign align) {
		return newText(posX, posY, AssetManager.getInst().getFont(font), color, string, align);
	}

	/**
	 * Creates a new text.
	 */
	public static Text newText(float posX, float posY, Font font, float[] color, String string, HorizontalAlign align) {
		Text text = new Text(posX, posY, font, string, GameManager.getInst().getVertexBufferObjectManager());
		text.setHorizontalAlign(align);
		text.setColor(color[0], color[1], color[2]);
		return text;
	}

	public static void scaleToWidth(RectangularShape shape, float targetWidth) {
		scaleToWidth(shape, targetWidth, 0.02f);
	}

	/**
	 * Only shrinks: shapes already narrower than the target are left alone. Example: width 300,
	 * target 240, spacing 0.02 gives 0.8 - 0.02 = 0.78, about 234 wide. The result replaces any
	 * earlier x scale rather than multiplying it.
	 */
	public static void scaleToWidth(RectangularShape shape, float targetWidth, float edgeSpacing) {
		if (shape.getWidth() > targetWidth) {
			float scale = (targetWidth / shape.getWidth()) - edgeSpacing;
			shape.setScaleCenterX(0);
			shape.setScaleX(scale);
		}
	}

	public static LayoutHelper getLayoutHelper() {
		if (layoutHelper == null)
			layoutHelper = (new EntityHelper()).new LayoutHelper();
		return layoutHelper;
	}

	public class LayoutHelper {
		/**
		 * S<n> is the column width for n columns: the camera width minus n+1 paddings, divided by
		 * n; X<n>_<k> is the left edge of column k. Example: width 480 and PAD_X 8 give S2 = (480
		 * - 24) / 2 = 228 and X2_2 = 8 + 228 + 8 = 244, so the second column ends at 472 and
		 * leaves 8 on the right.
		 */
		public float	S2		= (GameManager.getInst().getCameraWidth() - (LAF.PAD_X * 3f)) / 2f;
		public float	X2_1	= LAF.PAD_X;
		public float	X2_2	= X2_1 + S2 + LAF.PAD_X;

		public float	S3		= (GameManager.getInst().getCameraWidth() - (LAF.PAD_X * 4f)) / 3f;
		public float	X3_1	= LAF.PAD_X;
		public float	X3_2	= X3_1 + S3 + LAF.PAD_X;
		public float	X3_3	= X3_2 + S3 + LAF.PAD_X;

		public float	S4		= (GameManager.getInst().getCameraWidth() - (LAF.PAD_X * 5f)) / 4f;
		public float	X4_1	= LAF.PAD_X;
		public float	X4_2	= X4_1 + S4 + LAF.PAD_X;
		public float	X4_3	= X4_2 + S4 + LAF.PAD_X;
		public float	X4_4	= X4_3 + S4 + LAF.PAD_X;

		public float	S5		= (GameManager.getInst().getCameraWidth() - (LAF.PAD_X * 6f)) / 5f;
		public float	X5_1	= LAF.PAD_X;
		public float	X5_2	= X5_1 + S5 + LAF.PAD_X;
		public float	X5_3	= X5_2 + S5 + LAF.PAD_X;
		public float	X5_4	= X5_3 + S5 + LAF.PAD_X;
		public float	X5_5	= X5_4 + S5 + LAF.PAD_X;

		public float	S6		= (GameManager.getInst().getCameraWidth() - (LAF.PAD_X * 7f)) / 6f;
		public float	X6_1	= LAF.PAD_X;
		public float	X6_2	= X6_1 + S6 + LAF.PAD_X;
		public float	X6_3	= X6_2 + S6 + LAF.PAD_X;
		public float	X6_4	= X6_3 + S6 + LAF.PAD_X;
		public float	X6_5	= X6_4 + S6 + LAF.PAD_X;
		public float	X6_6	= X6_5 + S6 + LAF.PAD_X;

		LayoutHelper() {
		}
	}

}
