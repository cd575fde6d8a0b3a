/*
 * Base for full-screen game scenes that counts update ticks, remembers practice mode and save
 * slot, and offers achievement loading with an overridable result hook. When a saved state fails
 * to load, failedStateLoad replaces the scene's contents with an error report and an email button.
 * Pressing that button raises EVT_EMAILERROR, which emailError handles by opening a send intent
 * with the report and then requesting the title scene. Other event ids go on to BaseScene.
 */
package com.bravanor.andengine.entity.scene;

import android.content.Intent;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.R;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.entity.EntityHelper;
import com.bravanor.andengine.entity.ui.Button;
import com.bravanor.andengine.util.DifferedEvent;
import com.bravanor.andengine.util.GameStateCheckException;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.Achievements;

import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;

/**
 * Base class for full-screen game scenes.
 */
public class BaseGameScene extends BaseScene {

	static final int	EVT_EMAILERROR	= 555001;

	/**
	 * Counts managed updates since the scene was created.
	 */
	protected long		tick						= 0;
	protected boolean	practice				= false;
	int								tick_error			= 0;

	/**
	 * if -1, then this is a new scene
	 */
	protected int			saveSlot						= -1;

	/**
	 * Set only by failedStateLoad; while it is null, emailError does nothing.
	 */
	private String		errorMessage				= null;
	/**
	 * Extra detail from the caller, appended to the email inside a pre block.
	 */
	private String		errorMessageExtra		= null;

	public BaseGameScene(boolean practice) {
		this(practice, -1);
	}

	public BaseGameScene(final boolean practice, final int saveSlot) {
		this.practice = practice;
		this.saveSlot = saveSlot;
		clearHUD();
	}

	/**
	 * Loads the achievements
	 */
	protected void loadAchievements() {
		if (GameManager.getInst().isPlaySignedIn()) {
			// Nothing is requested when the player is not signed in, so onLoadAchievements never
			// fires then. The result is handed to onLoadAchievements through runOnUiThread, on the
			// Android UI thread.
			GameManager.getInst().loadAchievement().setResultCallback(new ResultCallback<Achievements.LoadAchievementsResult>() {
				@Override
				public void onResult(final Achievements.LoadAchievementsResult laResult) {
					GameManager.getInst().getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							BaseGameScene.this.onLoadAchievements(laResult);
						}
					});
				}
			});
		}
	}

	/**
	 * Called when the achievements have been loaded
	 */
	protected void onLoadAchievements(final Achievements.LoadAchievementsResult result) {
	}

	/**
	 * Counts the number of unlocked achievements
	 */
	protected int countAchievements(Achievements.LoadAchievementsResult la) {
		// A null result or a null list returns 0; only achievements in STATE_UNLOCKED are counted.
		int count = 0;
		if (la == null)
			return count;
		if (la.getAchievements() == null)
			return count;
		for (Achievement a : la.getAchievements()) {
			if (a.getState() == Achievement.STATE_UNLOCKED)
				count++;
		}
		return count;
	}

	/**
	 * Gets the tick.
	 */
	public long getTick() {
		return tick;
	}

	public boolean isPractice() {
		return practice;
	}

	public int getSaveSlot() {
		return saveSlot;
	}

	/**
	 * Gets the state of the game based on the tick
	 */
	public String getSaveState(long tickstart, long tickend) {
		// The base ignores the tick range and returns null.
		return null;
	}

	public void failedStateLoad(final Exception ex, final String extended) {
		errorMessageExtra = extended;
		// Removes the game's entities so that only the report shows, and sets the touch listener
		// again so the email button responds.
		detachChildren();
		setOnAreaTouchListener(this);
		Text t = EntityHelper.newText(0, 32f, "gui_menu", LAF.MENU_COLOR, R.string.stateLoadError_title);
		GameManager.getInst().centerShapeInScene(t);
		attachChild(t);
		// A null exception or a GameStateCheckException gets the check description and a fixed
		// declaration as the report; any other exception gets a report built from its class,
		// message, cause and trace.
		if (ex == null || ex instanceof GameStateCheckException) {
			Text desc = EntityHelper.newText(2f, t.getY() + t.getHeight(), "gui_std", LAF.TEXT_COLOR, R.string.stateLoadError_descChk);
			attachChild(desc);
			errorMessage = "This game save did not load, and I declare that I did not tamper with it:";
		} else {
			Text desc = EntityHelper.newText(2f, t.getY() + t.getHeight(), "gui_std", LAF.TEXT_COLOR, R.string.stateLoadError_descEx);
			attachChild(desc);
			// build error message
			String ex_msg = ex.getMessage();
			String ex_cls = "";
			try {
				ex_cls = ex.getClass().toString(); // If this fails, then the message is probably not that important
			} catch (Exception e1) {
			}
			String ex_c = "";
			try {
				// getCause can return null; the resulting exception is caught and the cause is
				// left empty, so that section is omitted.
				ex_c = ex.getCause().toString(); // If this fails, then the message is probably not that important
			} catch (Exception e1) {
			}
			StringBuffer msg = new StringBuffer();
			msg.append("Exception:\n");
			msg.append(ex_cls + "\n");
			if (ex_msg != null && !ex_msg.equals("")) {
				msg.append("Message:\n");
				msg.append(ex_msg + "\n");
			}
			if (ex_c != null && !ex_c.equals("")) {
				msg.append("Cause:\n");
				msg.append(ex_c + "\n");
			}
			StackTraceElement[] st = ex.getStackTrace();
			if (st != null) {
				msg.append("Trace:\n");
				for (int i = 0; i < st.length && i < 5; i++) {
					String pack = "class";
					String cn = "method";
					String ln = st[i].getClassName();
					try {
						// With no dot, lastIndexOf gives -1, so the whole class name is kept.
						pack = ln.substring(ln.lastIndexOf(".") + 1);
					} catch (Exception e) {
					}
					try {
						cn = st[i].getMethodName();
					} catch (Exception e) {
					}
					int lc = 0;
					try {
						lc = st[i].getLineNumber();
					} catch (Exception e) {
					}
					msg.append(pack + "." + cn + ":" + lc + "\n");
				}
			}
			errorMessage = msg.toString();
			Text emails = EntityHelper.newText(4f, desc.getY() + desc.getHeight() + 4f, "gui_std", LAF.TEXT_REL_COLOR, errorMessage);
			emails.setScaleCenter(0, 0);
			// Scales from the top-left corner so the shrunken trace stays directly under the
			// description.
			emails.setScale(0.82f);
			attachChild(emails);
		}
		{ // buttons
			float x = LAF.PAD_X;
			float y = GameManager.getInst().getCameraHeight() - LAF.BUTTON_HEIGHT - LAF.PAD_Y;
			float w = GameManager.getInst().getCameraWidth() - (LAF.PAD_X * 2f);
			Font f = AssetManager.getInst().getFont("gui_std");
			String text = GameManager.getInst().getStringResource(R.string.stateLoadError_descEx_email);
			attachChild(new Button(EVT_EMAILERROR, this, x, y, w, f, text));
		}
	}

	protected void emailError() {
		if (errorMessage != null) {
			try {
				String body = errorMessage;
				if (errorMessageExtra != null) {
					// With the text/html type, the pre block keeps the extra detail's line breaks.
					body += "\n\n<pre>" + errorMessageExtra + "</pre>";
				}
				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("text/html");
				i.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@gamestudio.example" });
				i.putExtra(Intent.EXTRA_SUBJECT, "Bug Report: " + GameManager.getInst().getGameId());
				i.putExtra(Intent.EXTRA_TEXT, body);
				GameManager.getInst().getContext().startActivity(i);
			} catch (Exception e1) {
			}
			// The title scene is requested even when starting the activity threw, so the player
			// leaves the error screen either way.
			GameManager.getInst().setTitleSceneNextTick();
		}
	}

	@Override
	protected boolean manageDifferedEvent(DifferedEvent de) {
		int eid = de.getId();
		{ // Common Events
			switch (eid) {
				case EVT_EMAILERROR:
					emailError();
					return true;
			}
		}
		{ // forward to base
			return super.manageDifferedEvent(de);
		}
	}

	// ============================================================================================================== Tick (update game)
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		// Incremented before the children update, so they see the new count.
		tick++;
		super.onManagedUpdate(pSecondsElapsed);
	}

}
