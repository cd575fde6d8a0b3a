/*
 * Shows a paged help screen and an about screen. The constructor builds the title bar, renders the
 * first page into the page entity and lays out About, Prev and Next along the bottom. Touches on
 * those buttons are queued by BaseScene and come back through manageDifferedEvent, which moves
 * pageNum and rebuilds the page, or replaces the body with the about view. Page and
 * acknowledgement text use a small line-based markup parsed by addLines, which both views share.
 */
package com.bravanor.andengine.entity.scene;

import android.content.Intent;
import android.net.Uri;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.R;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.entity.EntityHelper;
import com.bravanor.andengine.entity.ui.Button;
import com.bravanor.andengine.util.DifferedEvent;

import java.util.StringTokenizer;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.Entity;
import org.andengine.entity.text.Text;

public class BaseHelpScene extends BaseScene {

	static final int EVT_ABOUT = 0;
	static final int EVT_NEXT = 1;
	static final int EVT_PREV = 2;
	/**
	 * Works out to 4, which stays distinct from the About (0), Next (1) and Prev (2) ids handled
	 * in manageDifferedEvent.
	 */
	static final int EVT_PLAY = BaseHelpScene.EVT_NEXT + 3;

	/**
	 * Index into helpPages of the page on screen. The Prev/Next disabled states keep it within
	 * 0..helpPages.length-1, because disabled buttons queue no event.
	 */
	protected int pageNum;

	String[] helpPages;
	String aboutAckPage;

	protected Entity page;

	Button aboutButton;

	Button prevButton;
	Button nextButton;
	Button playButton;

	public BaseHelpScene(final String[] helpPages, final String aboutAckPage) {
		pageNum = 0;
		this.helpPages = helpPages;
		// Without billing support the last page is dropped by copying all but the final element;
		// e.g. five pages become the first four. The Next button's disabled state below uses this
		// shortened length.
		if (!GameManager.getInst().isSupportBilling()) {
			final String[] small = new String[this.helpPages.length - 1];
			for (int i = 0; i < small.length; i++) {
				small[i] = this.helpPages[i];
			}
			this.helpPages = small;
		}
		this.aboutAckPage = aboutAckPage;

		// Routes area touches to BaseScene.onAreaTouched, which queues button events for the next
		// update.
		setOnAreaTouchListener(this);

		// HUD
		hud = new HUD();
		// hud must be set before attachToHUDStdTitleBar, which attaches the title bar to this
		// field.
		GameManager.getInst().setHUD(hud);
		attachToHUDStdTitleBar(R.string.title_help);

		// body
		page = new Entity();
		attachChild(page);
		// page must already be attached; buildPage clears its children and refills them from
		// helpPages[pageNum].
		buildPage();

		// buttons :
		// - About
		// - Prev
		// - Next
		final float x = GameManager.getInst().getCameraHeight()
				- LAF.BUTTON_HEIGHT - LAF.PAD_Y;
		// x, computed just above, is the vertical position of the bottom row: camera height minus
		// button height and padding. Three equal buttons share the width with four paddings; e.g.
		// width 480 and PAD_X 10 give w = 440/3 ≈ 146.7, placing buttons at 10, 166.7 and 323.3
		// and ending at 470.
		final float w = (GameManager.getInst().getCameraWidth() - LAF.PAD_X * 4f) / 3f;
		float pos = LAF.PAD_X;
		aboutButton = new Button(EVT_ABOUT, this, pos, x, w, AssetManager
				.getInst().getFont("gui_std"), GameManager.getInst()
				.getStringResource(R.string.title_about));
		attachChild(aboutButton);

		// Each following button moves right by one width plus one padding.
		pos += LAF.PAD_X + w;
		prevButton = new Button(EVT_PREV, this, pos, x, w, AssetManager
				.getInst().getFont("gui_std"), GameManager.getInst()
				.getStringResource(R.string.gen_prev));
		// pageNum starts at 0, so Prev starts disabled; Next starts disabled when there is only
		// one page.
		prevButton.setDisabled(pageNum == 0);
		attachChild(prevButton);

		pos += LAF.PAD_X + w;
		nextButton = new Button(EVT_NEXT, this, pos, x, w, AssetManager
				.getInst().getFont("gui_std"), GameManager.getInst()
				.getStringResource(R.string.gen_next));
		nextButton.setDisabled(pageNum == this.helpPages.length - 1);
		attachChild(nextButton);

	}

	/**
	 * Replaces the help body with the about view in place: the page and the three navigation
	 * buttons are detached, a fresh HUD replaces the old one, and the about text plus a wide play
	 * button are attached directly to the scene. Nothing here restores the help view.
	 */
	protected void buildAbout() {
		detachChild(page);
		detachChild(aboutButton);
		detachChild(nextButton);
		detachChild(prevButton);

		hud = new HUD();
		GameManager.getInst().setHUD(hud);
		attachToHUDStdTitleBar(R.string.title_about);

		// Vertical cursor advanced by fixed steps after each block; the acknowledgement lines
		// start at the value it reaches.
		float y = FIRST_Y_AFTER_BANNER + LAF.PAD_Y;

		// title
		attachChild(EntityHelper.newText(LAF.mFloat(8), y, "gui_title",
				LAF.TEXT_HI_COLOR, R.string.app_name));

		// version
		y += LAF.mFloat(58);
		attachChild(EntityHelper.newText(LAF.mFloat(24), y, "gui_std",
				LAF.TEXT_COLOR, "v" + GameManager.getInst().getVersionName()
						+ " (build " + GameManager.getInst().getVersionCode()
						+ ")"));

		// author
		y += LAF.mFloat(40);
		final Text author1 = EntityHelper.newText(LAF.mFloat(8), y, "gui_std",
				LAF.TEXT_COLOR, "by Alex Sample |");
		attachChild(author1);
		// The second label starts after the measured width of the first plus a gap, so the two
		// read as one line.
		attachChild(EntityHelper.newText(author1.getWidth() + LAF.mFloat(18), y,
				"gui_std", LAF.COPY_COLOR, "Example Studio"));

		// ack
		y += LAF.mFloat(60);
		// Acknowledgement text uses the same markup as the help pages but goes straight onto the
		// scene, not into page.
		addLines(this, aboutAckPage, y);

		// buttons : Like This
		final float x = GameManager.getInst().getCameraHeight()
				- LAF.BUTTON_HEIGHT - LAF.PAD_Y;
		// x is again the bottom-row vertical position; the button spans the camera width minus
		// padding on both sides.
		playButton = new Button(EVT_PLAY, this, LAF.PAD_X, x,
				GameManager.getInst().getCameraWidth() - LAF.PAD_X * 2,
				AssetManager.getInst().getFont("gui_std"),
				R.string.about_likeButton);
		playButton.setButtonColor(LAF.PLAY_COLOR);
		playButton.setAlpha(0.66f);
		playButton.setTextColor(1f, 1f, 1f);
		attachChild(playButton);
		// Caption drawn 32 scaled units above the button, shrunk to 80% from its left edge so it
		// stays aligned at PAD_X.
		final Text l = EntityHelper.newText(LAF.PAD_X, x - LAF.mFloat(32),
				"gui_std", LAF.TEXT_COLOR, R.string.about_likeText);
		l.setScaleCenterX(0);
		l.setScale(0.8f);
		attachChild(l);
	}

	protected void buildPage() {
		// Clearing first keeps the previous page's lines from piling up under the new ones.
		page.detachChildren();
		final String pageContents = helpPages[pageNum];

		addLines(page, pageContents, FIRST_Y_AFTER_BANNER + LAF.PAD_Y);
	}

	/**
	 * Renders one markup string as Text children of parent, one line per newline-separated token,
	 * starting at startY. H1: gives a larger highlighted heading with extra space after it, H2: a
	 * highlighted heading, GP1: only moves the cursor, ID1: indented text and SM: text at 80%
	 * scale with tighter spacing; anything else is plain text.
	 */
	private void addLines(final Entity parent, final String pageContents,
			final float startY) {

		float y = startY;
		// Base line advance: font height plus half a vertical padding.
		final float lineH = LAF.FONT_GUI_STD_H + LAF.PAD_Y * 0.5f;
		// StringTokenizer returns no empty tokens, so consecutive newlines collapse and add no
		// space. A line holding only whitespace does yield a token, which trims to empty and still
		// advances y by a full line.
		final StringTokenizer pageLines = new StringTokenizer(pageContents, "\n");
		String thisLine;

		while (pageLines.hasMoreTokens()) {
			thisLine = pageLines.nextToken().trim();
			if (!thisLine.equals("")) {

				// H1
				if (thisLine.startsWith("H1:")) {
					thisLine = thisLine.substring(3);
					final Text l = EntityHelper.newText(LAF.PAD_X, y,
							"gui_std", LAF.TEXT_HI_COLOR, thisLine);
					// Scaling around x 0 keeps the enlarged heading's left edge at PAD_X.
					l.setScaleCenterX(0);
					l.setScale(1.1f);
					parent.attachChild(l);
					// Extra half padding under H1, on top of the usual line advance.
					y += LAF.PAD_Y * 0.5f;
				}
				// H2
				else if (thisLine.startsWith("H2:")) {
					thisLine = thisLine.substring(3);
					parent.attachChild(EntityHelper.newText(LAF.PAD_X, y,
							"gui_std", LAF.TEXT_HI_COLOR, thisLine));
					y += LAF.PAD_Y * 0.33f;
				}
				// half blank line
				else if (thisLine.startsWith("GP1:")) {
					// Half a line back, so with the lineH added after every token a GP1 line
					// advances y by only half a line; e.g. lineH 30 moves y by 15.
					y -= lineH * 0.5f;
				}
				// indented text
				else if (thisLine.startsWith("ID1:")) {
					thisLine = thisLine.substring(4);
					parent.attachChild(EntityHelper.newText(LAF.PAD_X * 3f, y,
							"gui_std", LAF.TEXT_COLOR, thisLine));
				}
				// small text
				else if (thisLine.startsWith("SM:")) {
					thisLine = thisLine.substring(3);
					final Text l = EntityHelper.newText(LAF.PAD_X, y,
							"gui_std", LAF.TEXT_COLOR, thisLine);
					l.setScaleCenterX(0);
					l.setScale(0.8f);
					parent.attachChild(l);
					// Small text takes 0.2 padding less than a full line.
					y -= LAF.PAD_Y * 0.2f;
				}
				// regular text
				else {
					parent.attachChild(EntityHelper.newText(LAF.PAD_X, y,
							"gui_std", LAF.TEXT_COLOR, thisLine));
				}
			}
			// Runs for every token, including blank and GP1 lines.
			y += lineH;
		}

	}

	@Override
	protected boolean manageDifferedEvent(final DifferedEvent pEvent) {
		final int id = pEvent.getId();

		switch (id) {
		case EVT_PLAY:
			// Opens a store search through the market: scheme. If starting that activity throws
			// (for example when no app handles the scheme), the same search is retried with an
			// http URL.
			final Intent i = new Intent(Intent.ACTION_VIEW);

			try {
				i.setData(Uri
						.parse("market://search?q=pub:Alex+Sample+%7C+Example+Studio"));
				GameManager.getInst().getContext().startActivity(i);
			} catch (Exception e) {
				i.setData(Uri
						.parse("http://play.google.com/store/search?q=pub:Alex+Sample+%7C+Example+Studio"));
				GameManager.getInst().getContext().startActivity(i);
			}

			// Unlike the other cases, the play event is then passed to the base handler, whose
			// result is returned.
			return super.manageDifferedEvent(pEvent);

		case EVT_ABOUT:
			aboutButton.setSelected(true);
			buildAbout();
			return true;

		// No bounds check here: Next is disabled on the last page, and disabled buttons queue no
		// event.
		case EVT_NEXT:
			nextButton.setSelected(true);
			pageNum++;
			// Both buttons are re-evaluated, so leaving the first or last page re-enables the
			// other one; e.g. with 3 pages, going from 1 to 2 disables Next and leaves Prev
			// enabled.
			prevButton.setDisabled(pageNum == 0);
			nextButton.setDisabled(pageNum == helpPages.length - 1);
			buildPage();
			return true;

		case EVT_PREV:
			prevButton.setSelected(true);
			pageNum--;
			prevButton.setDisabled(pageNum == 0);
			nextButton.setDisabled(pageNum == helpPages.length - 1);
			buildPage();
			return true;
		}

		return super.manageDifferedEvent(pEvent);
	}

}
