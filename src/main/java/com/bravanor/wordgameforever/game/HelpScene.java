/*
 * Help scene whose six pages and acknowledgement text are read from string resources and shown
 * over the options background.
 */
package com.bravanor.wordgameforever.game;

import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.entity.scene.BaseHelpScene;
import com.bravanor.andengine.entity.scene.background.OptionBackground;
import com.bravanor.wordgameforever.R;

public class HelpScene extends BaseHelpScene
{
	/**
	 * Static because it runs inside the super(...) argument list, where Java allows no instance
	 * method calls yet.
	 */
	private static String[] buildHelpPages()
	{		
		return new String[] { 
				GameManager.getInst().getStringResource(R.string.help_page1),
				GameManager.getInst().getStringResource(R.string.help_page2),
				GameManager.getInst().getStringResource(R.string.help_page3),
				GameManager.getInst().getStringResource(R.string.help_page4),
				GameManager.getInst().getStringResource(R.string.help_page5),
				GameManager.getInst().getStringResource(R.string.help_page6)};
	}
	
	public HelpScene()
	{
		super(buildHelpPages(), GameManager.getInst().getStringResource(R.string.about_ack));
		
        this.setBackground(new OptionBackground());
        this.sortChildren();
	}
}
