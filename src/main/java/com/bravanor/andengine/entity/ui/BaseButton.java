package com.bravanor.andengine.entity.ui;

import com.bravanor.andengine.GameManager;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;

/**
 * A rectangle that is a touch area of the scene given to it; BaseScene.onAreaTouched turns a touch
 * down on it into a DifferedEvent with its id, object and touch z, unless it is disabled.
 */
public class BaseButton extends Rectangle {

	protected int id;
	protected Scene listn;
	protected long uId = 0;

	protected boolean selected = false;
	/**
	 * Off by default: SimpleButton then only pulses on setSelected; Checkbox turns it on.
	 */
	protected boolean selectable = false;
	protected boolean disabled = false;

	/**
	 * Payload, touch z and silent flag copied into each event; subclasses set them.
	 */
	protected Object object = null;
	protected int eventTouchZ = 0;
	protected boolean silent = false;

	public BaseButton(int id, Scene listn, float pX, float pY, float width, float height) {
		super(pX, pY, width, height, GameManager.getInst().getVertexBufferObjectManager());
		this.id = id;
		this.listn = listn;
		// The button takes touches from the moment it is built, even before it is attached;
		// onDetached is the only place that removes it.
		listn.registerTouchArea(this);
	}

	@Override
	public void onDetached() {
		// Unregisters from the same scene given to the constructor, so a detached button gets no
		// more touches; nothing here registers it again on a later attach.
		listn.unregisterTouchArea(this);
		super.onDetached();
	}

	public int getId() {
		return id;
	}

	public void setUId(long uId) {
		this.uId = uId;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	public boolean isDisabled() {
		return disabled;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	public Object getObject() {
		return object;
	}

	public int getEventTouchZ() {
		return eventTouchZ;
	}

	public boolean isSilent() {
		return silent;
	}
}
