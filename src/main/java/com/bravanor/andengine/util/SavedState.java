package com.bravanor.andengine.util;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Class to read a Saved Game state as its stored in XML
 * 
 */
public class SavedState {
	public static final String UUID = "uuid";
	public static final String LAST_MODIFIED = "lastModified";
	private final String xml;
	private Document doc;
	private Node root;
	private boolean error = false;
	
	/**
	 * Parses the game state
	 * 
	 * @param xml The saved game state
	 */
	public SavedState(String xml) {
		// The raw text is kept even if parsing fails, so getXML always returns it.
		this.xml = xml;
		try {
			doc = XMLUtil.toDocument(xml);
			root = doc.getFirstChild();
		} catch (Exception e) {
			error = true;
			Log.w("FNQ", "error reading saved state: " + e.getMessage());
			// Only works when the root tag has an attribute, since the name ends at the first
			// space.
			try {
				// Recover by cutting the XML off after the first closing root tag
				// when that tag appears more than once
				String name = xml.substring(xml.indexOf("<") + 1, xml.indexOf(" ", xml.indexOf("<")));
				String eog = "</" + name + ">";
				if (xml.contains(eog)) {
					int pos = xml.indexOf(eog);
					// The cut is made only when the closing tag appears twice, which points to
					// trailing data after the document.
					if (xml.indexOf(eog, pos + 1) != -1) {
						doc = XMLUtil.toDocument(xml.substring(0, pos + eog.length()));
						root = doc.getFirstChild();
						error = false;
					}
				}
			} catch (Exception e2) {
				// Logs the first exception's message, not that of the recovery attempt.
				Log.w("FNQ", "error reading saved state (last ditch): " + e.getMessage());
			}
		}
	}
	
	/**
	 * @return The complete raw XML that was read from the file
	 */
	public String getXML() {
		return xml;
	}
	
	/**
	 * @return The root XML Node
	 */
	public Node getRoot() {
		return root;
	}

	public boolean isError() {
		return error;
	}
	
	/**
	 * @return the last modified date as read from the XML
	 */
	public Long getLastModifiedTimestamp() {
		// Returns null when the root is missing or has no readable timestamp.
		try {
			return XMLUtil.getAttrAsLong(root, LAST_MODIFIED);
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * @return the last modified date formatted as a String 
	 */
	public String getLastModifiedTimestampFormatted() {
		Long ts = getLastModifiedTimestamp();
		if (ts == null) return null;
		// kk gives hours 1 to 24, so midnight shows as 24.
		SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yy kk:mm");
		return df.format(new Date(ts));
	}

	/**
	 * @return the UUID in this saved game state
	 */
	public String getUUID() {
		try {
			return XMLUtil.getAttr(root, UUID);
		} catch (Exception e) {
			return null;
		}
	}
}
