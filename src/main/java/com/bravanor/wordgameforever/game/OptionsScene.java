/*
 * Options screen built entirely in the constructor as a column of labelled controls: a background
 * toggle, a sound checkbox, a pair of exclusive word-list checkboxes, a cloud-save option, four
 * navigation buttons and a statistics block. Layout advances a running y downwards, with controls
 * placed at 36% and 69% of the camera width. Every control reports its event id back to this
 * scene. manageDifferedEvent then updates the widget and writes and saves the matching Options
 * value, or switches scenes. Choosing a word list also reloads the dictionary in the background
 * through reloadDict.
 */
package com.bravanor.wordgameforever.game;

import android.app.Activity;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.entity.EntityHelper;
import com.bravanor.andengine.entity.scene.BaseOptionsScene;
import com.bravanor.andengine.entity.scene.background.OptionBackground;
import com.bravanor.andengine.entity.ui.Button;
import com.bravanor.andengine.entity.ui.Checkbox;
import com.bravanor.andengine.util.DifferedEvent;
import com.bravanor.andengine.util.Options;
import com.bravanor.andengine.util.Stats;
import com.bravanor.wordgameforever.R;
import com.bravanor.wordgameforever.game.constants.Consts;
import com.bravanor.wordgameforever.game.constants.Option;
import com.bravanor.wordgameforever.game.constants.Stat;
import com.bravanor.wordgameforever.game.util.Dict;
import com.bravanor.wordgameforever.game.util.HintUtil;

import java.text.NumberFormat;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.text.Text;
import org.andengine.util.ActivityUtils;
import org.andengine.util.call.Callable;
import org.andengine.util.call.Callback;

public class OptionsScene extends BaseOptionsScene
{
	Button leaderboardsButton, achievementsButton, shopButton, helpButton;
	
	Button nextCheckButton, bgButton;

	Checkbox sfxCheck, cswCheck, twlCheck;
	
	/**
	 * Kept as a field so the EVT_BG handler can call resetSprite on this same background instance
	 * after the image number changes.
	 */
	OptionBackground bg = new OptionBackground();

	static final int EVT_SFX = 0x00, EVT_BG = 0x09, EVT_CSW = 0x03, EVT_TWL = 0x04,
			EVT_LEADERBOARDS = 0x0a, EVT_ACHIEVEMENTS = 0x0b, EVT_SHOP = 0x0c, EVT_HELP = 0x0d; 	
	
    /**
     * Request codes handed to the leaderboard and achievement screens.
     */
    protected static final int REQUEST_LEADERBOARD = 1001, REQUEST_ARCHIEVEMENTS = 1002; 

	public OptionsScene()
	{
		super();
        this.setBackground(bg);
        
        // On a 720-wide camera col1 is about 259 and col2 about 497.
        final float px = LAF.PAD_X, col1 = GameManager.getInst().getCameraWidth() * 0.36f, 
        		col2 = GameManager.getInst().getCameraWidth() * 0.69f;
        float y = FIRST_Y_AFTER_BANNER + LAF.PAD_Y + LAF.PAD_Y * 3;
                
        Text bgText = EntityHelper.newText(px, y, "gui_std", LAF.TEXT_COLOR, R.string.option_bg);
        this.attachChild(bgText);
        
        // Controls are raised by mFloat(10) relative to the y of their label row.
        bgButton = new Button(EVT_BG, this, col1, y - LAF.mFloat(10), LAF.mFloat(142), AssetManager.getInst().getFont("gui_std"), "Toggle");
        this.attachChild(bgButton);

        y += LAF.BUTTON_HEIGHT + LAF.PAD_Y * 2;
        
        Text sfxText = EntityHelper.newText(px, y, "gui_std", LAF.TEXT_COLOR, R.string.option_sfx);
        this.attachChild(sfxText);
        
        sfxCheck = new Checkbox(EVT_SFX, this, col1, y - LAF.mFloat(10), LAF.BUTTON_HEIGHT, LAF.BUTTON_HEIGHT);
        // Sound counts as on when no value is stored.
        sfxCheck.setSelected(Options.getInst().getOptionAsBool(Option.PLAY_SFX, true));
        this.attachChild(sfxCheck);
        
        float y1 = y + LAF.BUTTON_HEIGHT + LAF.PAD_Y * 2;
        Text listText = EntityHelper.newText(px, y1, "gui_std", LAF.TEXT_COLOR, "Word list");
        this.attachChild(listText);
        
        // Two translucent black panels (alpha 0.16) frame the word-list choices; they are attached
        // before the checkboxes so they are drawn behind them.
        final Rectangle rect1 = new Rectangle(col1 - LAF.mFloat(4), y1 - LAF.mFloat(14),
        		LAF.mFloat(155), LAF.mFloat(88), GameManager.getInst().getVertexBufferObjectManager());
		rect1.setColor(0, 0, 0, 0.16f);
		
        final Rectangle rect2 = new Rectangle(col2 - LAF.mFloat(4), y1  - LAF.mFloat(14),
        		LAF.mFloat(155), LAF.mFloat(88), GameManager.getInst().getVertexBufferObjectManager());
		rect2.setColor(0, 0, 0, 0.16f);
		
        this.attachChild(rect1);
        this.attachChild(rect2);
        
        // Word list option: 2 = CSW, 1 = TWL.
        cswCheck = new Checkbox(EVT_CSW, this, col1, y1 - LAF.mFloat(10), LAF.BUTTON_HEIGHT, LAF.BUTTON_HEIGHT);
        // A stored value other than 1 or 2 leaves both boxes unchecked.
        cswCheck.setSelected(Options.getInst().getOptionAsInt(Option.WORD_LIST, Option.WORD_LIST_DEF) == 2);
        this.attachChild(cswCheck);

        // The label starts just right of the checkbox and is squeezed to 82% width from its left
        // edge, because the scale centre is 0.
        Text cswListText = EntityHelper.newText(cswCheck.getX() + cswCheck.getWidth() + LAF.mFloat(2), y1, "gui_std", LAF.TEXT_COLOR, "CSW15");
        cswListText.setScaleCenterX(0);
        cswListText.setScaleX(0.82f);
        this.attachChild(cswListText);

        twlCheck = new Checkbox(EVT_TWL, this, col2, y1 - LAF.mFloat(10), LAF.BUTTON_HEIGHT, LAF.BUTTON_HEIGHT);
        twlCheck.setSelected(Options.getInst().getOptionAsInt(Option.WORD_LIST, Option.WORD_LIST_DEF) == 1);
        this.attachChild(twlCheck);
        
        Text twlListText = EntityHelper.newText(twlCheck.getX() + twlCheck.getWidth() + LAF.mFloat(2), y1, "gui_std", LAF.TEXT_COLOR, "OTCWL14");
        twlListText.setScaleCenterX(0);
        twlListText.setScaleX(0.82f);
        this.attachChild(twlListText);
        
        // Region captions go 0.9 button heights below the list row, shrunk to 59% wide and 72%
        // tall.
        float y2 = (float) (y1 + (LAF.BUTTON_HEIGHT * 0.9));
        Text rwText = EntityHelper.newText(col1 + LAF.mFloat(4), y2, "gui_std", LAF.TEXT_REL_COLOR, "Rest of world");
        rwText.setScaleCenterX(0);
        rwText.setScale(0.59f, 0.72f);
        this.attachChild(rwText);

        Text caText = EntityHelper.newText(col2 + LAF.mFloat(4), y2, "gui_std", LAF.TEXT_REL_COLOR, "USA/Canada");
        caText.setScaleCenterX(0);
        caText.setScale(0.59f, 0.72f);
        this.attachChild(caText);
        
        y2 = (float) (y2 + (LAF.BUTTON_HEIGHT * 0.1));
        
        // drawCloudSaveOption lays out its rows from y2 and returns the y where the following
        // content starts.
        y = drawCloudSaveOption(px, col1, y2);
        
        y += LAF.mFloat(24);

        // Half of what remains after taking mFloat(64) off the camera width, so two buttons fit
        // per row; with a 720-wide camera and mFloat(64) of 64, each is 328 and the second starts
        // at mFloat(32)+328.
        float buttonWidth = (GameManager.getInst().getCameraWidth() - LAF.mFloat(64)) / 2.0f;
		
		leaderboardsButton = new Button(EVT_LEADERBOARDS, this, LAF.mFloat(16), y, buttonWidth,
				AssetManager.getInst().getFont("gui_std"), GameManager.getInst().getStringResource(R.string.stats_leaderboards));
		this.attachChild(leaderboardsButton);
		
		achievementsButton = new Button(EVT_ACHIEVEMENTS, this, LAF.mFloat(32) + buttonWidth, y, buttonWidth,
				AssetManager.getInst().getFont("gui_std"), GameManager.getInst().getStringResource(R.string.stats_achievements));
		this.attachChild(achievementsButton);
		
		y += LAF.mFloat(78);
		
		shopButton = new Button(EVT_SHOP, this, LAF.mFloat(16), y, buttonWidth,
				AssetManager.getInst().getFont("gui_std"), GameManager.getInst().getStringResource(R.string.title_buy));
		this.attachChild(shopButton);
		
		helpButton = new Button(EVT_HELP, this, LAF.mFloat(32) + buttonWidth, y, buttonWidth,
				AssetManager.getInst().getFont("gui_std"), GameManager.getInst().getStringResource(R.string.title_help));
		this.attachChild(helpButton);

        y += LAF.mFloat(70);
        
        final float lineHeight = LAF.mFloat(38);
        
        // Create the shade to group the statistics.
        this.attachChild(getShade(y - LAF.mFloat(3), 0.45f));
		Text statsTxt = EntityHelper.newText(px, y, "gui_std", LAF.TEXT_COLOR, R.string.stats_statistics);
		this.attachChild(statsTxt);

        y += LAF.mFloat(6) + lineHeight;

        // The best score is always shown; the word is appended in parentheses only when one is
        // stored, e.g. 42 (QUIZ).
        String bwValue = Stats.getInst().getStatAsInt(Stat.BEST_WORD_SCORE) + "";
        if (Stats.getInst().getStat(Stat.BEST_WORD) != null)
        	bwValue += " (" + Stats.getInst().getStat(Stat.BEST_WORD) + ")"; 
        addStat(y, GameManager.getInst().getStringResource(R.string.stat_bestwordscore), bwValue);
        
        y += lineHeight;
		addStat(y, GameManager.getInst().getStringResource(R.string.stat_avaiablehints), HintUtil.getHints() + "");

        y += lineHeight;
		// FPS uses the default locale with at most one decimal, so 58.34 shows as 58.3 followed by
		// a slash and Consts.FPS.
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(1);		
		addStat(y, GameManager.getInst().getStringResource(R.string.stat_fps), nf.format(GameManager.getInst().getFPSCounter().getFPS()) + "/" + Consts.FPS);
	}
	
	/**
	 * Writes one statistic row, with the name at the left pad and the value at 65% of the camera
	 * width.
	 */
	protected void addStat(float y, String name, String value)
	{
		Text nameText = EntityHelper.newText(LAF.PAD_X, y, "gui_std", LAF.TEXT_COLOR, name);
		this.attachChild(nameText);
		
		Text value1Text = EntityHelper.newText(GameManager.getInst().getCameraWidth() * 0.65f, y, "gui_std", LAF.TEXT_REL_COLOR, value);
		this.attachChild(value1Text);
	}

	@Override
	protected boolean manageDifferedEvent(DifferedEvent differedEvent)
	{
		switch (differedEvent.getId())
        {
			case EVT_SFX:
			{
				// Flips the checkbox from its current state rather than from the stored option;
				// the flag is stored as the text true or false.
				final boolean sfxOn = !sfxCheck.isSelected();
				
				sfxCheck.setSelected(sfxOn);
				
				Options.getInst().setOption(Option.PLAY_SFX, sfxOn + "");
				Options.getInst().save();
				return true;
			}
			case EVT_BG:
			{
				bgButton.setSelected(true);
				// Cycles the background number: a stored value equal to BG_IMGNUM_MAX wraps to 1.
				int count = Options.getInst().getOptionAsInt(Option.BG_IMGNUM, Option.BG_IMGNUM_DEF) + 1;
				if (count > Option.BG_IMGNUM_MAX)
					count = 1;
				
				Options.getInst().setOption(Option.BG_IMGNUM, count + "");
				Options.getInst().save();
				
				bg.resetSprite();

				return true;
			}
			case EVT_LEADERBOARDS:
			{
				leaderboardsButton.setSelected(true);
				
				// The board opens only on a tap made while signed in; otherwise this tap just
				// starts sign-in.
				if (!GameManager.getInst().isPlaySignedIn())
					GameManager.getInst().playSignIn();
				else
					showPlayLeaderboards();
				
				return true;
			}
			case EVT_ACHIEVEMENTS:
			{
				achievementsButton.setSelected(true);
				
				if (!GameManager.getInst().isPlaySignedIn())
					GameManager.getInst().playSignIn();
				else
					showPlayAchievements();
				
				return true;
			}
			case EVT_SHOP:
			{
				// Both navigation cases build a new scene and let GameManager switch to it on the
				// next tick rather than immediately.
				GameManager.getInst().setSceneNextTick(new BuyScene());
				return true;
			}
			case EVT_HELP:
			{
				GameManager.getInst().setSceneNextTick(new HelpScene());
				return true;
			}
			case EVT_TWL:
			{
				// The word-list checkboxes act as a radio pair. The option is saved before
				// reloadDict because the reload task reads WORD_LIST back from Options.
				cswCheck.setSelected(false);
				twlCheck.setSelected(true);
				
				Options.getInst().setOption(Option.WORD_LIST, "1");
				Options.getInst().save();
			
				reloadDict(R.string.option_loading_twl);
				
				return true;
			}
			case EVT_CSW:
			{
				// Same as the TWL case, with the stored value 2.
				cswCheck.setSelected(true);
				twlCheck.setSelected(false);
				
				Options.getInst().setOption(Option.WORD_LIST, "2");
				Options.getInst().save();

				reloadDict(R.string.option_loading_csw);

				return true;
			}
			default:
				return super.manageDifferedEvent(differedEvent);
		}
	}

	protected void showPlayLeaderboards()
	{
		GameManager.getInst().showAllLeaderBoards(REQUEST_LEADERBOARD);
	}
	
	protected void showPlayAchievements()
	{
		GameManager.getInst().showAchievementBoard(REQUEST_ARCHIEVEMENTS);
	}

	/**
	 * Posts to the Android UI thread, where ActivityUtils.doAsync shows its progress dialog (title
	 * option_loading, message stdId) and starts the task.
	 */
	void reloadDict(final int stdId)	
	{
		((Activity)GameManager.getInst().getContext()).runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				ActivityUtils.doAsync(GameManager.getInst().getContext(), R.string.option_loading,
						stdId,
						new Callable<Void>()
						{
							@Override
							public Void call() throws Exception
							{
								// Reads the list when the task runs, so the value saved just
								// before the call is the one cached.
								final short wordList = (short)Options.getInst().getOptionAsInt(Option.WORD_LIST, Option.WORD_LIST_DEF);
								
								Dict.inst().cacheDict(wordList);
								
								return null;
							}
						},
						new Callback<Void>()
						{
							// Nothing happens once caching finishes; the callable's result is
							// always null.
							@Override
							public void onCallback(Void pResult)
							{
							}
						});
			}
		});
	}	
}
