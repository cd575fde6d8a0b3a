/* Stand-in for AndEngine (not served by any registry here): keeps the entity tree, transform, the colour's
 * red and alpha, and entity modifiers; draws nothing (draw hooks are empty). */
package org.andengine.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.opengl.util.GLState;

public class Entity implements IEntity {

	private static final Comparator<IEntity> Z_INDEX_COMPARATOR = new Comparator<IEntity>() {
		@Override
		public int compare(final IEntity pA, final IEntity pB) {
			return Integer.compare(pA.getZIndex(), pB.getZIndex());
		}
	};

	protected float mX;
	protected float mY;

	protected float mRotation = 0;
	protected float mRotationCenterX = 0;
	protected float mRotationCenterY = 0;

	protected float mScaleX = 1;
	protected float mScaleY = 1;
	protected float mScaleCenterX = 0;
	protected float mScaleCenterY = 0;

	protected float mRed = 1;
	protected float mAlpha = 1;

	protected boolean mVisible = true;
	protected int mZIndex = 0;

	private IEntity mParent;
	private final ArrayList<IEntity> mChildren = new ArrayList<IEntity>();
	private final ArrayList<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();

	public Entity() {
		this(0, 0);
	}

	public Entity(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	// position, rotation, scale

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public void setX(final float pX) {
		mX = pX;
	}

	public void setY(final float pY) {
		mY = pY;
	}

	public void setPosition(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	/** Degrees, clockwise on screen, about the rotation centre. */
	public void setRotation(final float pRotation) {
		mRotation = pRotation;
	}

	public float getScaleX() {
		return mScaleX;
	}

	public float getScaleY() {
		return mScaleY;
	}

	public void setScaleX(final float pScaleX) {
		mScaleX = pScaleX;
	}

	public void setScaleY(final float pScaleY) {
		mScaleY = pScaleY;
	}

	public void setScale(final float pScale) {
		mScaleX = pScale;
		mScaleY = pScale;
	}

	public void setScale(final float pScaleX, final float pScaleY) {
		mScaleX = pScaleX;
		mScaleY = pScaleY;
	}

	public float getScaleCenterX() {
		return mScaleCenterX;
	}

	public float getScaleCenterY() {
		return mScaleCenterY;
	}

	public void setScaleCenterX(final float pScaleCenterX) {
		mScaleCenterX = pScaleCenterX;
	}

	public void setScaleCenterY(final float pScaleCenterY) {
		mScaleCenterY = pScaleCenterY;
	}

	public void setScaleCenter(final float pScaleCenterX, final float pScaleCenterY) {
		mScaleCenterX = pScaleCenterX;
		mScaleCenterY = pScaleCenterY;
	}

	// colour (not clamped: what is written is read back)

	public float getRed() {
		return mRed;
	}

	public float getAlpha() {
		return mAlpha;
	}

	public void setAlpha(final float pAlpha) {
		mAlpha = pAlpha;
	}

	/**
	 * Only red is kept: green and blue are dropped here, whereas AndEngine's Entity stores all
	 * three.
	 */
	public void setColor(final float pRed, final float pGreen, final float pBlue) {
		mRed = pRed;
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		setColor(pRed, pGreen, pBlue);
		setAlpha(pAlpha);
	}

	// flags

	/** Invisible entities are still updated; only drawing skips them. */
	public boolean isVisible() {
		return mVisible;
	}

	public void setVisible(final boolean pVisible) {
		mVisible = pVisible;
	}

	public int getZIndex() {
		return mZIndex;
	}

	/** Takes effect on the parent's next sortChildren. */
	public void setZIndex(final int pZIndex) {
		mZIndex = pZIndex;
	}

	/** Stable: children with equal z-index keep their order. */
	public void sortChildren() {
		Collections.sort(mChildren, Z_INDEX_COMPARATOR);
	}

	// tree

	public boolean hasParent() {
		return mParent != null;
	}

	public IEntity getParent() {
		return mParent;
	}

	public void setParent(final IEntity pEntity) {
		mParent = pEntity;
	}

	public int getChildCount() {
		return mChildren.size();
	}

	public IEntity getChildByIndex(final int pIndex) {
		return mChildren.get(pIndex);
	}

	/** As in AndEngine, an entity that already has a parent cannot be attached again. */
	public void attachChild(final IEntity pEntity) {
		if (pEntity.hasParent()) {
			throw new IllegalStateException("pEntity '" + pEntity.getClass().getSimpleName() + "' already has a parent: '"
					+ pEntity.getParent().getClass().getSimpleName() + "'. New parent: '" + getClass().getSimpleName() + "'!");
		}
		mChildren.add(pEntity);
		pEntity.setParent(this);
	}

	public boolean detachChild(final IEntity pEntity) {
		if (!mChildren.remove(pEntity)) {
			return false;
		}
		pEntity.setParent(null);
		pEntity.onDetached();
		return true;
	}

	public void detachChildren() {
		final IEntity[] children = mChildren.toArray(new IEntity[mChildren.size()]);
		mChildren.clear();
		for (final IEntity child : children) {
			child.setParent(null);
			child.onDetached();
		}
	}

	/** Called on this entity only, not on its descendants. */
	public void onDetached() {
	}

	// update

	/** A modifier starts on the entity's next update and is removed once finished. */
	public void registerEntityModifier(final IEntityModifier pEntityModifier) {
		mEntityModifiers.add(pEntityModifier);
	}

	public void clearEntityModifiers() {
		mEntityModifiers.clear();
	}

	public int getEntityModifierCount() {
		return mEntityModifiers.size();
	}

	public void onUpdate(final float pSecondsElapsed) {
		onManagedUpdate(pSecondsElapsed);
	}

	/** Runs the entity modifiers, then the children in order. */
	protected void onManagedUpdate(final float pSecondsElapsed) {
		// Only modifiers and children are stepped; AndEngine's Entity also runs registered update
		// handlers, which this stub cannot hold.
		if (!mEntityModifiers.isEmpty()) {
			final IEntityModifier[] modifiers = mEntityModifiers.toArray(new IEntityModifier[mEntityModifiers.size()]);
			for (final IEntityModifier modifier : modifiers) {
				// a listener may have cleared or replaced the modifiers meanwhile
				if (!mEntityModifiers.contains(modifier)) {
					continue;
				}
				modifier.onUpdate(pSecondsElapsed, this);
				if (modifier.isFinished()) {
					mEntityModifiers.remove(modifier);
				}
			}
		}
		// the size is read each time, as children may detach themselves while updating
		for (int i = 0; i < mChildren.size(); i++) {
			mChildren.get(i).onUpdate(pSecondsElapsed);
		}
	}

	// draw (no renderer here: the hooks are called in AndEngine's order and draw nothing)

	public void onDraw(final GLState pGLState, final Camera pCamera) {
		if (mVisible) {
			onManagedDraw(pGLState, pCamera);
		}
	}

	protected void onManagedDraw(final GLState pGLState, final Camera pCamera) {
		draw(pGLState, pCamera);
		for (int i = 0; i < mChildren.size(); i++) {
			mChildren.get(i).onDraw(pGLState, pCamera);
		}
	}

	protected void draw(final GLState pGLState, final Camera pCamera) {
	}

	// coordinates: scene to local undoes each ancestor's, then this entity's, position, rotation and scale

	public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
		final ArrayList<Entity> chain = new ArrayList<Entity>();
		for (IEntity entity = this; entity != null; entity = entity.getParent()) {
			// Every ancestor must be this Entity class or the cast throws; AndEngine works through
			// any IEntity and also undoes skew.
			chain.add((Entity) entity);
		}
		final float[] point = new float[] { pX, pY };
		for (int i = chain.size() - 1; i >= 0; i--) {
			chain.get(i).parentToLocal(point);
		}
		return point;
	}

	private void parentToLocal(final float[] pPoint) {
		float x = pPoint[0] - mX;
		float y = pPoint[1] - mY;
		if (mRotation != 0) {
			final double rad = Math.toRadians(mRotation);
			final float cos = (float) Math.cos(rad);
			final float sin = (float) Math.sin(rad);
			final float dx = x - mRotationCenterX;
			final float dy = y - mRotationCenterY;
			x = mRotationCenterX + dx * cos + dy * sin;
			y = mRotationCenterY - dx * sin + dy * cos;
		}
		pPoint[0] = (x - mScaleCenterX) / mScaleX + mScaleCenterX;
		pPoint[1] = (y - mScaleCenterY) / mScaleY + mScaleCenterY;
	}
}
