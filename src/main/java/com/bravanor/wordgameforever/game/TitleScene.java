/*
 * Title scene that, besides the loading and load-error states, can show a three-choice cloud error
 * dialog when a cloud load failed. The constructor picks what to attach from the TitleMode. In
 * CustomError mode it builds either a local-versus-cloud conflict dialog or a general failure
 * dialog from the exception, and hides the HUD while it is up. The dialog's entries send event ids
 * that manageDifferedEvent turns into a retry after sign-in, a fresh title scene with a load
 * option, or closing the activity. A non-null cloudLoadError is the shared flag that these
 * handlers and onPlaySignin check.
 */
package com.bravanor.wordgameforever.game;

import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.entity.scene.BaseTitleScene;
import com.bravanor.andengine.entity.ui.TriOptionDialogEntry;
import com.bravanor.andengine.util.CloudLoadException;
import com.bravanor.andengine.util.DifferedEvent;
import com.bravanor.andengine.util.Options;
import com.bravanor.wordgameforever.game.constants.Consts;

import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;

public class TitleScene extends BaseTitleScene implements MenuScene.IOnMenuItemClickListener
{
	static final int EVT_TRYAGAIN = 2001, EVT_CONTINUE = 2002, EVT_CHOOSE_LOCAL = 2003, EVT_CHOOSE_LOCAL_DISABLECLOUD = 2004, EVT_CHOOSE_CLOUD = 2005,
					EVT_EXIT = 2006;
		
	/**
	 * Non-null exactly while a cloud error dialog is attached; hideCloudErrorDialog clears it.
	 */
	private TriOptionDialogEntry cloudLoadError;

	public TitleScene(BaseTitleScene.TitleMode mode)
	{
		// Passes no exception; the CustomError branch reads clex, so that mode needs the
		// two-argument constructor.
		this(mode, null);
	}

	public TitleScene(BaseTitleScene.TitleMode mode, CloudLoadException clex)
	{
		super(Consts.BG_COLOR, 45, 0, 1.0f, 1.1f);
		
		// Any other mode adds nothing beyond what the base constructor attaches.
		if (mode == BaseTitleScene.TitleMode.LoadError)
			this.attachLoadError();
		else if (mode == BaseTitleScene.TitleMode.Loading)
			this.attachLoadingMessage();
		else if (mode == BaseTitleScene.TitleMode.CustomError)
		{
			if (clex.getError() == CloudLoadException.CloudLoadError.LOCAL_CLOUD_CONFLICT)
			{
				// Local, Disable and Cloud map, in that order, to the three choice events given at
				// the end.
				this.cloudLoadError = new TriOptionDialogEntry(0, this, "Cloud Error",
						new String[]
						{
								"The game loaded from the cloud is not",
								"the same game as the one stored locally.",
								"",
								"Cloud last saved: " + clex.getCloudSave().getLastModifiedTimestampFormatted(),
								"Local last saved: " + clex.getLocalSave().getLastModifiedTimestampFormatted(),
								"",
								"Do you want to continue with the local",
								"or cloud save?",
								"",
								"Continuing with the local game will wipe",
								"the current cloud game. Alternativly you",
								"can disable cloud saving to continue with",
								"the local game and not save it back to the",
								"cloud from this device. This can be reversed",
								"from the settings screen at any time." },
								"Local", "Disable", "Cloud", Consts.BG_COLOR, EVT_CHOOSE_LOCAL, EVT_CHOOSE_LOCAL_DISABLECLOUD, EVT_CHOOSE_CLOUD);
				this.attachChild(this.cloudLoadError);
				
				this.hud.setVisible(false);
			}
			else
			{
				// Errors other than SIGNIN, OPEN and READ keep this generic message, since the
				// switch has no default.
				String clouderror = "Unexpected error.";
				
				switch (clex.getError())
				{
					case SIGNIN:
						clouderror = "You need to be signed in to Google Play.";
						break;
					case OPEN:
						clouderror = "Could not open the saved game.";
						break;
					case READ:
						clouderror = "Could not read the saved game.";
						break;
				}
				
				this.cloudLoadError = new TriOptionDialogEntry(0, this, "Cloud Error",
						new String[]
						{
								"There was an error getting the game from",
								"the cloud:",
								clouderror,
								"",
								"You can try again to load from the cloud;",
								"Continue, to load the last game saved on",
								"this device;",
								"Or exit the game now and try again later." },
					"Try again", "Continue", "Exit", Consts.BG_COLOR, EVT_TRYAGAIN, EVT_CONTINUE, EVT_EXIT);
				this.attachChild(this.cloudLoadError);
				
				this.hud.setVisible(false);
			}
		}
	}
	
	private void hideCloudErrorDialog()
	{
		// Removing the dialog and clearing the field makes later events return unhandled and turns
		// onPlaySignin into a no-op.
		this.detachChild(this.cloudLoadError);
		this.hud.setVisible(true);
		this.cloudLoadError = null;
	}

	@Override
	protected boolean manageDifferedEvent(DifferedEvent differedEvent)
	{
		// While the dialog is up every event is consumed, including ids not listed below;
		// otherwise this scene handles none.
		if (this.cloudLoadError != null)
		{
			switch (differedEvent.getId())
			{
				case EVT_TRYAGAIN:
					differedEvent.getSource().setSelected(true);
					
					GameManager.getInst().resetCloudSaveSession();
					
					// When sign-in is needed the dialog stays up and a WaitForPlayConection task
					// with 500 starts on its own thread; onPlaySignin closes the dialog if it is
					// still there.
					if (!GameManager.getInst().isPlaySignedIn())
					{
						GameManager.getInst().playSignIn();
						new Thread(new WaitForPlayConection(500)).start();
					}
					else
					{
						this.hideCloudErrorDialog();
						
						GameManager.getInst().setTitleSceneNextTick();
					}
					break;
				case EVT_CHOOSE_CLOUD:
					// Each choice marks the pressed entry selected, removes the dialog and
					// schedules a fresh title scene with the matching load option.
					differedEvent.getSource().setSelected(true);
					
					this.hideCloudErrorDialog();
					
					GameManager.getInst().setTitleSceneNextTick(GameManager.LoadOption.FORCE_CLOUD_LOAD);
					break;
				case EVT_CHOOSE_LOCAL_DISABLECLOUD:
					// Stores false under the cldsv key and saves it before going on as a local
					// choice.
					Options.getInst().setOption("cldsv", Boolean.FALSE.toString());
					Options.getInst().save();
					// fall through: continue with the local game
				case EVT_CONTINUE:
				case EVT_CHOOSE_LOCAL:
					differedEvent.getSource().setSelected(true);
					
					this.hideCloudErrorDialog();
					
					GameManager.getInst().setTitleSceneNextTick(GameManager.LoadOption.FORCE_LOCAL_LOAD);
					break;
				case EVT_EXIT:
					differedEvent.getSource().setSelected(true);
					
					this.hideCloudErrorDialog();

					// Exit closes the hosting activity after the dialog is removed.
					GameManager.getInst().getActivity().finish();
					break;
			}

			return true;
		}
		else
			return false;
	}

	@Override
	protected void onPlaySignin()
	{		
		// Acts only while a dialog is showing: it closes it and reloads the title scene without a
		// forced load option.
		if (this.cloudLoadError != null)
		{
			this.hideCloudErrorDialog();
			GameManager.getInst().setTitleSceneNextTick();
		}
		
		return;
	}

	@Override
	public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY)
	{		
		// Menu clicks are never handled here.
		return false;
	}
}
