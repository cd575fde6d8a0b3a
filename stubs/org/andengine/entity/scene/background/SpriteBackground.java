/* Stand-in for AndEngine (not served by any registry here): a background that is a sprite. */
package org.andengine.entity.scene.background;

import org.andengine.entity.sprite.Sprite;

public class SpriteBackground extends EntityBackground {

	public SpriteBackground(final Sprite pSprite) {
		super(pSprite);
	}
}
