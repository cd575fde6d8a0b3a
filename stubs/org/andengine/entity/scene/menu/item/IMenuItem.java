/* Stand-in for AndEngine (not served by any registry here): an item of a menu scene (the project only refers to the type). */
package org.andengine.entity.scene.menu.item;

import org.andengine.entity.IEntity;

public interface IMenuItem extends IEntity {
}
