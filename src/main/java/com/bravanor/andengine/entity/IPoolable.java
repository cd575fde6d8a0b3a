/*
 * Marks an entity that manageChildEntities detaches and then recycles once isRecycleable returns
 * true.
 */
package com.bravanor.andengine.entity;

public interface IPoolable<T> {

	public boolean isRecycleable();

	public void recycle();

}
