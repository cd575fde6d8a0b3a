/*
 * Keeps one process-wide table of at most MAX scores, highest first, loaded from a local XML file
 * through GameManager and written back by save. The root's ck attribute holds a hex sum of
 * per-entry checksums over level and score. parse recomputes that sum and empties the table when
 * the sum differs or any step throws. add keeps the order and the size limit, and records the
 * newest entry so it can be highlighted.
 */
package com.bravanor.andengine.util;

import android.util.Log;

import com.bravanor.andengine.GameManager;

import java.util.ArrayList;
import java.util.Collections;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class HiScores {
	private static final String HI_SCORE_FILE = "localScore.xml";
	/**
	 * Table capacity; getLowScore returns 0 until this many entries exist.
	 */
	private static final int MAX = 20;
	private static HiScores inst;

	private ArrayList<Score> scores = null;
	private Score lastScore = null;

	private HiScores() {
		load();
	}
	
	private void load() {
		scores = new ArrayList<Score>();
		try {
			// A missing file or a failed read leaves the table empty, and exceptions are
			// swallowed.
			String buff = GameManager.getInst().readFile(HI_SCORE_FILE);
			parse(buff);
		} catch (Exception e) {
		}
	}
	
	private void parse(String buff) {
		if (buff == null) {
			Log.i("FNQ", "No high score file found: " + HI_SCORE_FILE);
			scores.clear();
			return;
		}
		try {
			Document doc = XMLUtil.toDocument(buff);
			Node n = doc.getFirstChild();
			long chk = 0;
			String read_chk = XMLUtil.getAttr(n, "ck");
			NodeList list = n.getChildNodes();
			if (list != null) {
				for (int i=0;i<list.getLength();i++) {
					n = list.item(i);
					// Only Score elements count; other child nodes, such as whitespace text, are
					// skipped.
					if (n.getNodeName().equalsIgnoreCase("Score")) {
						Score s = new Score();
						s.score = XMLUtil.getAttrAsLong(n, "score");
						s.level = XMLUtil.getAttrAsInt(n, "level");
						s.date = XMLUtil.getAttrAsLong(n, "date");
						try {
							s.meta = XMLUtil.getAttr(n, "meta");
						} catch (Exception e) {
						}
						add(s);
						chk += MathUtil.genLineChk("" + s.level, "" + s.score);
					}
				}
				// Entries loaded from the file are not marked as the latest score.
				lastScore = null;
			}
			// Compares against lowercase hex from Long.toHexString, which is what toXML writes.
			if (!read_chk.equals(Long.toHexString(chk))) {
				Log.w("FNQ", "File " + HI_SCORE_FILE + " has been tempered with. Not loading.");
				scores.clear();
			}
		} catch (Exception e) {
			Log.w("FNQ", "Error loading file " + HI_SCORE_FILE, e);
			scores.clear();
		}
	}
	public void save() {
		try {
			String xml = toXML();
			GameManager.getInst().saveFile(HI_SCORE_FILE, xml);
			Log.i("FNQ", "Saved high score file: " + HI_SCORE_FILE);
		} catch (Exception e) {
			Log.e("FNQ","Error saving high score file: " + HI_SCORE_FILE + " - " + e.getMessage());
		}
	}
	
	private String toXML() {
		StringBuffer sb = new StringBuffer();
		// The checksum is known only after every entry is written, so a placeholder is emitted
		// first and replaced at the end.
		final String CHK_IN = "CHK_IN";
		sb.append("<HiScores ck=\"" + CHK_IN + "\" >");
		long chk = 0;
		for (Score s : scores) {
			sb.append(s.toXML());
			chk += MathUtil.genLineChk("" + s.level, "" + s.score);
		}
		sb.append("</HiScores>");
		return sb.toString().replace(CHK_IN, Long.toHexString(chk));
	}

	public static HiScores getInst() {
		if (inst == null) {
			inst = new HiScores();
		}
		return inst;
	}
	
	/**
	 * The score a new entry must beat to stay in a full table; with fewer than MAX entries any
	 * score qualifies, shown as 0.
	 */
	public long getLowScore() {
		if (scores.size() < MAX) return 0;
		return scores.get(scores.size()-1).score;
	}
	
	public Score getHighScore() {
		if (scores.size() == 0) return null;
		return scores.get(0);
	}

	/**
	 * Removes the lowest entry after adding once the table holds more than MAX, so a score lower
	 * than every entry of a full table is not kept.
	 */
	public void add(Score s) {
		lastScore = s;
		scores.add(s);
		Collections.sort(scores);
		if (scores.size() > MAX) {
			scores.remove(scores.size()-1);
		}
	}
	
	public Score get(int i) {
		return scores.get(i);
	}
	
	public int size() {
		return scores.size();
	}

	public void clear() {
		scores.clear();
		lastScore = null;
	}
	
	/**
	 * Uses Score.equals, which compares every field, so an equal but distinct entry also matches.
	 */
	public boolean isLastScore(Score s) {
		if (lastScore == null) return false;
		return lastScore.equals(s);
	}
	
	public Score getLastScore() {
		return lastScore;
	}

	public class Score implements Comparable<Score> {
		public long score = 0;
		public int level = 0;
		public String meta = "";
		public long date;
		
		public Score() {
		}
		
		public Score(long s, int l, String m) {
			score = s;
			level = l;
			meta = m;
			date = System.currentTimeMillis();
		}
		
		public Score(long s, int l) {
			this(s,l,"");
		}
		
		public String toXML() {
			StringBuffer sb = new StringBuffer();
			sb.append("<Score score=\"" + score + "\" level=\"" + level + "\" date=\"" + date + "\" meta=\"" + XMLUtil.escapeXMLAttr(meta) + "\" />");
			return sb.toString();
		}
		
		@Override
		public int compareTo(Score s) {
			// Arguments are reversed so sorting puts higher scores first; Collections.sort is
			// stable, so equal scores keep their insertion order.
			return (new Long(s.score)).compareTo(score);
		}
		
		@Override
		public boolean equals(Object o) {
			if (o instanceof Score) {
				Score s = (Score)o;
				return (s.score == score && s.level == level && s.date == date && s.meta.equals(meta));
			} else {
				return false;
			}
		}
	}

}
