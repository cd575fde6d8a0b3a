/*
 * On-screen letter keyboard with a text line above it. The constructor lays out A to Z in rows of
 * seven buttons that span the camera width, then adds either dot, dash, delete and space, or just
 * delete. Each button gets an event id offset from UNQ. manageDifferedEvent turns an event id back
 * into a key: delete drops the last character, other keys append their character while the text is
 * shorter than max, and setText then rescales and recentres the line.
 */
package com.bravanor.andengine.entity.ui;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.util.DifferedEvent;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;

public class KeyEntry extends Entity {

	
	/**
	 * Base of this widget's event ids. Key i uses UNQ+1+i, and manageDifferedEvent reverses that
	 * to index ALPHA and buts.
	 */
	static final int UNQ = 11100;
	
	static final int EVT_A = UNQ+1;

	static final int EVT_B = UNQ+2;
	static final int EVT_C = UNQ+3;
	static final int EVT_D = UNQ+4;
	
	static final int EVT_E = UNQ+5;
	static final int EVT_F = UNQ+6;
	static final int EVT_G = UNQ+7;
	
	static final int EVT_H = UNQ+8;
	static final int EVT_I = UNQ+9;
	static final int EVT_J = UNQ+10;
	static final int EVT_K = UNQ+11;
	static final int EVT_L = UNQ+12;
	static final int EVT_M = UNQ+13;
	static final int EVT_N = UNQ+14;
	static final int EVT_O = UNQ+15;

	static final int EVT_P = UNQ+16;
	static final int EVT_Q = UNQ+17;
	static final int EVT_R = UNQ+18;
	static final int EVT_S = UNQ+19;
	static final int EVT_T = UNQ+20;
	static final int EVT_U = UNQ+21;
	static final int EVT_V = UNQ+22;
	static final int EVT_W = UNQ+23;
	static final int EVT_X = UNQ+24;
	static final int EVT_Y = UNQ+25;
	static final int EVT_Z = UNQ+26;
	static final int EVT_DOT = UNQ+27;
	static final int EVT_DASH = UNQ+28;
	/**
	 * Space is index 28 in ALPHA, the slot that buts[28] fills when symbol keys are on.
	 */
	static final int EVT_SPACE = UNQ+29;
	/**
	 * Gives index 29, which equals ALPHA.length, so delete falls outside the character range and
	 * is checked separately.
	 */
	static final int EVT_DEL = UNQ+30;

	
	/**
	 * Characters in event-id order; each index equals its EVT offset minus one.
	 */
	String ALPHA[] ={"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z",".","-"," "};
	/**
	 * Same length as ALPHA. Slots for keys that are not built stay null.
	 */
	Button buts[] = new Button[ALPHA.length];
	
	Button butDel;
	
	Text text;
	/**
	 * Largest number of characters kept; it also sizes the Text buffer.
	 */
	int max;
	
	/**
	 * Defaults to a gap of 5 between keys, with symbol keys on.
	 */
	public KeyEntry(Scene parent, float y, int max){
		this(parent, y, max, 5f);
	} 
	
	public KeyEntry(Scene parent, float y, int max, float gap){
		this(parent, y, max, gap, true);
	}
	
	public KeyEntry(Scene parent, float y, int max, boolean symbolKeys ){
		this(parent, y, max, 5f, symbolKeys);
	}
	
	public KeyEntry(Scene parent, float y, int max, float gap, boolean symbolKeys){
		// Only the vertical position is given; the keys span the camera width from x 0.
		super(0, y);
		
		this.max = max;
		
		// The buffer holds max characters. The line starts at LAF.mFloat(50) until setText
		// recentres it.
		text = new Text(LAF.mFloat(50), 0,  AssetManager.getInst().getFont("gui_title"), "", max,GameManager.getInst().getVertexBufferObjectManager());
		text.setColor(LAF.TEXT_REL_COLOR[0], LAF.TEXT_REL_COLOR[1], LAF.TEXT_REL_COLOR[2]);
		attachChild(text);
		
		Font font = AssetManager.getInst().getFont("gui_std");
		
		float pad = LAF.PAD_Y*2;
		// Seven keys and six gaps per row: camera width 480 and gap 5 give (480-30)/7, about 64.3
		// per key.
		float textbuttonwidth = (GameManager.getInst().getCameraWidth() - (gap* 6))/7;
		float btnheight = LAF.BUTTON_HEIGHT;
		float btnTextOffsetX = textbuttonwidth/5;
		// Label offsets are fixed fractions of the key size and are not measured from the glyphs.
		float btnTextOffsetY = btnheight/4;
		
		// The first row sits below the title-height text line plus padding. Each key's x is its
		// column times (width+gap).
		buts[0] = new Button(EVT_A, parent, 0,  pad + LAF.FONT_GUI_TITLE_H,textbuttonwidth ,btnheight, font, "A",btnTextOffsetX,btnTextOffsetY);
		buts[1] = new Button(EVT_B, parent, textbuttonwidth+gap+0,  pad + LAF.FONT_GUI_TITLE_H,textbuttonwidth,btnheight, font, "B",btnTextOffsetX,btnTextOffsetY);
		buts[2] = new Button(EVT_C, parent, ((textbuttonwidth+gap)*2)+0,  pad + LAF.FONT_GUI_TITLE_H,textbuttonwidth,btnheight, font, "C",btnTextOffsetX,btnTextOffsetY);
		buts[3] = new Button(EVT_D, parent, ((textbuttonwidth+gap)*3)+0,  pad + LAF.FONT_GUI_TITLE_H,textbuttonwidth,btnheight, font, "D",btnTextOffsetX,btnTextOffsetY);
		buts[4] = new Button(EVT_E, parent, ((textbuttonwidth+gap)*4)+0,  pad + LAF.FONT_GUI_TITLE_H,textbuttonwidth,btnheight, font, "E",btnTextOffsetX,btnTextOffsetY);
		buts[5] = new Button(EVT_F, parent, ((textbuttonwidth+gap)*5)+0,  pad + LAF.FONT_GUI_TITLE_H,textbuttonwidth,btnheight, font, "F",btnTextOffsetX,btnTextOffsetY);
		buts[6] = new Button(EVT_G, parent, ((textbuttonwidth+gap)*6)+0,  pad + LAF.FONT_GUI_TITLE_H,textbuttonwidth,btnheight, font, "G",btnTextOffsetX,btnTextOffsetY);

		
		// Each later row moves down by btnheight+gap: H to N here, then O to U and V to Z.
		buts[7] = new Button(EVT_H, parent, 0,  (pad + LAF.FONT_GUI_TITLE_H)+(btnheight+gap),textbuttonwidth,btnheight, font, "H",btnTextOffsetX,btnTextOffsetY);
		buts[8] = new Button(EVT_I, parent, textbuttonwidth+gap+0,  (pad + LAF.FONT_GUI_TITLE_H)+(btnheight+gap),textbuttonwidth,btnheight, font, "I",btnTextOffsetX,btnTextOffsetY);
		buts[9] = new Button(EVT_J, parent, ((textbuttonwidth+gap)*2)+0,  (pad + LAF.FONT_GUI_TITLE_H)+(btnheight+gap),textbuttonwidth,btnheight, font, "J",btnTextOffsetX,btnTextOffsetY);
		buts[10] = new Button(EVT_K, parent, ((textbuttonwidth+gap)*3)+0,  (pad + LAF.FONT_GUI_TITLE_H)+(btnheight+gap),textbuttonwidth,btnheight, font, "K",btnTextOffsetX,btnTextOffsetY);
		buts[11] = new Button(EVT_L, parent, ((textbuttonwidth+gap)*4)+0,  (pad + LAF.FONT_GUI_TITLE_H)+(btnheight+gap),textbuttonwidth,btnheight, font, "L",btnTextOffsetX,btnTextOffsetY);
		buts[12] = new Button(EVT_M, parent, ((textbuttonwidth+gap)*5)+0,  (pad + LAF.FONT_GUI_TITLE_H)+(btnheight+gap),textbuttonwidth,btnheight, font, "M",btnTextOffsetX,btnTextOffsetY);
		buts[13] = new Button(EVT_N, parent, ((textbuttonwidth+gap)*6)+0,  (pad + LAF.FONT_GUI_TITLE_H)+(btnheight+gap),textbuttonwidth,btnheight, font, "N",btnTextOffsetX,btnTextOffsetY);


		buts[14] = new Button(EVT_O, parent, 0,  (pad + LAF.FONT_GUI_TITLE_H)+((btnheight+gap)*2),textbuttonwidth,btnheight, font, "O",btnTextOffsetX,btnTextOffsetY);
		buts[15] = new Button(EVT_P, parent, textbuttonwidth+gap+0,  (pad + LAF.FONT_GUI_TITLE_H)+((btnheight+gap)*2),textbuttonwidth,btnheight, font, "P",btnTextOffsetX,btnTextOffsetY);
		buts[16] = new Button(EVT_Q, parent, ((textbuttonwidth+gap)*2)+0,  (pad + LAF.FONT_GUI_TITLE_H)+((btnheight+gap)*2),textbuttonwidth,btnheight, font, "Q",btnTextOffsetX,btnTextOffsetY);
		buts[17] = new Button(EVT_R, parent, ((textbuttonwidth+gap)*3)+0,  (pad + LAF.FONT_GUI_TITLE_H)+((btnheight+gap)*2),textbuttonwidth,btnheight, font, "R",btnTextOffsetX,btnTextOffsetY);
		buts[18] = new Button(EVT_S, parent, ((textbuttonwidth+gap)*4)+0,  (pad + LAF.FONT_GUI_TITLE_H)+((btnheight+gap)*2),textbuttonwidth,btnheight, font, "S",btnTextOffsetX,btnTextOffsetY);
		buts[19] = new Button(EVT_T, parent, ((textbuttonwidth+gap)*5)+0,  (pad + LAF.FONT_GUI_TITLE_H)+((btnheight+gap)*2),textbuttonwidth,btnheight, font, "T",btnTextOffsetX,btnTextOffsetY);
		buts[20] = new Button(EVT_U, parent, ((textbuttonwidth+gap)*6)+0,  (pad + LAF.FONT_GUI_TITLE_H)+((btnheight+gap)*2),textbuttonwidth,btnheight, font, "U",btnTextOffsetX,btnTextOffsetY);
		
		// The last letter row holds five letters, which leaves columns 5 and 6 free.
		buts[21] = new Button(EVT_V, parent, 0,  (pad + LAF.FONT_GUI_TITLE_H)+((btnheight+gap)*3),textbuttonwidth,btnheight, font, "V",btnTextOffsetX,btnTextOffsetY);
		buts[22] = new Button(EVT_W, parent, textbuttonwidth+gap+0,  (pad + LAF.FONT_GUI_TITLE_H)+((btnheight+gap)*3),textbuttonwidth,btnheight, font, "W",btnTextOffsetX,btnTextOffsetY);
		buts[23] = new Button(EVT_X, parent, ((textbuttonwidth+gap)*2)+0,  (pad + LAF.FONT_GUI_TITLE_H)+((btnheight+gap)*3),textbuttonwidth,btnheight, font, "X",btnTextOffsetX,btnTextOffsetY);
		buts[24] = new Button(EVT_Y, parent, ((textbuttonwidth+gap)*3)+0,  (pad + LAF.FONT_GUI_TITLE_H)+((btnheight+gap)*3),textbuttonwidth,btnheight, font, "Y",btnTextOffsetX,btnTextOffsetY);
		buts[25] = new Button(EVT_Z, parent, ((textbuttonwidth+gap)*4)+0,  (pad + LAF.FONT_GUI_TITLE_H)+((btnheight+gap)*3),textbuttonwidth,btnheight, font, "Z",btnTextOffsetX,btnTextOffsetY);
		
		// Slot for the space key; it moves to 28 when dot and dash take 26 and 27.
		int extra = 26;
		if(symbolKeys){
			buts[26] = new Button(EVT_DOT, parent, ((textbuttonwidth+gap)*5)+0,  (pad + LAF.FONT_GUI_TITLE_H)+((btnheight+gap)*3),textbuttonwidth,btnheight, font, ".",btnTextOffsetX,btnTextOffsetY);
			buts[27] = new Button(EVT_DASH, parent, ((textbuttonwidth+gap)*6)+0,  (pad + LAF.FONT_GUI_TITLE_H)+((btnheight+gap)*3),textbuttonwidth,btnheight, font, "-",btnTextOffsetX,btnTextOffsetY);
			extra=28;
		}else{
			// Without symbol keys, delete fills the two free columns of the last letter row and no
			// space key is built, so buts[26] to buts[28] stay null.
			butDel = new Button(EVT_DEL, parent, ((textbuttonwidth+gap)*5)+0,  (pad + LAF.FONT_GUI_TITLE_H)+((btnheight+gap)*3),(textbuttonwidth*2)+gap,btnheight, font, "DEL",btnTextOffsetX,btnTextOffsetY);
		}

		// extra keys (optional)
		if(symbolKeys){
		// With symbol keys, a fifth row holds delete, two columns wide, and then space, three
		// columns wide, starting one gap after delete ends.
		butDel = new Button(EVT_DEL, parent, 0,  (pad + LAF.FONT_GUI_TITLE_H)+((btnheight+gap)*4),(textbuttonwidth*2)+gap,btnheight, font, "DEL",btnTextOffsetX,btnTextOffsetY);
		buts[extra] = new Button(EVT_SPACE, parent, (textbuttonwidth*2)+gap+gap+0,  (pad + LAF.FONT_GUI_TITLE_H)+((btnheight+gap)*4),(textbuttonwidth*3)+(gap*2),btnheight, font, "Space",btnTextOffsetX,btnTextOffsetY);		
		}

		// Skips slots whose key was not built.
		for(int i=0;i<buts.length;i++){
			if(buts[i]!=null)
				attachChild(buts[i]);
		}
		
		// Both branches set butDel, so a delete key is attached in every case.
		attachChild(butDel);
		
	}
	
	/**
	 * Passes the detach on to every built key and to delete, skipping null slots.
	 */
	@Override
	public void onDetached() {
		for(int i=0;i< buts.length;i++){
			if(buts[i]!=null)
				buts[i].onDetached();
		}
		
		if(butDel!=null)
			butDel.onDetached();
	}

	/**
	 * Shrinks the line to 0.75 when it is wider than the camera and restores 1 otherwise, then
	 * centres it. For example, camera 480 and text 500 wide give 0.75.
	 */
	public void setText(String text){
		this.text.setText(text);
		if( this.text.getWidth() > GameManager.getInst().getCameraWidth())
			this.text.setScale(0.75f);
		else
			this.text.setScale(1f);
		
		GameManager.getInst().centerShapeInScene(this.text);
	}
	
	public String getText(){
		return this.text.getText().toString();
	}
	
	
	/**
	 * Returns true when the id belongs to delete or a character key, and false for any other id.
	 */
	public boolean manageDifferedEvent(DifferedEvent event)
	{
		 if(event.getId() == EVT_DEL) 
			 {
			 // Highlights delete and drops the last character; on empty text only the highlight
			 // happens.
			 butDel.setSelected(true);
			 if(text.getText().length()>0) setText(text.getText().toString().substring(0, text.getText().length()-1));
			 return true;
			 }							
			// For example, UNQ+1 gives 0 (A) and UNQ+29 gives 28 (space).
			int i = event.getId()-UNQ-1;
			if(i>=0 && i<ALPHA.length){
				buts[i].setSelected(true);
				// The key still highlights once max is reached, but no character is appended.
				if(text.getText().length() < max) setText(text.getText()+ALPHA[i]);
				return true;
			}
			
			return false;
	}

}
