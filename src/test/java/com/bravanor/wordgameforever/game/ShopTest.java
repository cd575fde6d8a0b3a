/*
 * Checks the shop reached through the options scene. An unpaid buy shows an error dialog and
 * leaves pro unowned, so interstitials still show, and the orders page is empty. A paid buy,
 * enabled through IabHelper's test switch, is still owned after a restart; it then lists its order
 * and stops the interstitial after a submit. A failed billing setup shows the not-supported page,
 * with its long message wrapped into lines that fit the screen.
 */
package com.bravanor.wordgameforever.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.play.billing.IabHelper;
import com.bravanor.wordgameforever.GameRun;
import com.bravanor.wordgameforever.R;

import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

	/**
	 * The cast assumes the shop is the current scene as soon as its button is tapped.
	 */
	static BuyScene openShop(GameRun run) {
		run.tap(GameScene.DIFEV_OPT_BUT);
		run.tap(OptionsScene.EVT_SHOP);
		return (BuyScene) run.scene();
	}

	@Test
	public void buyEndsUnpaidAndOrdersAreEmpty() {
		GameRun run = GameRun.start();
		BuyScene shop = openShop(run);
		assertTrue(run.showsText(run.activity.getString(R.string.buy_pro_button)));

		run.tap(shop.buyProButton);
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(alert.isShowing());
		// launchPurchaseFlow ends with a canceled result and no purchase unless a test enabled
		// success, which this one does not.
		assertTrue(shadowOf(alert).getMessage().toString().startsWith("Error purchasing: "));
		assertFalse(GameManager.getInst().ownProduct("wordgameforever_pro"));
		// ads stay on: the game's call for an interstitial still shows one
		run.activity.showInterstitialIfApplicable(false);
		run.step(100);
		assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(l -> l.msg.endsWith(" shown")));

		run.tap(0); // BaseBuyScene.EVT_ORDERS
		assertTrue(run.showsText(run.activity.getString(R.string.buy_current_none)));
		run.tap(1); // BaseBuyScene.EVT_STORE
		assertTrue(run.showsText(run.activity.getString(R.string.buy_pro_button)));
	}

	@Test
	public void proBoughtIsOwnedAtNextStart() {
		// The flag is static and consumed by the next launchPurchaseFlow, so it must be set before
		// the buy.
		IabHelper.setNextPurchaseSucceedsForTest(true);
		GameRun run = GameRun.start();
		run.tap(openShop(run).buyProButton);
		assertTrue(run.showsText(run.activity.getString(R.string.buy_pro_done)));

		// IabHelper keeps its purchases in a static list, so the inventory query on the next start
		// returns the pro purchase.
		run.restart();
		assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(l -> l.msg.contains("category=Ads, action=None")));
		openShop(run);
		assertTrue(run.showsText(run.activity.getString(R.string.buy_pro_done)));
		assertFalse(run.showsText(run.activity.getString(R.string.buy_pro_button)));
		run.tap(0); // BaseBuyScene.EVT_ORDERS
		assertTrue(run.showsText("wordgameforever_pro"));
		// launchPurchaseFlow names each order with this prefix plus a running count.
		assertTrue(run.showsText("OID: stand-in-order-"));

		// no interstitial on a submit after the interval
		run.back();
		// 430 s of run time pass before the submit, which is meant to fall after the interstitial
		// interval.
		run.step(430_000);
		AdsTest.submit(run);
		assertFalse(ShadowLog.getLogsForTag("Ads").stream().anyMatch(l -> l.msg.endsWith(" shown")));
	}

	@Test
	public void billingNotSupportedPageWrapsTheError() {
		String msg = "Billing service unavailable on this device: the Play Store app is missing, too old or"
				+ " signed out, so in-app purchases cannot be made until it is installed and updated";
		// The next startSetup reports result code 3 with this message.
		IabHelper.setNextSetupFailsForTest(msg);
		GameRun run = GameRun.start();
		openShop(run);
		assertTrue(run.showsText(run.activity.getString(R.string.buy_nosupport_title)));
		assertTrue(run.showsText("Setup Response Error"));
		assertFalse(run.showsText(run.activity.getString(R.string.buy_pro_button)));

		// A line may span the camera width less the padding on both sides.
		float max = GameManager.getInst().getCameraWidth() - 2 * LAF.PAD_X;
		StringBuilder joined = new StringBuilder();
		int lines = 0;
		for (Text t : run.find(Text.class)) {
			String s = t.getText().toString();
			// Each non-empty Text that is part of the message counts as one wrapped line. Joined
			// with single spaces, they must rebuild the message exactly, in the order find returns
			// them.
			if (!s.isEmpty() && msg.contains(s)) {
				assertTrue(s, t.getWidth() <= max);
				joined.append(lines++ == 0 ? "" : " ").append(s);
			}
		}
		assertTrue(lines > 1);
		assertEquals(msg, joined.toString());
	}
}
