/*
 * Event value identified by an integer id, optionally carrying an arbitrary object, with a source
 * button and a touch depth that are set after construction.
 */
package com.bravanor.andengine.util;

import com.bravanor.andengine.entity.ui.BaseButton;

public class DifferedEvent {
	private int	id = -1;
	private BaseButton source = null;
	private Object obj = null;
	private int touchZ = 0;
	
	public DifferedEvent(int id) {
		super();
		this.id = id;
	}
	
	public DifferedEvent(int id, Object obj) {
		this(id);
		this.obj = obj;
	}

	public int getId() {
		return id;
	}
	
	public Object getObject() {
		return obj;
	}

	public int getTouchZ() {
		return touchZ;
	}

	public void setTouchZ(int touchZ) {
		this.touchZ = touchZ;
	}

	public BaseButton getSource() {
		return source;
	}

	public void setSource(BaseButton source) {
		this.source = source;
	}

	/**
	 * Equality and the hash use only the id, so two events with the same id count as duplicates in
	 * hash sets and maps, whatever their object, source or touchZ.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + id;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		DifferedEvent other = (DifferedEvent) obj;
		if (id != other.id)
			return false;
		return true;
	}
}
