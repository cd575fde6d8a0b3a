/*
 * Runs the main play screen of a word game: a seven-tile rack fed from an eight-tile pile, a word
 * built by tapping rack tiles, and a HUD of averages, bonus and counts. Button and tile taps
 * arrive as deferred events in manageDifferedEvent, which dispatches to doSubmit, doShuffle,
 * doSort, doRemove, doHint and doClear. doSubmit checks the word, updates score, bonus, streak and
 * stats, then refills the rack through fillRack and nextPile. Each refill starts a background
 * Dict.Suggest whose result returns as DIFEV_CB_SUGGEST_FINAL and is kept in sugestResult, where
 * word checks, hints and the missed-best-word display read it. onManagedUpdate drives the switch
 * from INIT to PLAY, bonus decay and the remove-button unlock each frame, while getSaveState and
 * loadState write and read the game as checksummed XML.
 */
package com.bravanor.wordgameforever.game;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.entity.EntityHelper;
import com.bravanor.andengine.entity.scene.BaseGameScene;
import com.bravanor.andengine.entity.scene.background.OptionBackground;
import com.bravanor.andengine.entity.ui.Button;
import com.bravanor.andengine.entity.ui.ExhaustibleWrap;
import com.bravanor.andengine.entity.ui.TextMoveable;
import com.bravanor.andengine.util.DifferedEvent;
import com.bravanor.andengine.util.MathUtil;
import com.bravanor.andengine.util.SavedState;
import com.bravanor.andengine.util.Stats;
import com.bravanor.andengine.util.XMLUtil;
import com.bravanor.wordgameforever.R;
import com.bravanor.wordgameforever.game.constants.Stat;
import com.bravanor.wordgameforever.game.entity.MissedAnimEntity;
import com.bravanor.wordgameforever.game.entity.NewHintsAnimEntity;
import com.bravanor.wordgameforever.game.entity.NoAnimText;
import com.bravanor.wordgameforever.game.entity.TileEntity;
import com.bravanor.wordgameforever.game.entity.TileSprite;
import com.bravanor.wordgameforever.game.entity.YesAnimText;
import com.bravanor.wordgameforever.game.util.Dict;
import com.bravanor.wordgameforever.game.util.HintUtil;
import com.bravanor.wordgameforever.game.util.LetterUtil;
import com.google.android.gms.games.achievement.Achievements;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.UUID;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.text.Text;
import org.andengine.util.math.MathUtils;
import org.andengine.util.modifier.IModifier;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Game state lives in plain fields shared by the event handlers and the per-frame update; the XML
 * save covers the fields under the saved-state block plus every rack and pile tile.
 */
public class GameScene extends BaseGameScene {
	/**
	 * Event ids handed to the buttons and tiles and read back through ev.getId() in
	 * manageDifferedEvent; each control fires its own id.
	 */
	public final static int DIFEV_CLEAR_BUT = 1;
	public final static int DIFEV_DELETE_BUT = 2;
	public final static int DIFEV_SUBMIT_BUT = 3;
	public final static int DIFEV_SHUFFLE_BUT = 4;
	public final static int DIFEV_SORT_BUT = 5;
	public final static int DIFEV_HINT_BUT = 6;
	public final static int DIFEV_OPT_BUT = 7;
	public final static int DIFEV_TILE = 8;
	/**
	 * Base id for the seven remove buttons, which use ids 10 to 16, so id minus this base is the
	 * rack slot; no other id may fall in that range or it would be read as a removal.
	 */
	public final static int DIFEV_REMOVEN = 10;
	/**
	 * Fired when a background suggest that was not stopped finishes; its payload is the
	 * Dict.SugestResult.
	 */
	public final static int DIFEV_CB_SUGGEST_FINAL = 1000;
	
	/**
	 * Number of recent word scores the rolling average spans; the HUD shows -- until the list
	 * holds exactly this many.
	 */
	final static int ROLLING_AVG_OVER = 50;
	/**
	 * Frames, counted one per onManagedUpdate call in PLAY, that must pass after a rack refill
	 * before the remove buttons are enabled.
	 */
	final static int TICK_REMOVE = 90;
	
	final float SCORE_LAB_Y = LAF.mFloat(0);
	final float SCORE_Y = LAF.mFloat(12);
	final float LEVEL_LAB_Y = LAF.mFloat(66);
	final float LEVEL_Y = LAF.mFloat(83);
	final float BH_REM = LAF.mFloat(46);
	final float BH_DEL = LAF.mFloat(71);
	/**
	 * Not final because init shrinks the submit and standard button heights when the screen leaves
	 * too little spare space.
	 */
	float BH_SUB = LAF.mFloat(78);
	float BH_STD = LAF.mFloat(64);
	final float BH_OPT = LAF.mFloat(50);
	final float CURWORD_Y = LAF.mFloat(150);

	/**
	 * Row positions, -1 until init derives them from the camera height and the fixed offsets
	 * above.
	 */
	float RACK_Y = -1;
	float SUGGEST_Y = -1;
	float REMOVE_Y = -1;
	float SUBMIT_Y = -1;
	float SHUFFLE_Y = -1;
	float OPTIONS_Y = -1;;
	float PILE_Y = -1;
	
	enum Mode {
		INIT,
		PLAY,
		ERROR
	}

	static final float[] HUD_LAB_COL = {0.8f, 0.1f, 0.1f};
	static final float[] HUD_COL = {1f, 1f, 1f};
	static final float[] CUR_WORD_COL = {1f, 1f, 1f};
	static final float[] YES_COL = {0.1f, 1f, 0.1f};
	/**
	 * Shades picked at random per particle for the success and failure bursts in doSubmit.
	 */
	static final float[][] YES2_COL = {{0.1f, 0.775f, 0.1f,}, 
		{0.075f, 0.65f, 0.075f}, 
		{0.05f, 0.55f, 0.05f,} };
	static final float[] NO_COL = {1f, 0.1f, 0.1f};
	static final float[][] NO2_COL = {{0.75f, 0.1f, 0.1f}, {0.65f, 0.075f, 0.075f}, {0.55f, 0.05f, 0.05f}};
	static final float[] SUGGEST1_COL = {0.1f, 0.1f, 0.1f};
	static final float[] SUGGEST2_COL = {0.25f, 0.25f, 0.25f};

	long time_last = 0;

	Text scoreText;
	Text scoreSText;
	Text levelText;
	Text levelSText;
	Text curWordText;
	
	Entity suggestLite;
	Text foundText;
	Text biggestText;
	
	Entity hintEntity;
	Text hintText;
	Text hintNumText;
	
    Button clearBut;
    Button deleteBut;
    Button submitBut;
    Button shuffleBut;
    Button sortBut;
    Button hintBut;
    Button optionsBut;
	/**
	 * One remove button per rack slot, with the array index matching the rackNodes index.
	 */
	Button[] removeButs = new Button[7];
	
	/**
	 * Upcoming tiles in draw order; index 0 is the next one dealt, and nextPile keeps the list at
	 * eight.
	 */
	private ArrayList<TileEntity> pileNodes = new ArrayList<TileEntity>();
	private PointF[] pilePoints = new PointF[8];
	/**
	 * Current rack; a slot is null only between a tile being detached and fillRack refilling it,
	 * and all slots are null before the first deal.
	 */
	private TileEntity[] rackNodes = new TileEntity[7];
	private PointF[] rackPoints = new PointF[7];
	
    /**
     * The running background search, kept so stopThread can flag it to stop, and its latest
     * finished result; the result is null while a search is pending.
     */
    private Dict.Suggest suggesting = null;
    private Dict.SugestResult sugestResult = null;

    /**
     * Frames since the last rack refill, capped at TICK_REMOVE by onManagedUpdate.
     */
    long tick_toRemove = 0;
    
    DecimalFormat dp2_format = new DecimalFormat("0.00");
    DecimalFormat dp1_format = new DecimalFormat("0.0");

    /**
     * Seconds of PLAY between interstitial checks; the first check becomes due after half a gap,
     * 210 seconds.
     */
    float INTERSTITIAL_GAP = 420;
    float nextInterstitial_s = INTERSTITIAL_GAP/2;

	Text rollAvgText;
	Text rollAvgSText;
	Text wordBonusText;
	Text wordBonusSText;
	Text lastWordText;
	Text lastWordSText;
	Text lastWordMultiText;
	Text lastWordMultiSText;
	/**
	 * Filled by loadState before setupScene builds the HUD, so a restored game shows its last
	 * result; a new game shows --.
	 */
	String lastWordTextStr = "--";
	String lastWordMultiTextStr = "--";
    
    // saved state
	Mode mode = Mode.INIT;
	/**
	 * Counts every onManagedUpdate call; in INIT it times the 60-frame delay before the first rack
	 * is dealt.
	 */
	long mode_tick = 0;
	String uuid = null;
	long totalScore = 0;
	/**
	 * level counts submitted words of three or more letters, right or wrong; correct counts only
	 * the accepted ones.
	 */
	long level = 0;
	long correct = 0;
	long combo = 0;
	/**
	 * Score multiplier and the seconds left before it next decays; manageBonus sets both, while
	 * hints, removals and onManagedUpdate lower the bonus.
	 */
	float bonus = 1.5f;
	float bonus_tick = 5f;
	/**
	 * Letters of the best word revealed for the current rack; any value above zero keeps the next
	 * word out of the streak, achievements and best-word boards.
	 */
	int hintsUsed = 0;
	long hintsUsedTotal = 0;
	/**
	 * Scores of the most recent submits, oldest first, with wrong words stored as 0.
	 */
	ArrayList<Integer> avgScores = new ArrayList<Integer>(ROLLING_AVG_OVER);

	/**
	 * A new game gets a fresh id and a full pile but an empty rack; onManagedUpdate deals the rack
	 * after 60 frames in INIT.
	 */
	public GameScene() {
		super(false);
		uuid = UUID.randomUUID().toString();
		init();
		setupScene();
		initPile();
	}

	/**
	 * init must run first because loadState places tiles at the rack and pile points it builds,
	 * and setupScene must follow loadState because it fills the HUD from the restored score, bonus
	 * and last-word fields.
	 */
	public GameScene(SavedState state) {
		super(false);
		init();

		if (loadState(state)) {
			setupScene();

			StringBuffer sb = new StringBuffer();
			for (TileEntity e : rackNodes) {
				sb.append(e.getLetter());
			}
			// Re-runs the word search for the restored rack after a 1 s wait, by when this scene is
			// the current one; the result comes back as DIFEV_CB_SUGGEST_FINAL.
			startSuggest(sb.toString(), 1000);

		} else {
			// ERROR makes getSaveState return null and leaves the scene with only a background and
			// no HUD.
			setBackground(new OptionBackground());
			mode = Mode.ERROR;
		}
	}

	/**
	 * Order matters: the row positions are computed before initPointLists, which reads PILE_Y and
	 * RACK_Y.
	 */
	protected void init() {
        GameManager.getInst().getFPSCounter().reset();
		LetterUtil.init();

		PILE_Y = GameManager.getInst().getCameraHeight() - TileSprite.SIZE - LAF.mFloat(2);
		RACK_Y = CURWORD_Y + LAF.mFloat(85);
		SUGGEST_Y = RACK_Y + LAF.mFloat(83);
		REMOVE_Y = SUGGEST_Y+ LAF.mFloat(47);

		// Spare height between the remove row and the pile, less the three lower button heights,
		// scaled by 0.26; three such gaps are used, so about 78% of the spare space goes between
		// rows. Below LAF.mFloat(2) the gap is clamped and the submit and standard buttons are
		// made shorter to fit.
		float inc = (PILE_Y - (REMOVE_Y + BH_REM) - BH_SUB - BH_STD - BH_OPT - LAF.mFloat(4)) * 0.26f;
		if (inc < LAF.mFloat(2)) {
			inc = LAF.mFloat(2);
			BH_SUB = LAF.mFloat(72);
			BH_STD = LAF.mFloat(60);
		}
		SUBMIT_Y = REMOVE_Y + BH_REM + inc;
		SHUFFLE_Y = SUBMIT_Y + BH_SUB + inc;
		OPTIONS_Y = SHUFFLE_Y + BH_STD + inc;
		
		setOnAreaTouchListener(this);
		initPointLists();
		TextMoveable.resetPool();
	}

	private void initPointLists() {
		// Each point is a tile's left x on its row; e.g. on a 720-wide camera the pile slots step
		// by about 87.8 and the rack slots by about 102.9.
		float pileXGap = GameManager.getInst().getCameraWidth() / 8.2f;
		float rackXGap = GameManager.getInst().getCameraWidth() / 7f;
		pilePoints[0] = new PointF(pileXGap * 0, PILE_Y);
		pilePoints[1] = new PointF(pileXGap * 1, PILE_Y);
		pilePoints[2] = new PointF(pileXGap * 2, PILE_Y);
		pilePoints[3] = new PointF(pileXGap * 3, PILE_Y);
		pilePoints[4] = new PointF(pileXGap * 4, PILE_Y);
		pilePoints[5] = new PointF(pileXGap * 5, PILE_Y);
		pilePoints[6] = new PointF(pileXGap * 6, PILE_Y);
		pilePoints[7] = new PointF(pileXGap * 7, PILE_Y);

		rackPoints[0] = new PointF(rackXGap * 0 , RACK_Y);
		rackPoints[1] = new PointF(rackXGap * 1 , RACK_Y);
		rackPoints[2] = new PointF(rackXGap * 2 , RACK_Y);
		rackPoints[3] = new PointF(rackXGap * 3 , RACK_Y);
		rackPoints[4] = new PointF(rackXGap * 4 , RACK_Y);
		rackPoints[5] = new PointF(rackXGap * 5 , RACK_Y);
		rackPoints[6] = new PointF(rackXGap * 6 , RACK_Y);
	}

	@Override
	protected void onLoadAchievements(Achievements.LoadAchievementsResult result) {

	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public int onBackPressedOutcome() {
		return -1;
	}

	/**
	 * Reads the saved XML into the fields and attaches the saved tiles, then recomputes the
	 * checksum from the values it read and compares it with the ck attribute in hex. Any
	 * exception, or a mismatch, calls failedStateLoad with the XML and returns false; fields and
	 * tiles set before that point are left as they are.
	 */
	protected boolean loadState(SavedState state) {
		try {
			if (state.isError()) throw new RuntimeException("SaveState in error");

			long rollAvgScores = 0;

			Node node = state.getRoot();
			String ck = XMLUtil.getAttr(node, "ck");

			// If reading uuid throws, a new random id is used instead of failing the load.
			try {
				uuid = XMLUtil.getAttr(node, "uuid");
			} catch (Exception e) {
				uuid = UUID.randomUUID().toString();
			}
			mode = Mode.valueOf(XMLUtil.getAttr(node, "mode"));
			tick = XMLUtil.getAttrAsLong(node, "tick");
			mode_tick  = XMLUtil.getAttrAsLong(node, "mode_tick");

			totalScore = XMLUtil.getAttrAsLong(node, "totalScore");
			level = XMLUtil.getAttrAsLong(node, "level");
			correct = XMLUtil.getAttrAsLong(node, "correct");
			combo = XMLUtil.getAttrAsLong(node, "combo");
			hintsUsed = XMLUtil.getAttrAsInt(node, "hintsUsed");
			hintsUsedTotal = XMLUtil.getAttrAsLong(node, "hintsUsedTotal");
			bonus = XMLUtil.getAttrAsFloat(node, "bonus");
			bonus_tick = XMLUtil.getAttrAsFloat(node, "bonus_tick");

			// Optional values: if reading either throws, the defaults, or whatever was read before
			// the failure, stay in place.
			try {
				lastWordTextStr = XMLUtil.getAttr(node, "lastWordText");
				lastWordMultiTextStr = XMLUtil.getAttr(node, "lastWordMultiText");
			} catch (Exception e) {
				// ignore
			}

			// Comma-separated scores; a token that is not an integer is skipped, and is then
			// absent from both avgScores and the rollAvgScores sum used by the checksum.
			String scores = XMLUtil.getAttr(node, "avgScores");
			if (scores != null) {
				StringTokenizer st = new StringTokenizer(scores, ",");
				while (st.hasMoreTokens()) {
					try {
						Integer avgVal = new Integer(st.nextToken());
						avgScores.add(avgVal);
						rollAvgScores += avgVal;
					} catch (Exception e) {
						// ignore
					}
				}
			}

			NodeList children = node.getChildNodes();
			if (children != null) {
				for (int i = 0; i < children.getLength(); i++) {
					node = children.item(i);

					// Each child of rack becomes the tile for slot ii, so the element must hold at
					// most seven nodes to fit rackPoints.
					if (node.getNodeName().equals("rack")) {
						NodeList nl = node.getChildNodes();
						int ii = 0;
						for (ii = 0; ii < nl.getLength(); ii++) {
							Node n = nl.item(ii);
							TileEntity t = new TileEntity(this, n);
							t.setPosition(rackPoints[ii].x, rackPoints[ii].y);
							rackNodes[ii] = t;
							attachChild(t);
						}

					} else if (node.getNodeName().equals("pile")) {
						// Pile tiles are restored disabled, index 0 first, and at most eight fit
						// pilePoints.
						NodeList nl = node.getChildNodes();
						int ii = 0;
						for (ii = 0; ii < nl.getLength(); ii++) {
							Node n = nl.item(ii);
							TileEntity t = new TileEntity(this, n);
							t.setPosition(pilePoints[ii].x, pilePoints[ii].y);
							t.setDisabled(true);
							pileNodes.add(t);
							attachChild(t);
						}
						sortChildren();
					}
				}
			}

			// Must use the same names, values and order as getSaveState, since the summed
			// genLineChk parts are compared with the saved ck; bonus is fed in as its float
			// string, so it has to read back to the same float.
			long chsSumPredict = 0;
			chsSumPredict = MathUtil.genLineChk("totalScore", totalScore + "");
			chsSumPredict += MathUtil.genLineChk("level", level + "");
			chsSumPredict += MathUtil.genLineChk("correct", correct + "");
			chsSumPredict += MathUtil.genLineChk("combo", combo + "");
			chsSumPredict += MathUtil.genLineChk("bonus", bonus + "");
			chsSumPredict += MathUtil.genLineChk("rollingAvg", rollAvgScores);
			if (!ck.equals(Long.toHexString(chsSumPredict))) {
				android.util.Log.w("FUNQ", "State file has been tempered with. Not loading.");
				failedStateLoad(null, state.getXML());
				return false;
			}
			
		} catch (Exception e) {
			android.util.Log.w("FUNQ", "Failed to load state file.", e);
			failedStateLoad(e, state.getXML());
			return false;
		}
		return true;
	}

	/**
	 * Builds the State element with a CHK_IN placeholder, child rack and pile elements from each
	 * tile's writeXML, then swaps the placeholder for the hex checksum. Produces nothing in INIT
	 * and ERROR, so nothing is written before the first rack is dealt or after a failed load.
	 */
	@Override
	public String getSaveState(long lastModified, long tick) {
		if (mode == Mode.INIT || mode == Mode.ERROR ) return null;

        StringBuffer sb = new StringBuffer();

        // The checked values are copied once so the XML and the checksum below are built from
        // identical numbers.
        long _totalScore = totalScore;
        long _level = level;
        long _correct = correct;
        long _combo = combo;
        float _bonus = bonus;
        long rollAvgScores = totalRollingAvg();

        // CHK_IN marks where the checksum goes, since the sum is only computed once the body is
        // written.
        sb.append("<State ck=\"CHK_IN\" ");
        XMLUtil.writeXMLAttr(sb, "uuid", uuid);
        XMLUtil.writeXMLAttr(sb, "lastModified", lastModified);
        XMLUtil.writeXMLAttr(sb, "mode", mode);
        XMLUtil.writeXMLAttr(sb, "tick", tick);
        XMLUtil.writeXMLAttr(sb, "mode_tick", mode_tick);

        XMLUtil.writeXMLAttr(sb, "totalScore", _totalScore);
        XMLUtil.writeXMLAttr(sb, "level", _level);
        XMLUtil.writeXMLAttr(sb, "correct", _correct);
        XMLUtil.writeXMLAttr(sb, "combo", _combo);
        XMLUtil.writeXMLAttr(sb, "hintsUsed", hintsUsed);
        XMLUtil.writeXMLAttr(sb, "hintsUsedTotal", hintsUsedTotal);
        XMLUtil.writeXMLAttr(sb, "bonus", _bonus);
        XMLUtil.writeXMLAttr(sb, "bonus_tick", bonus_tick);

        XMLUtil.writeXMLAttr(sb, "avgScores", avgScores.toArray());

        if (lastWordText.getText() != null) {
            XMLUtil.writeXMLAttr(sb, "lastWordText",  lastWordText.getText());
        }
        if (lastWordMultiText.getText() != null) {
            XMLUtil.writeXMLAttr(sb, "lastWordMultiText",  lastWordMultiText.getText());
        }

        sb.append(">");

        sb.append("<rack>");
        // Assumes all seven slots hold tiles, as they do after fillRack.
        for (int i = 0; i < rackNodes.length; i++) {
            rackNodes[i].writeXML(sb);
        }
        sb.append("</rack>");

        sb.append("<pile>");
        for (int i = 0; i < pileNodes.size(); i++) {
            pileNodes.get(i).writeXML(sb);
        }
        sb.append("</pile>");

        sb.append("</State>");

        long chsSumPredict = 0;
        chsSumPredict = MathUtil.genLineChk("totalScore", _totalScore + "");
        chsSumPredict += MathUtil.genLineChk("level", _level + "");
        chsSumPredict += MathUtil.genLineChk("correct", _correct + "");
        chsSumPredict += MathUtil.genLineChk("combo", _combo + "");
        chsSumPredict += MathUtil.genLineChk("bonus", _bonus + "");
        chsSumPredict += MathUtil.genLineChk("rollingAvg", rollAvgScores);

        return sb.toString().replace("CHK_IN", Long.toHexString(chsSumPredict));
	}

	/**
	 * Builds the HUD and the play area from the current fields. Each HUD number is two Text
	 * objects, a half-transparent black copy offset by LAF.mFloat(2) under the white one, so every
	 * setter below updates both.
	 */
	void setupScene() {
		
		setBackground(new OptionBackground());

		float cW = GameManager.getInst().getCameraWidth();
		hud = new HUD();
		GameManager.getInst().setHUD(hud);
		float x, y, w, h, wGap;
		
		x = LAF.mFloat(6);
		float x2 = LAF.mFloat(175);
		float x3 = LAF.mFloat(355);
		wGap = LAF.mFloat(8);
		
		float xLab = LAF.mFloat(6);
		float yLab = -LAF.mFloat(2);
		// A positive count from checkHints shows a NewHintsAnimEntity by the settings row and adds
		// that count to TOTAL_FREEHINTS.
		int hintCnt = HintUtil.checkHints(); 
		if (hintCnt > 0) {
			NewHintsAnimEntity a = new NewHintsAnimEntity(
					cW - LAF.PAD_X - NewHintsAnimEntity.W, 
					OPTIONS_Y, 
					hintCnt,
					160);
			a.setZIndex(10);
			attachChild(a);
			Stats.getInst().incLongStat(Stat.TOTAL_FREEHINTS, hintCnt);
		}
		
		Text t;
		t = EntityHelper.newText(x + yLab, SCORE_LAB_Y, "gui_std", HUD_LAB_COL, "Average");
		t.setScaleCenter(0, 0);
		t.setScale(0.85f, 0.7f);
		hud.attachChild(t);
		
		// AndEngine Text takes a maximum character count here; six fits averages such as 123.45.
		scoreSText = new Text(x + LAF.mFloat(2), SCORE_Y + LAF.mFloat(2), AssetManager.getInst().getFont("gui_title"), "", 6, getVBOMan());
		scoreSText.setColor(0, 0, 0, 0.5f);
		hud.attachChild(scoreSText);
		
		scoreText = new Text(x, SCORE_Y, AssetManager.getInst().getFont("gui_title"), "", 6, getVBOMan());
		scoreText.setColor(HUD_COL[0], HUD_COL[1], HUD_COL[2]);
		hud.attachChild(scoreText);
		manageAndSetScore();
		
		t = EntityHelper.newText(x2 + yLab, SCORE_LAB_Y, "gui_std", HUD_LAB_COL, "Rolling Avg");
		t.setScaleCenter(0, 0);
		t.setScale(0.85f, 0.7f);
		hud.attachChild(t);
		
		rollAvgSText = new Text(x2 + LAF.mFloat(2), SCORE_Y + LAF.mFloat(2), AssetManager.getInst().getFont("gui_title"), "", 6, getVBOMan());
		rollAvgSText.setColor(0, 0, 0, 0.5f);
		hud.attachChild(rollAvgSText);
		
		rollAvgText = new Text(x2, SCORE_Y, AssetManager.getInst().getFont("gui_title"), "", 6, getVBOMan());
		rollAvgText.setColor(HUD_COL[0], HUD_COL[1], HUD_COL[2]);
		hud.attachChild(rollAvgText);
		
		calcAndSetRollingAvg();
	
		Rectangle r = new Rectangle(x3 - LAF.mFloat(20), 0, LAF.mFloat(138), LAF.mFloat(140), getVBOMan());
		r.setColor(0.1f, 0.1f, 0.1f, 0.33f);
		hud.attachChild(r);
		
		t = EntityHelper.newText(x3 - LAF.mFloat(6), SCORE_LAB_Y, "gui_std", HUD_LAB_COL, "Word Bonus");
		t.setScaleCenter(0, 0);
		t.setScale(0.85f, 0.7f);
		hud.attachChild(t);
		
        wordBonusSText = new Text(x3 + LAF.mFloat(2), SCORE_Y + LAF.mFloat(2) + wGap, AssetManager.getInst().getFont("gui_title"), "", 5, getVBOMan());
        wordBonusSText.setColor(0, 0, 0, 0.5f);
        wordBonusSText.setScaleCenter(0, 0);
        wordBonusSText.setScale(1.15f);
        hud.attachChild(wordBonusSText);
        
		wordBonusText = new Text(x3, SCORE_Y + wGap, AssetManager.getInst().getFont("gui_title"), "", 6, getVBOMan());
		wordBonusText.setColor(HUD_COL[0], HUD_COL[1], HUD_COL[2]);
		wordBonusText.setScaleCenter(0, 0);	
		wordBonusText.setScale(1.15f);
		hud.attachChild(wordBonusText);
		
		setHudBonus(bonus);
		
		
		y = LAF.mFloat(80);
		float yGap = LAF.mFloat(18);
		float yGap2 = y + yGap;
		
		t = EntityHelper.newText(x3 - LAF.mFloat(6), SCORE_LAB_Y + y, "gui_std", HUD_LAB_COL, "Last Word");
		t.setScaleCenter(0, 0);
		t.setScale(0.85f, 0.7f);
		hud.attachChild(t);
		
		lastWordSText = new Text(x3 - LAF.mFloat(6) + LAF.mFloat(2), SCORE_LAB_Y + yGap2 + LAF.mFloat(2), AssetManager.getInst().getFont("gui_std"), lastWordTextStr, 4, getVBOMan());
		lastWordSText.setColor(0, 0, 0, 0.5f);
		lastWordSText.setScaleCenter(0, 0);
		lastWordSText.setScale(1.00f + 0.15f);
        hud.attachChild(lastWordSText);
        
        lastWordText = new Text(x3 - LAF.mFloat(6), SCORE_LAB_Y + yGap2, AssetManager.getInst().getFont("gui_std"), lastWordTextStr, 4, getVBOMan());
        lastWordText.setColor(HUD_COL[0], HUD_COL[1], HUD_COL[2]);
        lastWordText.setScaleCenter(0, 0);	
        lastWordText.setScale(1.00f + 0.15f);
        hud.attachChild(lastWordText);
		
		x3 += LAF.mFloat(50);
        
        lastWordMultiSText = new Text(x3 + LAF.mFloat(2), SCORE_LAB_Y + yGap2 + LAF.mFloat(2), AssetManager.getInst().getFont("gui_std"), lastWordMultiTextStr, 5, getVBOMan());
        lastWordMultiSText.setColor(0, 0, 0, 0.5f);
        lastWordMultiSText.setScaleCenter(0, 0);
        lastWordMultiSText.setScale(1.00f + 0.15f);
        hud.attachChild(lastWordMultiSText);
        
        lastWordMultiText = new Text(x3, SCORE_LAB_Y + yGap2, AssetManager.getInst().getFont("gui_std"), lastWordMultiTextStr, 5, getVBOMan());
        lastWordMultiText.setColor(HUD_COL[0], HUD_COL[1], HUD_COL[2]);
        lastWordMultiText.setScaleCenter(0, 0);	
        lastWordMultiText.setScale(1.00f + 0.15f);
        hud.attachChild(lastWordMultiText);
        

        t = EntityHelper.newText(xLab + yLab, LEVEL_LAB_Y, "gui_std", HUD_LAB_COL, "Correct / Total / Percentage");
        t.setScaleCenter(0, 0);
        t.setScale(0.85f, 0.7f);
        hud.attachChild(t);
        
        // Sized for 60 characters to hold strings such as 45 / 60 / 75.0%.
        levelSText = new Text(x + LAF.mFloat(2), LEVEL_Y + LAF.mFloat(2), AssetManager.getInst().getFont("gui_std"), "", 60, getVBOMan());
        levelSText.setColor(0, 0, 0, 0.5f);
        hud.attachChild(levelSText);

        levelText = new Text(x, LEVEL_Y, AssetManager.getInst().getFont("gui_std"), "", 60, getVBOMan());
        levelText.setColor(HUD_COL[0], HUD_COL[1], HUD_COL[2]);
        hud.attachChild(levelText);
        setHudLevel();

        curWordText = EntityHelper.newText(LAF.mFloat(110), CURWORD_Y, "gui_title", CUR_WORD_COL, "12345678");
        curWordText.setText("");
        curWordText.setScale(1.3f);
        attachChild(curWordText);
        
		float yShift = LAF.mFloat(3);
		// suggestLite and hintEntity share one row; fillRack shows the first and doHint swaps to
		// the second.
		suggestLite = new Entity(0, SUGGEST_Y);
		h = LAF.mFloat(32);
		Rectangle bgr = new Rectangle(0, 0, cW, h, getVBOMan());
		bgr.setColor(1f, 1f, 1f, 0.5f);
		suggestLite.attachChild(bgr);

		suggestLite.attachChild(EntityHelper.newText(LAF.mFloat(8), yShift, "gui_std", SUGGEST2_COL, "Words found:"));
		foundText = EntityHelper.newText(LAF.mFloat(158), yShift, "gui_std", SUGGEST1_COL, "      ");
		suggestLite.attachChild(foundText);
		
		suggestLite.attachChild(EntityHelper.newText(LAF.mFloat(352), yShift, "gui_std", SUGGEST2_COL, "Biggest:"));
		biggestText = EntityHelper.newText(LAF.mFloat(448), yShift, "gui_std", SUGGEST1_COL, "   ");
		suggestLite.attachChild(biggestText);

		attachChild(suggestLite);
		
		hintEntity = new Entity(0, SUGGEST_Y);
		h = LAF.mFloat(32);
		bgr = new Rectangle(0, 0, cW, h, getVBOMan());
		bgr.setColor(0.7f, 1f, 0.7f, 0.45f);
		hintEntity.attachChild(bgr);
		
		hintEntity.attachChild(EntityHelper.newText(LAF.mFloat(8), yShift, "gui_std", SUGGEST2_COL, "Hint:"));
		hintText = EntityHelper.newText(LAF.mFloat(80), yShift, "gui_std", SUGGEST1_COL, "        ");
		hintEntity.attachChild(hintText);
		hintEntity.setVisible(false);
		
		attachChild(hintEntity);

		float xButs = LAF.mFloat(10);		
		float dx = LAF.mFloat(68);		
		// Seven buttons 68 apart, each firing DIFEV_REMOVEN plus its slot index.
		for (int i = 0; i < removeButs.length; i++) {
			removeButs[i] = new Button (DIFEV_REMOVEN + i, this, xButs, REMOVE_Y, LAF.mFloat(50), BH_REM, 
					AssetManager.getInst().getFont("gui_std"), "x", LAF.mFloat(18), LAF.mFloat(8));
			removeButs[i].setColor(0.4f, 0.18f, 0.18f);
			attachChild(removeButs[i]);
			xButs += dx;
		}

		clearBut = new Button (DIFEV_CLEAR_BUT, this, LAF.mFloat(-10), CURWORD_Y, LAF.mFloat(60), BH_DEL, 
				AssetManager.getInst().getFont("gui_menu"), "X", LAF.mFloat(21), LAF.mFloat(10));
		clearBut.setColor(0.5f, 0.2f, 0.2f);
		attachChild(clearBut);

		deleteBut = new Button (DIFEV_DELETE_BUT, this, cW - LAF.mFloat(50), CURWORD_Y, LAF.mFloat(60), BH_DEL, 
				AssetManager.getInst().getFont("gui_menu"), "<", LAF.mFloat(15), LAF.mFloat(8));
		deleteBut.setColor(0.4f, 0.18f, 0.18f);
		attachChild(deleteBut);
		
		submitBut = new Button (DIFEV_SUBMIT_BUT, this, LAF.mFloat(16), SUBMIT_Y, cW - LAF.mFloat(32), BH_SUB, 
				AssetManager.getInst().getFont("gui_title"), "Submit", LAF.mFloat(24), LAF.mFloat(12));
		submitBut.setColor(0.23f, 0.42f, 0.23f);
		attachChild(submitBut);

		w = (cW - LAF.mFloat(64)) / 3;
		shuffleBut = new Button (DIFEV_SHUFFLE_BUT, this, LAF.mFloat(16), SHUFFLE_Y, w, BH_STD, 
				AssetManager.getInst().getFont("gui_menu"), "Shuffle", LAF.mFloat(9), LAF.mFloat(8));
		shuffleBut.setColor(0.44f, 0.22f, 0.44f);
		shuffleBut.setTextScaleX(0.85f);
		attachChild(shuffleBut);
		
		sortBut = new Button (DIFEV_SORT_BUT, this, w + LAF.mFloat(32), SHUFFLE_Y, w, BH_STD, 
				AssetManager.getInst().getFont("gui_menu"), "Sort", LAF.mFloat(15), LAF.mFloat(8));
		sortBut.setColor(0.38f, 0.23f, 0.49f);
		attachChild(sortBut);
		
		hintBut = new Button (DIFEV_HINT_BUT, this, LAF.mFloat(48) + 2*w, SHUFFLE_Y, w - LAF.mFloat(10), BH_STD, 
				AssetManager.getInst().getFont("gui_menu"), "Hint", LAF.mFloat(14), LAF.mFloat(8));
		hintBut.setColor(0.48f, 0.48f, 0.2f);
		attachChild(hintBut);
		

		// Badge behind the remaining-hint count, placed at the right end of the hint button.
		bgr = new Rectangle (LAF.mFloat(50) + 2*w + (w - LAF.mFloat(53)), SHUFFLE_Y + LAF.mFloat(38), 
				LAF.mFloat(58), LAF.mFloat(39), getVBOMan());
		bgr.setColor(0.4f, 0.6f, 0.4f, 0.8f);
		attachChild(bgr);

		hintNumText = EntityHelper.newText(bgr.getX() + LAF.mFloat(7), bgr.getY() + LAF.mFloat(5), "gui_std", CUR_WORD_COL, "    ");
	    hintNumText.setText(HintUtil.getHintsStr());
	    attachChild(hintNumText);

	    float optW = (cW - LAF.mFloat(64)) / 2;
		optionsBut = new Button (DIFEV_OPT_BUT, this, LAF.mFloat(16), OPTIONS_Y, optW, BH_OPT, 
				AssetManager.getInst().getFont("gui_menu"), "Settings", LAF.mFloat(13), LAF.mFloat(5));
		optionsBut.setTextScaleX(0.8f);
		optionsBut.setTextScaleY(0.8f);
		attachChild(optionsBut);
	    
		Rectangle line = new Rectangle (LAF.mFloat(60), CURWORD_Y + LAF.mFloat(61), 
				cW - LAF.mFloat(120), LAF.mFloat(3), getVBOMan());
	    // Decorative rectangles get z-index -2 so the final sortChildren draws them under the
	    // tiles and text.
	    line.setZIndex(-2);
		line.setColor(1,1, 1, 0.8f);
	    attachChild(line);

	    Rectangle r_ = new Rectangle(0, RACK_Y - LAF.mFloat(10), cW, LAF.mFloat(90), getVBOMan());
	    r_.setZIndex(-2);
	    r_.setColor(0, 0, 0, 0.2f);
        attachChild(r_);

	    r_ = new Rectangle(0, RACK_Y - LAF.mFloat(10), cW, LAF.mFloat(1), getVBOMan());
	    r_.setZIndex(-2);
	    r_.setColor(0, 0, 0, 0.8f);
        attachChild(r_);
	    r_ = new Rectangle(0, RACK_Y + LAF.mFloat(80), cW, LAF.mFloat(2), getVBOMan());
	    r_.setZIndex(-2);
	    r_.setColor(0, 0, 0, 0.8f);
        attachChild(r_);

        r_ = new Rectangle(0, PILE_Y  - LAF.mFloat(8), cW, LAF.mFloat(90), getVBOMan());
	    r_.setZIndex(-2);
	    r_.setColor(0, 0, 0, 0.35f);
        attachChild(r_);
	    r_ = new Rectangle(0, PILE_Y - LAF.mFloat(8), cW, LAF.mFloat(1), getVBOMan());
	    r_.setZIndex(-2);
	    r_.setColor(0, 0, 0, 0.9f);
        attachChild(r_);
        
        sortChildren();
	}

	/**
	 * Deals eight disabled pile tiles that start at the layout point (800, 500) and move to their
	 * slots, with the third moveTo argument growing by 0.16 per slot; z-index 10 down to 3 keeps
	 * the front of the pile on top.
	 */
	private void initPile() {
		for (int i = 0; i < 8; i++) {
			TileEntity t = new TileEntity(DIFEV_TILE, this, LetterUtil.nextLetter());
			t.setPosition(LAF.mFloat(800), LAF.mFloat(500));
			t.moveTo(pilePoints[i].x, pilePoints[i].y, 0.8f + (i * 0.16f));
			t.setDisabled(true);
			t.setZIndex(10 - i);
			pileNodes.add(t);
			attachChild(t);
		}
		sortChildren();
	}
	
	/**
	 * Fills each empty rack slot from the pile, enables all seven tiles and restarts the per-rack
	 * state: revealed hints, the remove-button wait and the hint row. The old result is dropped
	 * before a new search starts on the seven letters, so until it returns isWordInDict asks the
	 * full dictionary.
	 */
	private void fillRack() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < rackNodes.length; i++) {
			if (rackNodes[i] == null) {
				rackNodes[i] = nextPile();
				rackNodes[i].moveTo(rackPoints[i].x, rackPoints[i].y, 0.5f + (i * 0.1f));
			}
			rackNodes[i].setDisabled(false);
			sb.append(rackNodes[i].getLetter());
		}
		sortChildren();
		hintsUsed = 0;
		tick_toRemove = 0;
		disableRemove(true);
		suggestLite.setVisible(true);
		hintEntity.setVisible(false);
		doSuggest(null, true);
		startSuggest(sb.toString(), 0);
	}
	
	/**
	 * Returns the front pile tile, slides the other seven one slot forward and appends a new
	 * random tile at slot 7, so the pile stays at eight. It needs eight tiles on entry, since it
	 * reads indexes 0 to 6 after removing one.
	 */
	private TileEntity nextPile() {
		TileEntity first = pileNodes.get(0);
		
		pileNodes.remove(0);

		for (int i = 0; i < 7; i++) {
			TileEntity t = pileNodes.get(i);
			t.moveTo(pilePoints[i].x, pilePoints[i].y, 0.75f + (i * 0.1f));
			t.setZIndex(10 - i);
		}

		TileEntity t = new TileEntity(DIFEV_TILE, this, LetterUtil.nextLetter());
		t.setPosition(LAF.mFloat(800), LAF.mFloat(500));
		t.moveTo(pilePoints[7].x, pilePoints[7].y, 1.5f);
		t.setDisabled(true);
		// Z-index 3 follows the 10 - i rule for slot 7.
		t.setZIndex(3);
		pileNodes.add(t);
		attachChild(t);

		sortChildren();
		
		return first;
	}
	
    /**
     * With a result, the lowercase word is searched in its word list, which must be sorted in
     * natural String order for binarySearch; without one, the whole dictionary is asked.
     */
    private boolean isWordInDict(String word) {
        if (sugestResult == null) return Dict.inst().isWordInDict(word);
        
        word = word.toLowerCase(Locale.UK);
        int pos = Collections.binarySearch(sugestResult.words, word);
        return pos >= 0;
    }
    
    /**
     * A correct word sets the bonus from the correct count and a hold time of 1.75 plus 4 minus
     * the bonus, never below 1.75; e.g. bonus 2.3 holds 3.45 seconds before onManagedUpdate starts
     * lowering it. A wrong word resets to 1.5 held for 5 seconds.
     */
    private void manageBonus(boolean correct) {
        if (correct) {
        	bonus = bonusForLevel();
        	
            float bon = 4f - bonus;
            bonus_tick = 1.75f + (bon < 0 ? 0 : bon);
        } else {
        	bonus = 1.5f;
        	bonus_tick = 5f;
        }
        setHudBonus(bonus);
    }

    /**
     * Steps by correct-word count, from 2.0 below 200 up to 4.0 at 50000 or more; doSubmit
     * increments correct first, so the 200th accepted word already gets 2.1.
     */
    private float bonusForLevel() {
        if (correct < 200) return 2.0f;
        if (correct < 400) return 2.1f;
        if (correct < 600) return 2.2f;
        if (correct < 800) return 2.3f;
        if (correct < 1000) return 2.4f;
        if (correct < 1500) return 2.5f;
        if (correct < 2000) return 2.6f;
        if (correct < 2500) return 2.7f;
        if (correct < 3000) return 2.8f;
        if (correct < 4000) return 2.9f;
        if (correct < 5000) return 3.0f;
        if (correct < 6000) return 3.1f;
        if (correct < 7000) return 3.2f;
        if (correct < 8000) return 3.3f;
        if (correct < 9000) return 3.4f;
        if (correct < 10000) return 3.5f;
        if (correct < 20000) return 3.6f;
        if (correct < 30000) return 3.7f;
        if (correct < 40000) return 3.8f;
        if (correct < 50000) return 3.9f;
        return 4.0f;
    }
    
    /**
     * Zero points marks a wrong word and shows 0 with no multiplier and no animation; otherwise
     * the multiplier is shown to one decimal, e.g. x2.3, and both values pop in turn.
     */
    private void setHudLastWord(int points, float boost) {
    	if (points == 0) {
    		lastWordText.setText("0");
    		lastWordSText.setText("0");
    		
    		lastWordMultiText.setText("--");
    		lastWordMultiSText.setText("--");
        } else {
            lastWordText.setText("" + points);
            lastWordSText.setText("" + points);
            
            String boostStr = "x" + dp1_format.format(boost);
			lastWordMultiText.setText(boostStr);
			lastWordMultiSText.setText(boostStr);
            
            lastWordAnim(lastWordText, 0);
            lastWordAnim(lastWordMultiText, 0.3f);
        }
    }

    /**
     * Spawns a copy of the given text at its place that, after the delay, fades from opaque to
     * clear over one second while stretching to four times its width and three times its height.
     * The copy is wrapped in ExhaustibleWrap, which is marked exhausted when the sequence ends.
     */
    private void lastWordAnim(final Text lastWordText, float delay) {
    	final Text t = new Text(0, 0, AssetManager.getInst().getFont("gui_std"), lastWordText.getText(), getVBOMan());
    	t.setX(lastWordText.getX());
    	t.setY(lastWordText.getY());
    	t.setColor(HUD_COL[0], HUD_COL[1], HUD_COL[2]);
    	t.setScaleCenter(0, 0);	
    	t.setScaleX(lastWordText.getScaleX());
    	t.setScaleY(lastWordText.getScaleY());
    	t.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        final ExhaustibleWrap e = new ExhaustibleWrap(t);
        
        AlphaModifier am = new AlphaModifier(1.0f, 1, 0);
        ScaleModifier sm = new ScaleModifier(1.0f, t.getScaleX(), t.getScaleX() * 4, t.getScaleY(), t.getScaleY() * 3);
        ParallelEntityModifier pem = new ParallelEntityModifier(am, sm);
        DelayModifier dm = new DelayModifier(delay);
        SequenceEntityModifier sem = new SequenceEntityModifier(new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> modifier, IEntity iEntity) {
				// Moves the scale centre to the middle so the growth spreads both ways instead of
				// from the top-left corner set above.
				iEntity.setScaleCenter(t.getWidth() / 2, t.getHeight() / 2);
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> modifier, IEntity iEntity) {
				e.setExausted(true);
			}
		}, dm, pem);
        
        t.registerEntityModifier(sem);
        
        attachChild(e);
    }

	/**
	 * Average per submitted word, wrong ones included; e.g. 300 points over 12 submits shows
	 * 25.00. A zero level or score shows 0.00 without dividing.
	 */
	private void manageAndSetScore() {
	    setHudScore((level == 0 || totalScore == 0) ? 0 : (float)totalScore / (float)level);
	}
    
    private void setHudScore(float sc2) {
	    String scStr = dp2_format.format(sc2);
	    scoreText.setText(scStr);
	    scoreSText.setText(scStr);
    }
    
    /**
     * Called once per submit with the scored value, 0 for a wrong word.
     */
    private void manageAndSetRollingAvg(int scoreLast) {
    	// add new value
    	avgScores.add(scoreLast);
    	
    	// correct length
    	if (avgScores.size() > ROLLING_AVG_OVER) {
    		avgScores.remove(0);
    	}
    	
    	// calculate and update
    	calcAndSetRollingAvg();
    }

	/**
	 * Shows -- until the list is full, so the shown average is always over exactly
	 * ROLLING_AVG_OVER scores.
	 */
	private void calcAndSetRollingAvg() {
		if (avgScores.size() == ROLLING_AVG_OVER) {
    		setHudRollingAvg(calcRollingAvg());
    	} else {
    		setHudRollingAvg(-1);
    	}
	}
    
    private double calcRollingAvg() {
    	return ((double)totalRollingAvg()) / ROLLING_AVG_OVER;
    }
    
    /**
     * Also feeds the rollingAvg checksum term in getSaveState.
     */
    private long totalRollingAvg() {
    	long tot = 0;
    	for (Integer i : avgScores) tot += i;
    	return tot;
    }
	
    /**
     * A negative value is the no-average signal from calcAndSetRollingAvg.
     */
    private void setHudRollingAvg(double rollAvg) {
    	if (rollAvg < 0) {
    		rollAvgText.setText("--");
	    	rollAvgSText.setText("--");
    	} else {
		    String scStr = dp2_format.format(rollAvg);
		    rollAvgText.setText(scStr);
		    rollAvgSText.setText(scStr);
    	}
    }
    
    private void setHudLevel() {
    	String per = dp1_format.format(calcPercentageCorrect()) + "%";
    	String st = correct + " / " + level + " / " + per;
        levelText.setText(st);
        levelSText.setText(st);
    }

	/**
	 * Percentage of submits accepted, e.g. 45 of 60 gives 75.0; equal nonzero counts return 100
	 * exactly.
	 */
	private double calcPercentageCorrect() {
		if (correct == 0 || level == 0) return 0;
		if (correct == level) return 100;
    	return ((double)correct / (double)level) * 100;
	}
	
    private void setHudBonus(float b) {
	    String bonusStr = "x" + dp1_format.format(b);
	    wordBonusText.setText(bonusStr);
	    wordBonusSText.setText(bonusStr);
    }

    
    /**
     * Scores the word in curWordText. Words under three letters are ignored; otherwise level rises
     * and the three play-count achievements advance whether the word is right or not. A wrong word
     * clears the selection and breaks the streak, while a right word is scored, recorded and its
     * tiles replaced from the pile; stats are saved and the interstitial timer checked on both
     * paths.
     */
    private void doSubmit() {
        String txt = curWordText.getText().toString();
        if (txt == null || txt.length() < 3) return;
        
        curWordText.setText("");
        level++;
        GameManager.getInst().achievementIncrement(R.string.achievement_dedicated, 1);
        GameManager.getInst().achievementIncrement(R.string.achievement_devoted, 1);
        GameManager.getInst().achievementIncrement(R.string.achievement_obsessed, 1);
        
        if (!isWordInDict(txt)) {
            AssetManager.getInst().play("fail");
            
        	float cW = GameManager.getInst().getCameraWidth();
			float dx = LAF.mFloat(-5);
            // Two bursts of 42 red x particles moving in opposite horizontal directions from near
            // the screen centre.
            for (int i = 0; i < 42; i++) {
            	float xxx = cW / 2 + LAF.mFloat(MathUtils.random(-5, 15));
            	float yyy = RACK_Y - LAF.mFloat(MathUtils.random(40f, 105f));
            	addTextMovable(xxx, yyy, -(dx + LAF.mFloat(MathUtils.random(0f, 24f) / 10f)), 0, 1 + (MathUtils.random(0f, 4f) / 10f), 
            		NO2_COL[MathUtils.random(0, NO2_COL.length -1)], "x", 0.5f + (MathUtils.random(0f, 12f) / 10f));
            }

            for (int i = 0; i < 42; i++) {
            	float xxx = cW / 2 + LAF.mFloat(MathUtils.random(-15, 5));
            	float yyy = RACK_Y - LAF.mFloat(MathUtils.random(40f, 105f));
            	addTextMovable(xxx, yyy, dx + LAF.mFloat(MathUtils.random(0f, 24f) / 10f), 0, 1 + (MathUtils.random(0f, 4f) / 10f),
            		NO2_COL[MathUtils.random(0, NO2_COL.length -1)], "x", 0.5f + (MathUtils.random(0f, 12f) / 10f));
            }
            
            float yy = CURWORD_Y + 0;
            NoAnimText t = new NoAnimText(yy, 50);
        	GameManager.getInst().centerShapeInScene(t);
            attachChild(t);

            for (int i = 0; i < 7; i++) {
                rackNodes[i].setSelected(false);
            }
            
            // A wrong word adds 0 to the rolling average, resets the bonus to 1.5 and clears the
            // last-word display.
            manageAndSetRollingAvg(0);
            manageAndSetScore();
            manageBonus(false);
            combo = 0;
            setHudLevel();
            setHudLastWord(0, 0);
        } else {
            AssetManager.getInst().play("found");
            float cW = GameManager.getInst().getCameraWidth();
            
            // Raw score is the sum of the LetterUtil scores of the letters.
            int points = 0;
            for (int i = 0; i < txt.length(); i++) {
                char c = txt.charAt(i);
                points += LetterUtil.getScore(c);
            }
            
            
            // When the search found a higher-scoring word, the remove buttons fade out in 0.2 s,
            // stay hidden 2.25 s and return in 0.25 s while MissedAnimEntity shows that best word
            // in their row.
            if (sugestResult != null && points < sugestResult.bestScore) {
            	for (Button b : removeButs) {
                	AlphaModifier a1 = new AlphaModifier(0.2f, 1f, 0.0f);
                	AlphaModifier a2 = new AlphaModifier(2.25f, 0.0f, 0.0f);
                	AlphaModifier a3 = new AlphaModifier(0.25f, 0.0f, 1f);
                	b.registerEntityModifier(new SequenceEntityModifier(a1, a2, a3));
            	}
            	
            	attachChild(new MissedAnimEntity(REMOVE_Y, cW, BH_REM, sugestResult.best.toUpperCase(Locale.UK), 75));
            }
            // Achievements, word-length stats and the raw-score board only count words made with
            // no hint on this rack.
            if (hintsUsed == 0) {
        	   GameManager.getInst().achievementIncrement(R.string.achievement_word_collector, 1);
               switch (txt.length()) {
	               case 3: Stats.getInst().incLongStat(Stat.NUMBER_3S); break;
	               case 4: Stats.getInst().incLongStat(Stat.NUMBER_4S); break;
	               case 5: Stats.getInst().incLongStat(Stat.NUMBER_5S); GameManager.getInst().achievementIncrement(R.string.achievement_word_collector_5s, 1); break;
	               case 6: Stats.getInst().incLongStat(Stat.NUMBER_6S); GameManager.getInst().achievementIncrement(R.string.achievement_word_collector_6s, 1); break;
	               case 7: Stats.getInst().incLongStat(Stat.NUMBER_7S); GameManager.getInst().achievementIncrement(R.string.achievement_word_collector_7s, 1); break;
	               default: break;
               }
 
               if (points >= 16) {
            	   GameManager.getInst().achievementUnlock(R.string.achievement_good_word);
            	   GameManager.getInst().achievementIncrement(R.string.achievement_word_collector_16, 1);
               }
               if (points >= 21) GameManager.getInst().achievementUnlock(R.string.achievement_quality_word);
               if (points >= 26) GameManager.getInst().achievementUnlock(R.string.achievement_excellent_word);
               if (points >= 30) GameManager.getInst().achievementUnlock(R.string.achievement_supreme_word);
               if (points >= 15 && txt.length() == 3) GameManager.getInst().achievementUnlock(R.string.achievement_small_but_perfectly_formed);

               GameManager.getInst().postScore(R.string.leaderboard_best_word_score_base, points);
               // BEST_WORD is replaced only when setStatIfGreater reports a new best score.
               if (Stats.getInst().setStatIfGreater(Stat.BEST_WORD_SCORE, points)) {
            	   Stats.getInst().setStat(Stat.BEST_WORD, txt);
               }

               // Checks below use the lowercase UK form, so the letter tests ignore case.
               txt = txt.toLowerCase(Locale.UK);
               if (txt.contains("q") && !txt.contains("u")) {
            	   GameManager.getInst().achievementUnlock(R.string.achievement_q_no_u);
               }
               if (!txt.contains("a") && !txt.contains("e") && !txt.contains("i") && !txt.contains("o") && !txt.contains("u")) {
            	   GameManager.getInst().achievementUnlock(R.string.achievement_no_aeio_or_u);
               }
               
               int zCnt = 0;
               for (int i = 0; i < txt.length(); i++) {
            	   char c = txt.charAt(i);
            	   if (c == 'z') zCnt++;
               }
               if (zCnt >= 2) {
            	   GameManager.getInst().achievementUnlock(R.string.achievement_zs);
               }

               if (txt.contains("cie")) {
            	   GameManager.getInst().achievementUnlock(R.string.achievement_i_before_e_what);
               }

               if (txt.startsWith("a") && txt.endsWith("a")) {
            	   GameManager.getInst().achievementUnlock(R.string.achievement_aa);
               }
               
               if (txt.length() >= 5) {
            	   String rev = new StringBuilder(txt).reverse().toString();
            	   if (txt.equals(rev)) {
                	   GameManager.getInst().achievementUnlock(R.string.achievement_palindrome);
            	   }
               }
               
               // Even-length words whose halves match, e.g. bonbon splits into bon and bon.
               if (txt.length() % 2 == 0) {
            	   int x = txt.length() / 2;
            	   String pt1 = txt.substring(0, x);
            	   String pt2 = txt.substring(x);
            	   if (pt1.equals(pt2)) {
                	   GameManager.getInst().achievementUnlock(R.string.achievement_tautonym);
            	   }
               }
               
               if (txt.length() == 7 && txt.contains("fun")) {
            	   GameManager.getInst().achievementUnlock(R.string.achievement_fun_in_7_letters);
               }
            }

        	setHudLastWord(points, bonus);

        	// Truncated to an int, e.g. 13 points at x2.3 is 29.9, which scores 29; the bonus is taken in
        	// tenths, as shown.
        	int scoreWithBonus = points * Math.round(bonus * 10) / 10;
        	totalScore += scoreWithBonus;
 
        	manageAndSetRollingAvg(scoreWithBonus);
            manageAndSetScore();
            
            // The streak and the after-bonus board only advance on unhinted words; a hinted
            // correct word leaves combo at the 0 that doHint set.
            if (hintsUsed == 0) {
                GameManager.getInst().postScore(R.string.leaderboard_best_word_score_after_bonus, (long) scoreWithBonus);
	            combo++;

	            Stats.getInst().setStatIfGreater(Stat.HIGHEST_COMBO, combo);
	            if (combo == 10) {
	            	GameManager.getInst().achievementUnlock(R.string.achievement_consistent_10);
	            } else if (combo == 50) {
	            	GameManager.getInst().achievementUnlock(R.string.achievement_consistent_50);
	            } else if (combo == 100) {
	            	GameManager.getInst().achievementUnlock(R.string.achievement_consistent_100);
	            }
            }
            
            // correct must rise before manageBonus so bonusForLevel sees the new count.
            correct++;
            manageBonus(true);
            setHudLevel();
            
            // Boards take values times 1000, rounded, e.g. an average of 25.1234 is posted as
            // 25123.
            if (level >= 100) GameManager.getInst().postScore(R.string.leaderboard_best_average_100_words, Math.round((double)totalScore / (double)level * 1000));
            if (level >= 50) GameManager.getInst().postScore(R.string.leaderboard_best_rolling_average, Math.round(calcRollingAvg() * 1000));
            if (level >= 250) GameManager.getInst().postScore(R.string.leaderboard_correct_percentage_250_words, Math.round(calcPercentageCorrect() * 1000));
            
            float dx = LAF.mFloat(60);
            float wW = dx * 2;
            float dy = LAF.mFloat(-4);
            // 90 green star particles rising above the rack, spread across the width inset 60 on
            // each side.
            for (int i = 0; i < 90; i++) {
            	float xxx = dx + MathUtils.random(0f, cW - wW);
            	float yyy = RACK_Y - LAF.mFloat(MathUtils.random(20f, 50f));
            	addTextMovable(xxx, yyy, 0, dy + LAF.mFloat(MathUtils.random(0f, 20f) / 10f), 1 + (MathUtils.random(0f, 6f) / 10f),
            		YES2_COL[MathUtils.random(0, YES2_COL.length -1)], "*", 0.40f + (MathUtils.random(0f, 12f) / 10f));
            }
        	
            float yy = CURWORD_Y + 0;
            YesAnimText t = new YesAnimText(yy, 50);
        	GameManager.getInst().centerShapeInScene(t);
            attachChild(t);
            
            // Only tiles used in the word are detached; fillRack then refills exactly those null
            // slots.
            for (int i = 0; i < 7; i++) {
            	if (rackNodes[i].isSelected()) {
	            	detachChild(rackNodes[i]);
	            	rackNodes[i] = null;
            	}
            }
            fillRack();
        }
        
        Stats.getInst().save();
        
        // The timer is only checked here, so an interstitial can come only after a submit once the
        // countdown has run out.
        if (nextInterstitial_s <= 0) {
        	nextInterstitial_s = INTERSTITIAL_GAP;
        	GameManager.getInst().getActivity().showInterstitialIfApplicable(false);
        }
    }
    
    /**
     * Five fixed permutations of the seven slots; each row lists, for each new slot, the old slot
     * whose tile moves there.
     */
    private static final int[][] shuffleIndexes = {
			{2,0,1,6,3,4,5},
    		{4,5,6,0,2,1,3},
    		{1,3,6,5,2,4,0},
    		{3,4,5,1,0,6,2},
    		{2,5,0,4,1,6,3},
    		};

    /**
     * Ignored in INIT, when the rack slots are still null. The temporary array is needed because
     * writing in place would set slot 1 from slot 0 after slot 0 already holds old slot 2's tile.
     * Selected tiles stay selected, so the word in progress is unchanged.
     */
    private void doShuffle() {
    	if (mode == Mode.INIT) return;
    	
    	int[] idxShuf = shuffleIndexes[MathUtils.random(0, shuffleIndexes.length-1)];
    	TileEntity[] tntemp = new TileEntity[7];
    	for (int i = 0; i < 7; i++) {
    		tntemp[i] = rackNodes[idxShuf[i]];
    	}
    	for (int i = 0; i < 7; i++) {
    		rackNodes[i] = tntemp[i];
            rackNodes[i].moveTo(rackPoints[i].x, rackPoints[i].y, 0.5f);
    	}
    }

    /**
     * Bubble sort by letter char value, ascending, repeating passes until one makes no swap, then
     * moves every tile to its slot; ignored in INIT, when the rack slots are still null.
     */
    private void doSort() {
    	if (mode == Mode.INIT) return;
    	
    	boolean done;
    	do {
    		done = true;
    		
    		for (int i = 0; i < 6; i++) {
	    		char c1 = rackNodes[i].getLetter();
	    		char c2 = rackNodes[i + 1].getLetter();
	    		
	    		if (c1 > c2) {
	    			TileEntity te = rackNodes[i];
	    			rackNodes[i] = rackNodes[i + 1];
	    			rackNodes[i + 1] = te;
	    			done = false;
	    		}
    		}
    	} while (!done);
    	
    	for (int i = 0; i < 7; i++) {
            rackNodes[i].moveTo(rackPoints[i].x, rackPoints[i].y, 0.5f);
    	}
    }

    /**
     * Discards the tile in slot n, 0 to 6. The word in progress is cleared first so no removed
     * tile stays selected; fillRack then deals a replacement and restarts the search, hints and
     * remove wait. A bonus above 1.15 drops by 0.1, e.g. 1.5 to 1.4.
     */
    private void doRemove(int n) {
    	if (rackNodes[n] != null) {
    		doClear();
	    	detachChild(rackNodes[n]);
	    	rackNodes[n] = null;
	    	fillRack();
	    	
	    	// reduce bonus
	    	if (bonus > 1.15f) {
		    	bonus -= 0.1;
		    	setHudBonus(bonus);
	    	}
    	}
    }
    
    private void doClear() {
    	curWordText.setText("");
        for (TileEntity te : rackNodes) {
            te.setSelected(false);
        }
    }
	    
    /**
     * Reveals more of the best word at the cost of one hint, the streak and the bonus, which is
     * set to 1, where onManagedUpdate no longer lowers it. Returns early with no result, when the
     * whole word is already shown, or with no hints left.
     */
    private void doHint() {
        if (sugestResult == null || sugestResult.best == null) return;
        if (hintsUsed >= sugestResult.best.length()) return;
        if (HintUtil.getHints() <= 0) return;
        
        if (combo > 0) combo = 0;
        bonus = 1;
        setHudBonus(bonus);
        
        // Reveal steps: from 0 show one letter for a 3-letter word, else two; from 1 show two;
        // from 2 add one for 4 letters or fewer, else two; after that the whole word. E.g. a
        // 6-letter best word goes to 2, 4, then 6 letters shown.
        if (hintsUsed == 0) {
        	hintsUsed += (sugestResult.best.length() == 3 ? 1 : 2);
        } else if (hintsUsed == 1) {
        	hintsUsed++;
        } else if (hintsUsed == 2) {
        	hintsUsed += (sugestResult.best.length() <= 4 ? 1 : 2);
        } else {
        	hintsUsed = sugestResult.best.length();
        }
        hintsUsedTotal++;
        
        // Revealed prefix followed by one * per hidden letter, e.g. PL**** after the first hint on
        // a six-letter word.
        StringBuffer sb = new StringBuffer();
        int i = 0;
        for (; i < sugestResult.best.length() && i < hintsUsed; i++) {
        	sb.append(sugestResult.best.charAt(i));
        }
    	for (; i < sugestResult.best.length(); i++) {
    		sb.append("*");
    	}
    	
        hintText.setText(sb.toString().toUpperCase(Locale.UK));
        
        HintUtil.decHints();
        hintNumText.setText(HintUtil.getHintsStr());
        suggestLite.setVisible(false);
        hintEntity.setVisible(true);
     }
	
    private void disableRemove(boolean disabled) {
    	for (int i = 0; i < 7; i++) {
    		removeButs[i].setDisabled(disabled);
    	}
    }

    /**
     * Takes a TextMoveable from the pool for strings of that length and resets it with the speed
     * times 30 as an int, e.g. 0.5 becomes 15; an x of -999 asks for the item to be centred in the
     * scene.
     */
    private TextMoveable addTextMovable(float x, float y, float dx, float dy, float scl, float[] col, String c, float spd) {
    	TextMoveable tt = TextMoveable.getPool(c.length()).obtainPoolItem();
    	tt.reset(x, y, c, col, (int)(spd * 30), dx, dy, true);
    	if (x == -999) {
    		GameManager.getInst().centerShapeInScene(tt);
    		x = tt.getX();
    	}
    	tt.setScale(scl);
    	attachChild(tt);
    	return tt;
    }

    /**
     * Maps each event id to its action, marking the pressed button selected first; every event is
     * then passed on to the base class.
     */
    @Override
	protected boolean manageDifferedEvent(DifferedEvent ev) {
        if (ev.getId() >= DIFEV_REMOVEN && ev.getId() < DIFEV_REMOVEN + 7) {
        	int n = ev.getId() - DIFEV_REMOVEN;
        	removeButs[n].setSelected(true);
        	doRemove(n);
        } else {
	        switch (ev.getId()) {
	            case DIFEV_CLEAR_BUT:
	            	clearBut.setSelected(true);
	            	doClear();
	            	break;
	            	
	            // Drops the last letter and deselects the first selected rack tile, in slot order,
	            // holding that letter; with two such tiles selected the lower slot is freed,
	            // whichever was tapped last.
	            case DIFEV_DELETE_BUT:
	            	deleteBut.setSelected(true);
	            	if (curWordText.getText().length() > 0) {
	            		char c = curWordText.getText().charAt(curWordText.getText().length() - 1);
	            		curWordText.setText(curWordText.getText().subSequence(0, curWordText.getText().length() - 1));
	                	for (TileEntity te : rackNodes) {
	                		if (te.getLetter() == c) {
	                			if (te.isSelected()) {
		                			te.setSelected(false);
		                			break;
	                			}
	                		}
	                	}
	            	}
	            	break;
	            	
	            case DIFEV_SUBMIT_BUT:
	            	submitBut.setSelected(true);
	            	// Empty words do nothing here; doSubmit also ignores one or two letters.
	            	if (curWordText.getText().length() > 0) doSubmit();
	            	break;
	
	            case DIFEV_SHUFFLE_BUT:
	            	shuffleBut.setSelected(true);
	            	doShuffle();
	            	break;
	
	            case DIFEV_SORT_BUT:
	            	sortBut.setSelected(true);
	            	doSort();
	            	break;
	            	
	            case DIFEV_HINT_BUT:
	            	hintBut.setSelected(true);
	            	doHint();
	            	break;
	            	
	            case DIFEV_OPT_BUT:
	            	// bonus_tick is cut to at most 0.1 before saving, so on return the bonus
	            	// starts to decay within the first tenth of a second of PLAY.
	            	if (bonus_tick > 0.1f) bonus_tick = 0.1f;
	            	GameManager.getInst().saveGameState();
	                GameManager.getInst().setSceneNextTick(new OptionsScene());
	            	break;
	
	            case DIFEV_TILE:
	            	TileEntity te = (TileEntity)ev.getSource();
	            	// A tile can join the word once; a second tap on a selected tile adds nothing.
	            	if (!te.isSelected()) {
	            		te.setSelected(true);
	            		curWordText.setText(curWordText.getText().toString() + te.getLetter());
	            	}
	            	break;
	
	            case DIFEV_CB_SUGGEST_FINAL:
	            	doSuggest((Dict.SugestResult)ev.getObject(), true);
	            	break;

	            default: 
	            	break;
	        }
        }
    	return super.manageDifferedEvent(ev);
    }

    /**
     * Runs every frame after the base update and child management. INIT waits 60 frames and then
     * deals the first rack; PLAY counts down the interstitial timer, decays the bonus and unlocks
     * the remove buttons.
     */
    @Override
    protected void onManagedUpdate(float sec) {
        super.onManagedUpdate(sec);
        
    	EntityHelper.manageChildEntities(this);
    	
    	mode_tick++;
    	if (mode == Mode.INIT) {
			if (mode_tick == 60) {
        		fillRack();
        		mode = Mode.PLAY;
			}
    	} else if (mode == Mode.PLAY) {
    		nextInterstitial_s -= sec;
    		
    		// Above 1 the bonus falls by 0.1 each time bonus_tick runs out, then every 1.25
    		// seconds, floored at 1; e.g. after a correct word at 2.0 the first drop comes after
    		// 3.75 seconds.
    		if (bonus > 1f) {
    			bonus_tick -= sec;
    			if (bonus_tick < 0f) {
    				bonus_tick = 1.25f;
    				bonus -= 0.1;
    				if (bonus < 1f) bonus = 1f;
    				setHudBonus(bonus);
    			}
    		}
    		
    		if (tick_toRemove < TICK_REMOVE) tick_toRemove++;
    			
    		// Remove buttons unlock after TICK_REMOVE frames, or straight away when the search
    		// found no words for this rack.
    		if ((sugestResult != null && sugestResult.tot == 0) ||
    				tick_toRemove == TICK_REMOVE) {
    			disableRemove(false);
    		}
    	}
    }
    
	/**
	 * Cancels any running search and clears its result, disables the hint button and shows ??? and
	 * ? until the new result arrives. The search runs on its own thread one step below normal
	 * priority, waiting as set by startWait, and its result comes back through
	 * DIFEV_CB_SUGGEST_FINAL.
	 */
	private void startSuggest(String rack, int startWait) {
		stopThread();
		hintBut.setDisabled(true);
		foundText.setText("???");	
		biggestText.setText("?");	
	    suggesting = Dict.inst().new Suggest();
	    suggesting.query = rack;
	    suggesting.startWait = startWait;
	    Thread t = new Thread(suggesting);
	    t.setPriority(Thread.NORM_PRIORITY - 1);
	    t.start();
	}

	/**
	 * Stores the result and shows its tot and biggest values; only a non-null result re-enables
	 * the hint button, and a null one shows - in both fields.
	 */
	private void doSuggest(Dict.SugestResult res, boolean wasComplete) {
		sugestResult = res;
		if (sugestResult != null) {
			foundText.setText("" + sugestResult.tot);	
			biggestText.setText("" + sugestResult.biggest);
			hintBut.setDisabled(false);
		} else {
			foundText.setText("-");
			biggestText.setText("-");
		}
	}

    /**
     * Clears the result and sets run to false on the current Suggest, which keeps a stopped search
     * from posting DIFEV_CB_SUGGEST_FINAL, then forgets it.
     */
    public void stopThread() {
        sugestResult = null;
        if (suggesting != null) {
        	suggesting.run = false;
        	suggesting = null;
        }
    }
}
