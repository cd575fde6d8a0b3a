/*
 * Keeps one process-wide name-to-value map of string settings, filled once from an XML file read
 * through GameManager and written back whole by save. The typed getters parse the stored string
 * and fall back to the caller's default when the name is absent or the value does not parse.
 */
package com.bravanor.andengine.util;

import com.bravanor.andengine.GameManager;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Options {
	private static final String OPTS_FILE = "options.xml";
	private static Options inst;
	
	private HashMap<String,String> options = null;
	
	private Options() {
		load();
	}
	
	private void load() {
		options = new HashMap<String,String>();
		try {
			// Any read or parse failure is not reported and leaves the map empty or partly filled.
			String buff = GameManager.getInst().readFile(OPTS_FILE);
			parse(buff);
		} catch (Exception e) {
		}
	}
	
	private void parse(String buff) {
		try {
			Document doc = XMLUtil.toDocument(buff);
			Node n = doc.getFirstChild();
			NodeList list = n.getChildNodes();
			if (list != null) {
				for (int i=0;i<list.getLength();i++) {
					// Each child is taken as an option whatever its element name; any exception
					// ends the loop, and the entries read before it are kept.
					n = list.item(i);
					String name = XMLUtil.getAttr(n, "n");
					String value = XMLUtil.getAttr(n, "v");
					options.put(name, value);
				}
			}
		} catch (Exception e) {
		}
	}
	
	public void save() {
		try {
			String xml = toXML();
			GameManager.getInst().saveFile(OPTS_FILE, xml);
		} catch (Exception e) {
		}
	}
	
	private String toXML() {
		StringBuffer sb = new StringBuffer();
		sb.append("<Opts>");
		// Entries are written in HashMap order, which is not fixed.
		for (String key : options.keySet()) {
			sb.append("<O n=\"" + XMLUtil.escapeXMLAttr(key) + "\" v=\"" + XMLUtil.escapeXMLAttr(options.get(key)) + "\" />");
		}
		sb.append("</Opts>");
		return sb.toString();
	}

	public static Options getInst() {
		if (inst == null) {
			inst = new Options();
		}
		return inst;
	}

	public String getOption(String name, String def) {
		String value = options.get(name);
		if (value == null) return def;
		return value;
	}
	
	public void setOption(String name, String val) {
		options.put(name, val);
	}
	
	public int getOptionAsInt(String name, int def) {
		String value = options.get(name);
		try {
			return Integer.parseInt(value);
		} catch (Exception e) {
			return def;
		}
	}

	public long getOptionAsLong(String name, long def) {
		String value = options.get(name);
		try {
			return Long.parseLong(value);
		} catch (Exception e) {
			return def;
		}
	}

	public boolean getOptionAsBool(String name, boolean def) {
		String value = options.get(name);
		try {
			// Only the exact string "true" gives true, and any other stored value gives false; the
			// default applies only when the name is absent.
			return value.equals("true");
		} catch (Exception e) {
			return def;
		}
	}

}
