/*
 * Holds one shared map of named stats as strings, loaded from stats.xml when getInst first creates
 * the instance and written back only by save. Each entry becomes an S element with n and v
 * attributes under a Stats root whose ck attribute is the hex sum of MathUtil.genLineChk over the
 * entries. When loading, parse computes that sum again and empties the map on a mismatch or any
 * error. The typed accessors and the Achievement checks all read and write this same map.
 */
package com.bravanor.andengine.util;

import android.util.Log;

import com.bravanor.andengine.GameManager;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class used to track stats, persisted to a checksummed XML file.
 *
 */

public class Stats {

	private static final String OPTS_FILE = "stats.xml";
	
	private static Stats inst;
	
	private HashMap<String,String> stats = null;
	private Stats() {
		load();
	}

	private void load() {
		stats = new HashMap<String,String>();
		
		try {
			parse( GameManager.getInst().readFile(OPTS_FILE) );
		} catch (Exception e) {}
		
	}
	
	private void parse(String xml_contents) {
		// load from file
		if ( xml_contents == null ) {
			Log.i("FUNQ","No stats file found: "+OPTS_FILE);
			stats.clear();
			return;
		}
		
		// Entries go into the map as they are read, so every failure path below must clear it to
		// keep loading all-or-nothing.
		try {
			Document doc = XMLUtil.toDocument(xml_contents);
			
			Node main_node = doc.getFirstChild();
			String ck = XMLUtil.getAttr(main_node, "ck");
			
			NodeList nl = main_node.getChildNodes();
			long sum = 0;
			if (nl != null) {
				for (int i=0;i<nl.getLength();i++) {
					Node child = nl.item(i);
					String name = XMLUtil.getAttr(child, "n");
					String value = XMLUtil.getAttr(child, "v");
					stats.put( name, value );
					// The sum must equal ck in hex; for example, entries scoring 10 and 5 give 15,
					// which matches only ck "f".
					sum += MathUtil.genLineChk(name, value);
				}
			}

			// check ck
			if (!ck.equals( Long.toHexString(sum) )) {
				Log.w("FUNQ","File "+OPTS_FILE+" has been tempered with. Not loading." );
				stats.clear();
				return;
			}
			
		} catch (Exception e) {
			Log.w("FUNQ","Error loading file "+OPTS_FILE, e );
			stats.clear();
			return;
		}
		
	}
	
	public void save() {
		try {

			String xml = this.toXML();
			GameManager.getInst().saveFile(OPTS_FILE,xml);
			
		} catch (Exception e) {
		}
	}
	
	private String toXML() {
		StringBuffer sb = new StringBuffer();
		
		long sum = 0;
		// The sum is only known after the loop, so a placeholder is written first and swapped for
		// the hex sum on the return line.
		sb.append("<Stats ck=\""+"CHK_IN"+"\" >");
		for (String name : stats.keySet()) {
			String value = stats.get(name);
			sb.append("<S n=\""+XMLUtil.escapeXMLAttr(name)+"\" v=\""+XMLUtil.escapeXMLAttr(value)+"\" />");
			sum += MathUtil.genLineChk(name, value);
		}
		sb.append("</Stats>");
		
		return sb.toString().replace("CHK_IN", Long.toHexString(sum));
	}
	
	public void clear() {
		if (stats != null) stats.clear();
	}
	
	/*********************************************************************************/
	
	public static Stats getInst() {
		if (inst==null) {
			inst = new Stats();
		}
		return inst;
	}
	
	public String getStat(String name) { return stats.get(name); }
	
	public void setStat(String name, String v) { stats.put(name,v); }
	public void setStat(String name, int v) { stats.put(name,v+""); }
	public void setStat(String name, long v) { stats.put(name,v+""); }
	public void setStat(String name, boolean v) { stats.put(name,v+""); }
	
	public boolean setStatIfGreater(String name, int v) { 
		// An absent or unparseable stat counts as 0, so for a new name only a v above 0 gets
		// stored.
		if ( v > getStatAsInt(name) ) {
			this.setStat(name, v);
			return true;
		}
		return false;
	}
	public boolean setStatIfGreater(String name, long v) { 
		if ( v > getStatAsLong(name) ) {
			this.setStat(name, v);
			return true;
		}
		return false;
	}
	
	public int incIntStat(String name) { return incIntStat(name,1); } 
	public int incIntStat(String name, int inc_amt) { 
		// An absent stat starts from 0, so the first incIntStat gives 1; the int addition wraps
		// past Integer.MAX_VALUE.
		int val = getStatAsInt(name)+inc_amt; 
		setStat(name,val);
		return val;
	}
	
	public long incLongStat(String name) { return incLongStat(name,1); }
	public long incLongStat(String name, long inc_amt) { 
		long val = getStatAsLong(name)+inc_amt; 
		setStat(name,val);
		return val;
	}
	
	public int getStatAsInt(String name) {
		String v = stats.get(name); 
		try { 
			// A null or non-integer value gives 0, so a long stored beyond int range also reads as
			// 0 here.
			return Integer.parseInt(v);
		} catch (Exception ex) { return 0; }
	}
	
	public long getStatAsLong(String name) {
		String v = stats.get(name); 
		try { 
			return Long.parseLong(v);
		} catch (Exception ex) { return 0; }
	}
	 
	public boolean getStatAsBool(String name,boolean fail_value) {
		String v = stats.get(name); 
		try { 
			// Only the exact text "true" is true and any other stored text is false; an absent
			// stat makes equals throw, so fail_value is returned.
			return v.equals("true");
		} catch (Exception ex) { return fail_value; }
	}
	
	

	/***
	 * Achievements
	 */


	/**
	 * Returns if this achievement was met or not.
	 * 
	 * 
	 * @param ach
	 */
	public boolean isAchieved(Achievement ach) {
		// A non-null equ selects an exact string match; otherwise the stat, read as a long with 0
		// for absent, must be at least gte, so gte 100 is met by "150".
		if (ach.equ != null) {
			String val = getStat(ach.stat_key);
			return val!=null && val.equals(ach.equ);
		} else { // gte
			return ( this.getStatAsLong(ach.stat_key) >= ach.gte );
		}
	}
	
	/**
	 * Returns how many the user has achieved.
	 *  
	 * @param ach_arr
	 */
	public int numAchieved(Achievement[] ach_arr) {
		int n = 0;
		if (ach_arr!=null) {
			for (int i=0;i<ach_arr.length;i++) if (isAchieved(ach_arr[i])) n++;
		}
		return n;
	}
	
	
	/******************************************************************************/

	public class Achievement {
		/**
		 * Achievement is an inner class, so it is created through a Stats instance, as in
		 * Stats.getInst().new Achievement(...).
		 */
		public Achievement(String stat_key, Long gte) { 
			this.stat_key = stat_key;
			this.gte = gte;
		}
		public Achievement(String stat_key, String equ) { 
			this.stat_key = stat_key;
			this.equ = equ;			
		}
		public Achievement(String stat_key, boolean equ) {
			this.stat_key = stat_key;
			// Stored as "true" or "false", the same text setStat(name, boolean) writes, so the
			// equality test in isAchieved can match it.
			this.equ = equ+"";					
		}
		String equ = null;
		Long gte = null;
		public String stat_key;
		
		public String getTargetValue() {
			if (equ != null) return equ;
			else return gte.toString();
		}
		
	}

}
