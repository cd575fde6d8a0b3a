/* Stand-in for AndEngine (not served by any registry here): a modifier applied to an entity. */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.IModifier;

public interface IEntityModifier extends IModifier<IEntity> {

	public interface IEntityModifierListener extends IModifier.IModifierListener<IEntity> {
	}
}
