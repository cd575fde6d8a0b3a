/*
 * Represents one letter tile: an invisible, touchable button whose children are the tile sprite,
 * the letter and its score from LetterUtil. A tile is built either from an id, a letter and a
 * position, or from a saved XML node. writeXML writes it back with its id, letter, target position
 * and z-order. moveTo slides the tile to a new spot, keeps it untouchable while it moves, and
 * remembers the target so that a save taken mid-move uses the destination.
 */
package com.bravanor.wordgameforever.game.entity;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.entity.EntityHelper;
import com.bravanor.andengine.entity.ui.BaseButton;
import com.bravanor.andengine.util.XMLUtil;
import com.bravanor.wordgameforever.game.util.LetterUtil;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.andengine.opengl.util.GLState;
import org.andengine.util.modifier.IModifier;
import org.w3c.dom.Node;

public class TileEntity extends BaseButton {

	/**
	 * Element name written by writeXML; the XML constructor reads the attributes of the node it is
	 * given without checking this name.
	 */
	public static final String NODE_NAME = "Tle";
	
	/**
	 * Shared counter: both constructors take its value and then increment it, so each tile made
	 * while the process runs gets a distinct value starting at 1. It is not written to XML, so
	 * reloaded tiles get new values.
	 */
	private static long UID = 1;
	
	static final float [] TILE_STD_COL = new float[] { 0.95f, 0.94f, 0.86f }; 
	static final float [] TILE_RCK_COL = new float[] { 0.60f, 0.60f, 0.60f }; 
	static final float [] TILE_DBL_COL = new float[] { 0.99f, 0.99f, 0.66f }; 
	
	static final float [] LETTER_COL = new float[] { 0.1f, 0.1f, 0.1f };
	static final float [] SCORE_COL = new float[] { 0.88f, 0.1f, 0.1f }; 

	Text letterText;
	Text scoreText;
	TileSprite tileSprite;
	
	/**
	 * Last move target, or the starting position; these values, not the current position, are what
	 * writeXMLAttrs saves.
	 */
	float moveToX = 0;
	float moveToY = 0;
	
	char letter;
	int score;
	
	public TileEntity (int id, Scene listn, float x, float y,  char letter) {
		super(id, listn, x, y, TileSprite.SIZE, TileSprite.SIZE);
		this.setUId(UID++);
		// A tile that has not moved is saved where it stands.
		this.moveToX = x;
		this.moveToY = y;
		this.letter = letter;
		this.score = LetterUtil.getScore(letter);
		this.layout();
	}
	
	public TileEntity(Scene listn, Node nodeXML) {
		// Created at 0,0 and then placed at the saved target, since the base constructor needs a
		// position before the node is read.
		super(XMLUtil.getAttrAsInt(nodeXML, "id"), listn, 0, 0, TileSprite.SIZE, TileSprite.SIZE);
		this.setUId(UID++);
        this.moveToX = XMLUtil.getAttrAsFloat(nodeXML, "x");
        this.moveToY = XMLUtil.getAttrAsFloat(nodeXML, "y");
        setPosition(moveToX, moveToY);
        setZIndex(XMLUtil.getAttrAsInt(nodeXML, "z"));
        this.letter = XMLUtil.getAttrAsChar(nodeXML, "letter");
        this.score = LetterUtil.getScore(letter);
		this.layout();
	}
	
	public TileEntity (int id, Scene listn, char letter) {
		this(id, listn, 0, 0, letter);
	}

	public void writeXML(StringBuffer buff) {
		buff.append("<"+NODE_NAME);
		writeXMLAttrs(buff);
		buff
		.append("/>");
	}
	
	public void writeXMLAttrs(StringBuffer buff) {
		XMLUtil.writeXMLAttr(buff, "id", id);
		XMLUtil.writeXMLAttr(buff, "letter", letter);
		// Saving the target rather than getX/getY means a tile saved during its slide is restored
		// at its destination.
		XMLUtil.writeXMLAttr(buff, "x", moveToX);
		XMLUtil.writeXMLAttr(buff, "y", moveToY);
		XMLUtil.writeXMLAttr(buff, "z", getZIndex());
	}

	
	/**
	 * Called once by each constructor; calling it again would attach a second sprite and second
	 * texts.
	 */
	void layout() {
		tileSprite = new TileSprite();
		attachChild(tileSprite);
		
		letterText = EntityHelper.newText(0, 0, AssetManager.getInst().getFont("gui_title"), LETTER_COL, ""+letter);
		// Centres the letter horizontally by its unscaled width, 2 units below the top edge.
		letterText.setPosition((TileSprite.SIZE/2)-(letterText.getWidth()/2), 2);
		letterText.setColor(LETTER_COL[0], LETTER_COL[1], LETTER_COL[2]);
		attachChild(letterText);
		
		scoreText =  EntityHelper.newText(0, 0, AssetManager.getInst().getFont("gui_std"), SCORE_COL, ""+score);
		// Right-aligns the score with an inset that depends on the score value, 58% of the way
		// down the tile.
		scoreText.setPosition(TileSprite.SIZE-scoreText.getWidth()-getScoreXOff(score), TileSprite.SIZE * 0.58f);
		scoreText.setColor(SCORE_COL[0], SCORE_COL[1], SCORE_COL[2]);
		attachChild(scoreText);
	}
	
	
	/**
	 * Inset from the right edge by score: 10 units for 1, 6 for 10, and 7 for any other value.
	 */
	float getScoreXOff(int score) {
		if (score == 1) {
			return LAF.mFloat(10);
		} else if (score == 10) {
			return LAF.mFloat(6);
		} else {
			return LAF.mFloat(7);
		}
	}
	
	public char getLetter() {
		return letter;
	}
	
	public void setSelected(boolean o) {
		// Returning early when the state is unchanged skips the super call and the alpha changes.
		if  (o == isSelected()) return;
		super.setSelected(o);
		// Selecting a tile dims the sprite to 0.33 and the score to 0.2 but leaves the letter
		// fully opaque.
		if (o) {
			scoreText.setAlpha(0.2f);
			tileSprite.setAlpha(0.33f);
		} else {
			scoreText.setAlpha(1f);
			tileSprite.setAlpha(1f);
		}
	}
	
	public void moveTo(float x, float y, float time) {
		// The target is stored before the modifier starts, so it is already current if a save
		// happens during the slide.
		moveToX = x;
		moveToY = y;
		// Slides from the current position to x,y over time seconds; the tile leaves the scene's
		// touch areas when the slide starts and rejoins them, with the "tile" sound, when it ends.
		MoveModifier  ml = new MoveModifier( time, getX(), x, getY(), y, new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				listn.unregisterTouchArea(TileEntity.this);
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				listn.registerTouchArea(TileEntity.this);
				AssetManager.getInst().play("tile");
			}
			
		});
		// Any running move is cleared first, so only the newest move drives the position.
		if (getEntityModifierCount() > 0) {
			clearEntityModifiers();
		}
		registerEntityModifier(ml);
	}
	
	//the tile itself draws nothing; only its children are drawn
	@Override
	protected void draw(GLState pGLState, Camera pCamera) {
		
	}
}
