/*
 * Provides building blocks for an options screen that subclasses compose. drawAdTypeOption and
 * drawCloudSaveOption each place a labelled row at the y they are given and return the y for the
 * next row, so calls chain from top to bottom. Checkbox touches come back through
 * manageDifferedEvent, which updates the checkboxes, writes the matching key in Options and saves
 * it. When Play sign-in is missing, the cloud row shows a sign-in button. Pressing it starts
 * sign-in and a background WaitForPlayConection, which enables the checkbox on the update thread
 * once sign-in succeeds.
 */
package com.bravanor.andengine.entity.scene;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.R;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.entity.EntityHelper;
import com.bravanor.andengine.entity.ui.Button;
import com.bravanor.andengine.entity.ui.Checkbox;
import com.bravanor.andengine.util.DifferedEvent;
import com.bravanor.andengine.util.HiScores;
import com.bravanor.andengine.util.Options;
import com.bravanor.andengine.util.Stats;
import com.bravanor.play.ads.AdManager;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.text.Text;

public class BaseOptionsScene extends BaseScene {

	/**
	 * Ids in each pair are consecutive: interstitial is 1002 and sign-in is 1012.
	 */
	static final int EVT_ADBANNER = 1001;
	static final int EVT_ADINTERSTITIAL = EVT_ADBANNER + 1;
	static final int EVT_CLOUDSAVE = 1011;
	static final int EVT_CLOUD_SIGNIN = EVT_CLOUDSAVE + 1;

	Checkbox adBannerCheck;
	Checkbox adInterstitialCheck;

	Checkbox cloudSaveCheck;
	Button playSignInNoCloudButton;

	public BaseOptionsScene() {
		setOnAreaTouchListener(this);
		hud = new HUD();
		GameManager.getInst().setHUD(hud);
		attachToHUDStdTitleBar(R.string.title_options);
	}

	/**
	 * Same as the five-argument overload, with a fixed English description.
	 */
	protected float drawAdTypeOption(final float xLabel,
			final float xCheckbox, final float xInterstitialCheckbox,
			final float yAfterPrior) {
		return drawAdTypeOption(
				xLabel,
				xCheckbox,
				xInterstitialCheckbox,
				yAfterPrior,
				"Banner ads display constantly; Interstitial display on load / game over.");
	}

	/**
	 * Lays out the ad-format row: a label, a Banner checkbox at xCheckbox and an Interstitial
	 * checkbox at xInterstitialCheckbox, then the description in small type below.
	 * manageDifferedEvent makes the two boxes act as a radio pair. The returned y is yAfterPrior
	 * plus two button heights: one row step, then 0.9 and 0.1 more.
	 */
	protected float drawAdTypeOption(final float xLabel,
			final float xCheckbox, final float xInterstitialCheckbox,
			final float yAfterPrior, final String description) {

		float y = yAfterPrior + LAF.BUTTON_HEIGHT;
		final float dY = LAF.mFloat(10);
		final float dYDesc = LAF.mFloat(2);

		attachChild(EntityHelper.newText(xLabel, y, "gui_std", LAF.TEXT_COLOR,
				"Ad format"));

		// Checkboxes are drawn dY higher than the text y of their label.
		adBannerCheck = new Checkbox(EVT_ADBANNER, this, xCheckbox, y - dY,
				LAF.BUTTON_HEIGHT, LAF.BUTTON_HEIGHT);
		// Checked only if the stored adtype equals the enum name; a stored value matching neither
		// name leaves both boxes unchecked.
		adBannerCheck.setSelected(Options
				.getInst()
				.getOption("adtype", AdManager.OPT_ADTYPE_DEF)
				.equals(AdManager.AdType.Banner.name()));
		attachChild(adBannerCheck);
		final Text bLabel = EntityHelper.newText(adBannerCheck.getX()
				+ adBannerCheck.getWidth() + dYDesc, y, "gui_std",
				LAF.TEXT_COLOR, "Banner");
		bLabel.setScaleCenterX(0);
		// Labels are scaled in x only, anchored at their left edge; Interstitial uses 0.75 against
		// Banner's 0.9.
		bLabel.setScale(0.9f, 1f);
		attachChild(bLabel);

		adInterstitialCheck = new Checkbox(EVT_ADINTERSTITIAL, this,
				xInterstitialCheckbox, y - dY, LAF.BUTTON_HEIGHT,
				LAF.BUTTON_HEIGHT);
		adInterstitialCheck.setSelected(Options
				.getInst()
				.getOption("adtype", AdManager.OPT_ADTYPE_DEF)
				.equals(AdManager.AdType.Interstitial.name()));
		attachChild(adInterstitialCheck);
		final Text iLabel = EntityHelper.newText(adInterstitialCheck.getX()
				+ adInterstitialCheck.getWidth() + dYDesc, y, "gui_std",
				LAF.TEXT_COLOR, "Interstitial");
		iLabel.setScaleCenterX(0);
		iLabel.setScale(0.75f, 1f);
		attachChild(iLabel);

		y = (float) (y + LAF.BUTTON_HEIGHT * 0.9);
		final Text dLabel = EntityHelper.newText(LAF.PAD_X, y, "gui_std",
				LAF.TEXT_REL_COLOR, description);
		dLabel.setScaleCenterX(0);
		dLabel.setScale(0.62f, 0.72f);
		attachChild(dLabel);

		return (float) (y + LAF.BUTTON_HEIGHT * 0.1);
	}

	/**
	 * Lays out the cloud save row and returns yAfterPrior plus two button heights, the same step
	 * as drawAdTypeOption.
	 */
	protected float drawCloudSaveOption(final float xLabel,
			final float xCheckbox, final float yAfterPrior) {

		float y = yAfterPrior + LAF.BUTTON_HEIGHT;
		final float dY = LAF.mFloat(10);

		attachChild(EntityHelper.newText(xLabel, y, "gui_std", LAF.TEXT_COLOR,
				"Cloud Save"));

		// checkbox
		cloudSaveCheck = new Checkbox(EVT_CLOUDSAVE, this, xCheckbox, y - dY,
				LAF.BUTTON_HEIGHT, LAF.BUTTON_HEIGHT);
		// The option is stored as the text of a boolean and read back with false as the default.
		cloudSaveCheck.setSelected(Options.getInst().getOptionAsBool("cldsv",
				false));
		attachChild(cloudSaveCheck);
		// When signed out, the checkbox is shown but disabled and a sign-in button is placed to
		// its right; WaitForPlayConection later enables the box and detaches this button.
		if (!GameManager.getInst().isPlaySignedIn()) {
			cloudSaveCheck.setDisabled(true);

			// "Enable" sign in button
			playSignInNoCloudButton = new Button(EVT_CLOUD_SIGNIN, this,
					xCheckbox + cloudSaveCheck.getWidth() + LAF.PAD_X * 2, y
							- dY, LAF.mFloat(210), AssetManager.getInst()
							.getFont("gui_std"), "Sign in to enable");
			playSignInNoCloudButton.setColor(LAF.PLAY_COLOR[0],
					LAF.PLAY_COLOR[1], LAF.PLAY_COLOR[2]);
			attachChild(playSignInNoCloudButton);
		}

		return y + LAF.BUTTON_HEIGHT;
	}

	/**
	 * Clears, then saves, so the cleared table is written out right away; doClearStats does the
	 * same for stats.
	 */
	protected void doClearScores() {
		HiScores.getInst().clear();
		HiScores.getInst().save();
	}

	protected void doClearStats() {
		Stats.getInst().clear();
		Stats.getInst().save();
	}

	@Override
	protected boolean manageDifferedEvent(final DifferedEvent pEvent) {
		final int id = pEvent.getId();

		switch (id) {
		case EVT_ADBANNER:
			// Touching the already checked box does nothing, so once either is picked one of the
			// two stays checked. Choosing one unchecks the other, saves the option and then calls
			// changeAds.
			if (!adBannerCheck.isSelected()) {
				adBannerCheck.setSelected(true);
				adInterstitialCheck.setSelected(false);
				Options.getInst().setOption("adtype",
						AdManager.AdType.Banner.name());
				Options.getInst().save();
				changeAds(AdManager.AdType.Banner);
			}
			return true;
		case EVT_ADINTERSTITIAL:
			if (!adInterstitialCheck.isSelected()) {
				adInterstitialCheck.setSelected(true);
				adBannerCheck.setSelected(false);
				Options.getInst().setOption("adtype",
						AdManager.AdType.Interstitial.name());
				Options.getInst().save();
				changeAds(AdManager.AdType.Interstitial);
			}
			return true;
		case EVT_CLOUDSAVE:
			// Toggles the box; the cloud save session is reset before the new value is saved.
			cloudSaveCheck.setSelected(!cloudSaveCheck.isSelected());
			GameManager.getInst().resetCloudSaveSession();
			Options.getInst().setOption("cldsv",
					"" + cloudSaveCheck.isSelected());
			Options.getInst().save();
			return true;
		case EVT_CLOUD_SIGNIN:
			// The event's source is the touched button, set in BaseScene.onAreaTouched.
			pEvent.getSource().setSelected(true);
			// call signin now
			if (!GameManager.getInst().isPlaySignedIn()) {
				// The poller waits 200 ms before it starts checking the connecting state.
				GameManager.getInst().playSignIn();
				// listen for status change
				new Thread(new WaitForPlayConection(200)).start();
			}
			return true;
		}

		return super.manageDifferedEvent(pEvent);
	}

	/**
	 * Polls the Play connection state off the update thread, then applies the result to the scene
	 * on the update thread. cloudSaveCheck must already have been created by drawCloudSaveOption,
	 * since the posted task calls setDisabled on it.
	 */
	public class WaitForPlayConection implements Runnable {

		int initWait = 0;

		public WaitForPlayConection(final int initWait) {
			this.initWait = initWait;
		}

		public WaitForPlayConection() {
			this(0);
		}

		@Override
		public void run() {

			// An initWait of 0 or 1 skips the first sleep; an interrupt only ends a sleep early.
			if (initWait > 1) {
				try {
					Thread.sleep(initWait);
				} catch (final InterruptedException e) {
				}
			}

			/* about 2 minutes at most */
			int ct = 362;
			// At most 362 polls 330 ms apart, 119,460 ms in all; the loop ends early once
			// isPlayConnecting turns false.
			while (GameManager.getInst().isPlayConnecting() && (ct > 0)) {
				try {
					Thread.sleep(330);
				} catch (final InterruptedException e) {
				}
				ct--;
			}

			// If sign-in is still missing after the wait, the button stays and the checkbox stays
			// disabled. The scene's children change only on the update thread.
			if (GameManager.getInst().isPlaySignedIn()) {
				GameManager.getInst().getActivity().getEngine().runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						// The null and parent checks make this a no-op when the button was never
						// created or has already been removed.
						if ((playSignInNoCloudButton != null)
								&& playSignInNoCloudButton.hasParent()) {
							detachChild(playSignInNoCloudButton);
						}
						cloudSaveCheck.setDisabled(false);
						GameManager.getInst().resetCloudSaveSession();
					}
				});
			}
		}

	}

	/**
	 * Reloads through the activity's onInitializeOwnedItems; the caller has already saved the
	 * chosen type under adtype.
	 */
	private void changeAds(AdManager.AdType newAdType) {
		GameManager.getInst().getActivity().onInitializeOwnedItems();
	}

}
