/* Stand-in for AndEngine (not served by any registry here): a scene holding menu items (the project only
 * refers to the type and its click listener). */
package org.andengine.entity.scene.menu;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.item.IMenuItem;

public class MenuScene extends Scene {

	public interface IOnMenuItemClickListener {

		public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY);
	}
}
