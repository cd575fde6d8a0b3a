/*
 * Purchase screen that swaps a single page entity between a store view and an orders view. The
 * constructor sets up the HUD title and, when billing setup reported success, builds the store
 * page; otherwise it prints the billing startup error type, the wrapped error message and a
 * support line. Buttons raise EVT_ORDERS or EVT_STORE, which manageDifferedEvent handles by
 * rebuilding page; other ids go on to BaseScene. Each build method clears page first, so views
 * never stack.
 */
package com.bravanor.andengine.entity.scene;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.R;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.entity.EntityHelper;
import com.bravanor.andengine.entity.ui.Button;
import com.bravanor.andengine.ui.activity.BravanorGameActivity;
import com.bravanor.andengine.util.DifferedEvent;
import com.bravanor.andengine.util.FormatUtil;
import com.bravanor.play.billing.Inventory;
import com.bravanor.play.billing.Purchase;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.Entity;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;

public class BaseBuyScene extends BaseScene {

	static final int	EVT_ORDERS	= 0;
	static final int	EVT_STORE		= 1;

	protected Entity	page;
	Button						ordersButton;
	Button						storeButton;

	public BaseBuyScene() {
		{ // defaults
			setOnAreaTouchListener(this);
			hud = new HUD();
			GameManager.getInst().setHUD(hud);
			{ // Title Text
				attachToHUDStdTitleBar(R.string.title_buy);
			}
			page = new Entity();
			attachChild(page);
			// The status is a Boolean that can be null; null and false both take the error branch.
			Boolean isSupported = GameManager.getInst().getBillingConnectedSuccess();
			if (isSupported != null && isSupported) {
				buildStorePage();
			} else {
				float objX = LAF.PAD_X;
				float objY = FIRST_Y_AFTER_BANNER;
				Text howto = EntityHelper.newText(objX, objY, "gui_menu", LAF.TEXT_HI_COLOR, R.string.buy_nosupport_title);
				page.attachChild(howto);
				objY += howto.getHeight() + LAF.PAD_Y;
				{ // print out error message
					BravanorGameActivity.BillingStartupError bse = GameManager.getInst().getBillingSartupError();
					String msg = GameManager.getInst().getBillingSartupErrorMessage();
					String errorType = "Unknown Error";
					// A null or unmapped error value leaves the text as "Unknown Error".
					if (bse == BravanorGameActivity.BillingStartupError.SetupResponse)
						errorType = "Setup Response Error";
					else if (bse == BravanorGameActivity.BillingStartupError.SetupEx)
						errorType = "Setup Exception";
					else if (bse == BravanorGameActivity.BillingStartupError.QueryInvResponse)
						errorType = "Inventory Response Error";
					else if (bse == BravanorGameActivity.BillingStartupError.QueryInvEx)
						errorType = "Inventory Exception";
					else if (bse == BravanorGameActivity.BillingStartupError.Timeout)
						errorType = "Timeout";
					Text err_type = EntityHelper.newText(objX, objY, "gui_std", LAF.TEXT_HI_COLOR, errorType);
					page.attachChild(err_type);
					// Advances by the nominal font height plus double padding rather than by the
					// measured text height.
					objY += LAF.FONT_GUI_STD_H + (LAF.PAD_Y * 2f);
					if (msg != null) {
						// The message is wrapped to the camera width minus left and right padding,
						// and each resulting line is stacked at the font height plus half a
						// padding.
						String[] lines = FormatUtil.splitAtWidth(msg, AssetManager.getInst().getFont("gui_std"), (int)(GameManager.getInst().getCameraWidth() - (LAF.PAD_X * 2f)));
						for (String s : lines) {
							Text err_msg = EntityHelper.newText(objX, objY, "gui_std", LAF.TEXT_COLOR, s);
							page.attachChild(err_msg);
							objY += LAF.FONT_GUI_STD_H + (LAF.PAD_Y / 2f);
						}
					}
				}
				// Leaves an extra gap before the support line.
				objY += LAF.FONT_GUI_STD_H + (LAF.PAD_Y * 2f);
				Text req_support = EntityHelper.newText(objX, objY, "gui_std", LAF.TEXT_REL_COLOR, "Please contact support@gamestudio.example");
				page.attachChild(req_support);
			}
		} // end default
	}

	/**
	 * Always returns to the store view, whichever page is currently shown.
	 */
	public void refresh() { // override this...
		buildStorePage();
	}

	protected void buildStorePage() {
		page.detachChildren();
		{ // Buttons
			float x = LAF.PAD_X;
			// Puts the button one padding above the bottom edge, e.g. a camera height of 800 with
			// a multiplier of 1 gives 800 - 48 - 8 = 744.
			float y = GameManager.getInst().getCameraHeight() - LAF.BUTTON_HEIGHT - LAF.PAD_Y;
			float w = GameManager.getInst().getCameraWidth() - (LAF.PAD_X * 2f);
			Font f = AssetManager.getInst().getFont("gui_std");
			String text = GameManager.getInst().getStringResource(R.string.buy_orders);
			ordersButton = new Button(EVT_ORDERS, this, x, y, w, f, text);
			page.attachChild(ordersButton);
		}
	}

	protected void buildOrdersPage() {
		page.detachChildren();
		{ // Buttons
			float x = LAF.PAD_X;
			float y = GameManager.getInst().getCameraHeight() - LAF.BUTTON_HEIGHT - LAF.PAD_Y;
			float w = GameManager.getInst().getCameraWidth() - (LAF.PAD_X * 2f);
			Font f = AssetManager.getInst().getFont("gui_std");
			String text = GameManager.getInst().getStringResource(R.string.buy_store);
			storeButton = new Button(EVT_STORE, this, x, y, w, f, text);
			page.attachChild(storeButton);
		}
		float objX = LAF.PAD_X;
		float objY = FIRST_Y_AFTER_BANNER;
		// The date, state letter and SKU columns sit at x positions scaled from 205 and 240 on the
		// 480-wide base.
		float objX2 = LAF.mFloat(205f);
		float objX3 = LAF.mFloat(240f);
		Text t_curr = EntityHelper.newText(objX, objY, "gui_menu", LAF.TEXT_HI_COLOR, R.string.buy_current);
		page.attachChild(t_curr);
		objY += t_curr.getHeight() + (LAF.PAD_Y * 1.5f);

		Inventory inventory = GameManager.getInst().getAllPurchasedItems();
		// With a null inventory, only the heading is shown.
		if (inventory != null) {

			// With only a pattern given, SimpleDateFormat formats in the device's default locale
			// and time zone.
			SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yy HH:mm");

			if (inventory.getAllPurchases() != null && inventory.getAllPurchases().size() > 0) {
				for (Purchase p : inventory.getAllPurchases()) {
					String sku = p.getSku();
					long time = p.getPurchaseTime();
					String timeStr = sdf.format(new Date(time));
					// The numeric state becomes a single letter: 0 gives P, 1 gives C, 2 gives R,
					// and any other value keeps U.
					String pm = "U";
					int ps = p.getPurchaseState();
					if (ps == 0)
						pm = "P";
					else if (ps == 1)
						pm = "C";
					else if (ps == 2)
						pm = "R";
					Text ti = EntityHelper.newText(objX, objY, "gui_std", LAF.TEXT_COLOR, timeStr);
					page.attachChild(ti);
					Text ma = EntityHelper.newText(objX2, objY, "gui_std", LAF.TEXT_COLOR, pm);
					page.attachChild(ma);
					Text sk = EntityHelper.newText(objX3, objY, "gui_std", LAF.TEXT_HI_COLOR, sku);
					page.attachChild(sk);
					// Each purchase takes two rows: the date, state and SKU row, then a smaller
					// order-id row scaled from its left edge; both advances use the SKU text's
					// height.
					objY += sk.getHeight() + (LAF.PAD_Y / 2f);
					Text ref = EntityHelper.newText(objX, objY, "gui_std", LAF.TEXT_COLOR, "OID: " + p.getOrderId());
					ref.setScaleCenterX(0f);
					ref.setScale(0.75f, 0.8f);
					page.attachChild(ref);
					objY += sk.getHeight() + LAF.PAD_Y;
				}
			} else {
				Text cn = EntityHelper.newText(objX, objY, "gui_std", LAF.TEXT_COLOR, R.string.buy_current_none);
				page.attachChild(cn);
				objY += cn.getHeight() + LAF.PAD_Y;
			}

		}
	}

	@Override
	protected boolean manageDifferedEvent(DifferedEvent de) {
		int eid = de.getId();
		{ // Common Events
			switch (eid) {

				case EVT_ORDERS:
					// setSelected is called on the button that the following rebuild detaches and
					// replaces; ordersButton exists only after buildStorePage has run.
					ordersButton.setSelected(true);
					buildOrdersPage();
					return true;
				case EVT_STORE:
					storeButton.setSelected(true);
					buildStorePage();
					return true;
			}
		}
		{ // forward to base
			return super.manageDifferedEvent(de);
		}
	}

}
