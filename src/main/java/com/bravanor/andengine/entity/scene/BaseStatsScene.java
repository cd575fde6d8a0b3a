/*
 * Lays out a statistics screen with a title bar, a row of tab buttons and one `page` entity whose
 * children are swapped to show the current view. Tab buttons send deferred events, which
 * `manageDifferedEvent` handles. The leaderboard and achievement tabs start sign-in, or open the
 * matching board once signed in. The local-scores tab flips `page` between the statistics view and
 * a high score table. `addScore`, `addStat` and `addAchiev` each add one row to `page` at a given
 * y, so callers must clear or rebuild `page` before adding rows again.
 */
package com.bravanor.andengine.entity.scene;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.R;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.entity.EntityHelper;
import com.bravanor.andengine.entity.ui.Button;
import com.bravanor.andengine.util.DateUtil;
import com.bravanor.andengine.util.DifferedEvent;
import com.bravanor.andengine.util.HiScores;
import com.bravanor.andengine.util.Stats;

import java.util.Date;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.text.Text;

/**
 * Scene is constructed to have statistics aspect to displays in a standardized
 * way between the different game modes. Uses the <code>Stats</code> for
 * statistics and <code>HiScores</code> for displaying of local scores.
 */
public class BaseStatsScene extends BaseScene {

	// == constants ===============================================================

	protected static final int REQUEST_LEADERBOARD = 1001;
	protected static final int REQUEST_ARCHIEVEMENTS = 1002;

	/**
	 * First y for page content: below the banner, one padding, the tab button row and another
	 * padding.
	 */
	protected static final float PAGE_Y_START = FIRST_Y_AFTER_BANNER + LAF.PAD_Y + LAF.BUTTON_HEIGHT + LAF.PAD_Y;

	/**
	 * Ids carried by the tab buttons and returned through `manageDifferedEvent`; ids 10 to 15 are
	 * not handled in this class's switch and go on to the superclass.
	 */
	static final int EVT_LEADERBOARDS = 0;
	static final int EVT_ACHIEVEMENTS = 1;
	static final int EVT_LOCALSCORES = 2;

	static final int EVT_LOCALHIGH = 10;
	static final int EVT_GLOBALHIGH = 11;
	static final int EVT_REFRESH = 12;
	static final int EVT_NEXT = 13;
	static final int EVT_PREV = 14;
	static final int EVT_UPLOAD = 15;

	// == variables ===============================================================

	protected Entity table;

	/**
	 * When false, only two tabs are built and `localScoresTabButton` stays null, so every use of
	 * it here is guarded by this flag or reached only from that button.
	 */
	boolean localScores = true;

	/**
	 * Adds a fourth "Mode" column to the score table and shortens its dates to date only.
	 */
	boolean incScoresMeta = false;

	/**
	 * Records which view `page` holds; the local-scores tab toggles on it.
	 */
	boolean mainPageShowingStats = true;

	Button leaderboardsTabButton;

	Button achievementsTabButton;

	Button localScoresTabButton;

	// == entity constructor =========================================================

	protected Entity page;

	public BaseStatsScene(boolean localScores) {
		this(localScores, false);
	}

	public BaseStatsScene(boolean localScores, boolean incScoresMeta) {

		this.localScores = localScores;
		this.incScoresMeta = incScoresMeta;

		setOnAreaTouchListener(this);

		hud = new HUD();
		GameManager.getInst().setHUD(hud);

		attachToHUDStdTitleBar(R.string.title_stats);

		float fx, fy, fx2, width;

		if (!localScores) {
			// Two tabs share the width left after three paddings (edge, gap, edge); a 480-wide
			// camera with padding 10 gives 225 per tab.
			width = (GameManager.getInst().getCameraWidth() - (LAF.PAD_X * 3)) / 2;
			fx = LAF.PAD_X;
			fy = FIRST_Y_AFTER_BANNER + LAF.PAD_Y;

			leaderboardsTabButton = new Button(EVT_LEADERBOARDS, this, fx, fy, width,
					AssetManager.getInst().getFont("gui_std"),
					GameManager.getInst().getStringResource(R.string.stats_leaderboards));

			attachChild(leaderboardsTabButton);

			fx += LAF.PAD_X + width;
			achievementsTabButton = new Button(EVT_ACHIEVEMENTS, this, fx, fy, width,
					AssetManager.getInst().getFont("gui_std"),
					GameManager.getInst().getStringResource(R.string.stats_achievements));

			attachChild(achievementsTabButton);

		} else {
			// Three tabs leave four paddings; 480 wide with padding 10 gives about 146.7 per tab.
			width = (GameManager.getInst().getCameraWidth() - (LAF.PAD_X * 4)) / 3;
			// `fx2` keeps the padding, so each later tab starts one gap plus one tab width to the
			// right.
			fx2 = fx = LAF.PAD_X;
			fy = FIRST_Y_AFTER_BANNER + LAF.PAD_Y;

			localScoresTabButton = new Button(EVT_LOCALSCORES, this, fx, fy, width,
					AssetManager.getInst().getFont("gui_std"),
					GameManager.getInst().getStringResource(R.string.stats_localscores));
			// The text is squeezed to 85% so labels fit the narrower three-way tabs.
			localScoresTabButton.setTextScaleX(0.85f);
			attachChild(localScoresTabButton);

			fx += fx2 + width;
			leaderboardsTabButton = new Button(EVT_LEADERBOARDS, this, fx, fy, width,
					AssetManager.getInst().getFont("gui_std"),
					GameManager.getInst().getStringResource(R.string.stats_leaderboards));
			leaderboardsTabButton.setTextScaleX(0.85f);
			attachChild(leaderboardsTabButton);

			fx += fx2 + width;
			achievementsTabButton = new Button(EVT_ACHIEVEMENTS, this, fx, fy, width,
					AssetManager.getInst().getFont("gui_std"),
					GameManager.getInst().getStringResource(R.string.stats_achievements));
			achievementsTabButton.setTextScaleX(0.85f);
			attachChild(achievementsTabButton);
		}

		// Must exist before `buildStatisticsPage`, which detaches its children.
		page = new Entity();
		attachChild(page);

		buildStatisticsPage();
	}

	/**
	 * Only resets state, relabels the tab and empties `page`; it adds no rows, so the page stays
	 * blank unless an override attaches them.
	 */
	protected void buildStatisticsPage() {

		mainPageShowingStats = true;

		if (localScores) {
			// The tab names the view it switches to, which is the local scores here.
			localScoresTabButton.setText(GameManager.getInst().getStringResource(R.string.stats_localscores));
		}

		page.detachChildren();
	}

	protected void buildLocalScoresPage() {

		mainPageShowingStats = false;

		if (localScores) {
			// Once the scores are showing, the same tab leads back to statistics.
			localScoresTabButton.setText(GameManager.getInst().getStringResource(R.string.stats_statistics));
		}

		page.detachChildren();

		float ys = PAGE_Y_START;
		// Row pitch: one font line height, one padding and a small extra gap.
		float dy = LAF.FONT_GUI_STD_H + LAF.PAD_Y + LAF.mFloat(2);

		// With no stored scores, a message sits two rows below the top instead of the table.
		if (HiScores.getInst().size() == 0)
			page.attachChild(EntityHelper.newText(GameManager.getInst().getCameraWidth() * 0.1f,
					ys + (dy * 2),
					"gui_std", LAF.TEXT_REL_COLOR, R.string.stats_nolocal));
		else {
			page.attachChild(EntityHelper.newText(GameManager.getInst().getCameraWidth() * 0.10f,
					ys,
					"gui_std", LAF.TEXT_REL_COLOR, "Score"));

			page.attachChild(EntityHelper.newText(GameManager.getInst().getCameraWidth() * 0.46f,
					ys,
					"gui_std", LAF.TEXT_REL_COLOR, "Lvl"));

			page.attachChild(EntityHelper.newText(GameManager.getInst().getCameraWidth() * 0.64f,
					ys,
					"gui_std", LAF.TEXT_REL_COLOR, "Date"));

			if (incScoresMeta) {
				page.attachChild(EntityHelper.newText(GameManager.getInst().getCameraWidth() * 0.86f,
						ys,
						"gui_std", LAF.TEXT_REL_COLOR, "Mode"));
			}

			// The first score row sits one and a third rows below the header line.
			ys += dy + (dy * 0.33f);
			// Shows at most 12 scores; `s + 1` is the 1-based rank that `addScore` prints and uses
			// to pick striped rows.
			for (int s = 0; s < Math.min(HiScores.getInst().size(), 12); ++s) {
				addScore(ys, s + 1, HiScores.getInst().get(s), dy);
				ys += dy;
			}
		}
	}

	protected void addScore(float y, int s, HiScores.Score score, float dy) {

		// Odd ranks (1, 3, 5, ...) get a faint dark band behind the row, which gives alternating
		// stripes.
		if ((s % 2) == 1) {
			// The band starts a little up from the text baseline and runs the camera width, one
			// row pitch tall.
			Rectangle rect = new Rectangle(LAF.mFloat(4),
					y - LAF.mFloat(1.5f),
					GameManager.getInst().getCameraWidth(),
					dy, getVBOMan());

			rect.setColor(0, 0, 0, 0.16f);

			page.attachChild(rect);
		}

		page.attachChild(EntityHelper.newText(LAF.PAD_X,
				y,
				"gui_std", LAF.TEXT_REL_COLOR, s + "."));

		float[] color = LAF.TEXT_COLOR;
		// The most recent score is drawn in the highlight color.
		if (HiScores.getInst().isLastScore(score)) {
			color = LAF.TEXT_HI_COLOR;
		}

		Text t = EntityHelper.newText(GameManager.getInst().getCameraWidth() * 0.10f,
				y,
				"gui_std", color, "" + score.score);
		// Scaling is anchored at the left edge, so shrunk numbers stay aligned with the column
		// start.
		t.setScaleCenterX(0.0f);
		// A 13-digit score is drawn at 0.93 width and one of 14 or more digits at 0.86, as the
		// second test overrides the first.
		if (score.score > 999999999999L)
			t.setScaleX(0.93f);

		if (score.score > 9999999999999L)
			t.setScaleX(0.86f);

		page.attachChild(t);

		t = EntityHelper.newText(GameManager.getInst().getCameraWidth() * 0.46f,
				y,
				"gui_std", color, "" + score.level);
		t.setScaleCenterX(0.0f);

		// Levels of 6, 7, and 8 or more digits shrink to 0.845, 0.74 and 0.66 width; each later
		// test overrides the earlier one.
		if (score.level > 99999)
			t.setScaleX(0.845f);

		if (score.level > 999999)
			t.setScaleX(0.74f);

		if (score.level > 9999999)
			t.setScaleX(0.66f);

		page.attachChild(t);

		// Date only when the extra Mode column needs the room; otherwise the fuller format.
		String ds = (incScoresMeta) ? DateUtil.toSimpleDateOnlyString(new Date(score.date)) : DateUtil.toSimpleString(new Date(score.date));
		t = EntityHelper.newText(GameManager.getInst().getCameraWidth() * 0.64f,
				y,
				"gui_std", color, ds);
		t.setScaleCenterX(0.0f);
		t.setScaleX(0.725f);
		page.attachChild(t);

		if (incScoresMeta) {
			t = EntityHelper.newText(GameManager.getInst().getCameraWidth() * 0.865f,
					y,
					"gui_std", color, score.meta);
			t.setScaleCenterX(0.0f);

			t.setScaleX(0.75f);
			page.attachChild(t);

		}
	}

	/**
	 * One statistics row: the label at the left padding and the value at 65% of the camera width.
	 */
	protected void addStat(float y, String desc, String value) {
		page.attachChild(EntityHelper.newText(LAF.PAD_X,
				y,
				"gui_std", LAF.TEXT_COLOR, desc));

		page.attachChild(EntityHelper.newText(GameManager.getInst().getCameraWidth() * .65f,
				y,
				"gui_std", LAF.TEXT_REL_COLOR, value));

	}

	/**
	 * Row with no marker text and no achievement object.
	 */
	protected void addAchiev(float y, String desc, boolean achieved) {
		addAchiev(y, desc, null, achieved);
	}

	protected void addAchiev(float y, String desc, String markers, boolean achieved) {
		addAchiev(y, desc, markers, achieved, null);
	}

	/**
	 * An achieved row gets a star with a shadow. An unachieved description uses the highlight
	 * color. Marker text is shrunk and right-aligned.
	 */
	protected void addAchiev(float y, String desc, String markers, boolean achieved, Stats.Achievement a) {
		Text t;

		if (achieved) {
			// A half-transparent black star drawn first, two units offset, acts as a shadow under
			// the check-colored star.
			t = EntityHelper.newText(LAF.PAD_X + LAF.mInt(2),
					y - LAF.mInt(13),
					"gui_menu", new float[]{0, 0, 0}, "*");
			t.setAlpha(0.5f);
			page.attachChild(t);

			t = EntityHelper.newText(LAF.PAD_X,
					y - LAF.mInt(11),
					"gui_menu", LAF.CHECK_COLOR, "*");
			page.attachChild(t);
		}

		float[] color = (achieved) ? LAF.TEXT_REL_COLOR : LAF.TEXT_HI_COLOR;

		page.attachChild(EntityHelper.newText(LAF.PAD_X * 4,
				y,
				"gui_std", color, desc));

		if (markers != null) {
			// A "{}" placeholder in the markers is filled with the achievement's target value only
			// when an achievement is given.
			if (a != null && markers.contains("{}"))
				markers = markers.replace("{}", a.getTargetValue());
			t = EntityHelper.newText(0,
					y,
					"gui_std", LAF.TEXT_COLOR, markers);
			// The scale pivot is the bottom-right corner, so the 75% shrink keeps the right edge
			// in place before right-aligning with PAD_X margin.
			t.setScaleCenter(t.getWidth(), t.getHeight());
			t.setScale(0.75f);
			GameManager.getInst().rightAlignShapeInScene(t, LAF.PAD_X);
			page.attachChild(t);
		}
	}

	// == logic ======================================================================

	@Override
	protected boolean manageDifferedEvent(DifferedEvent event) {
		// Each handled case marks its tab selected and returns true to consume the event. If
		// sign-in is missing, the leaderboard and achievement tabs only start sign-in and show no
		// board, so a second press is needed.
		switch (event.getId()) {
			case EVT_LEADERBOARDS:

				leaderboardsTabButton.setSelected(true);

				if (!GameManager.getInst().isPlaySignedIn()) {
					GameManager.getInst().playSignIn();
				} else
					showPlayLeaderboards();
				return true;
			case EVT_ACHIEVEMENTS:

				achievementsTabButton.setSelected(true);

				if (!GameManager.getInst().isPlaySignedIn()) {
					GameManager.getInst().playSignIn();
				} else
					showPlayAchievements();
				return true;
			case EVT_LOCALSCORES:
				localScoresTabButton.setSelected(true);

				// Toggles between the two views on each press.
				if (mainPageShowingStats)
					buildLocalScoresPage();
				else
					buildStatisticsPage();

				return true;
		}

		// Ids not handled here, such as 10 to 15, are left to the superclass.
		return super.manageDifferedEvent(event);
	}

	/**
	 * Overridable hook that opens all leaderboards with request code 1001.
	 */
	protected void showPlayLeaderboards() {
		GameManager.getInst().showAllLeaderBoards(REQUEST_LEADERBOARD);
	}

	protected void showPlayAchievements() {
		GameManager.getInst().showAchievementBoard(REQUEST_ARCHIEVEMENTS);
	}

}
