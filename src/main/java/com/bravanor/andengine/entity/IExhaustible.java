/*
 * Marks an entity that EntityHelper.manageChildEntities detaches once isExausted returns true.
 */
package com.bravanor.andengine.entity;

public interface IExhaustible {

	public boolean isExausted();

}
