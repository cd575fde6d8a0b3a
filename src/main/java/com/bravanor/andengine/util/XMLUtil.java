package com.bravanor.andengine.util;

import java.io.IOException;
import java.io.StringReader;
import java.text.DateFormat;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XMLUtil {

	public static void writeXMLAttr(StringBuffer sb, String name, Object[] value) {
		// Elements are joined with commas, so {"a", 1} gives a,1; a null array writes an empty
		// value.
		String v = "";
		if (value != null) {
			for (int i=0;i<value.length;i++) {
				if (v.length()>0) v += ",";
				v += value[i];
			}
		}
		sb.append(" ").append(name).append("=\"").append(escapeXMLAttr(v)).append("\"");
	}
	
	public static void writeXMLAttr(StringBuffer sb, String name, Object value) {
		sb.append(" ").append(name).append("=\"").append(escapeXMLAttr(value)).append("\"");
	}
	
	/**
	 * The value as text for a double-quoted attribute: ampersands, quotes and angle brackets
	 * become entities, which the parser turns back.
	 */
	public static String escapeXMLAttr(Object value) {
		// Ampersands are replaced first so the ampersands of the entities added afterwards are not
		// escaped again; a null value becomes the text null.
		return String.valueOf(value).replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}
	
	public static long writeXMLAttrChk(StringBuffer sb, String name, Object value) {
		writeXMLAttr(sb, name, value);
		// The checksum is taken over the unescaped text, which is what the parser hands back when
		// the value is read.
		return MathUtil.genLineChk(name, value.toString());
	}
	
	public static void writeXMLAttrAsNode(StringBuffer sb, String name, Object value) {
		// Writes a self-closing element such as <A n="speed" v="3" />.
		sb.append("<A ").append("n").append("=\"").append(escapeXMLAttr(name)).append("\"");
		sb.append(" ").append("v").append("=\"").append(escapeXMLAttr(value)).append("\" />");
	}
	
	public static Document toDocument(String xml_data) throws ParserConfigurationException, SAXException, IOException {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// refuse DOCTYPE declarations so no external entities get resolved, where the parser supports it
		try {
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (Exception ex) {}
		// A parser without the feature throws from setFeature; that is ignored and parsing goes
		// ahead with default settings.
		DocumentBuilder db = dbf.newDocumentBuilder();
		return db.parse(new InputSource( new StringReader( xml_data )));
	}
	
	/**
	 * Throws NullPointerException when the attribute is absent or the node is not an element,
	 * since getNamedItem or getAttributes then returns null.
	 */
	public static String getAttr(Node node, String name) { return node.getAttributes().getNamedItem(name).getNodeValue(); }
	
	/**
	 * Any exception, including a missing attribute, yields fail_value.
	 */
	public static String getAttr(Node node, String name, String fail_value) { try { return node.getAttributes().getNamedItem(name).getNodeValue();  } catch (Exception ex) { return fail_value; } } 
	
	/**
	 * The value is trimmed before parsing; a missing or non-numeric value throws.
	 */
	public static Integer getAttrAsInt(Node node, String name) { return Integer.parseInt( node.getAttributes().getNamedItem(name).getNodeValue().trim() ); }
	
	public static Integer getAttrAsInt(Node node, String name, int fail_value) { try { return Integer.parseInt( node.getAttributes().getNamedItem(name).getNodeValue().trim() ); } catch (Exception ex) { return fail_value; } }
	
	public static Long getAttrAsLong(Node node, String name) { return Long.parseLong( node.getAttributes().getNamedItem(name).getNodeValue().trim() ); }
	
	public static Short getAttrAsShort(Node node, String name) { return Short.parseShort( node.getAttributes().getNamedItem(name).getNodeValue().trim() ); }
	
	/**
	 * Takes the first character; an empty value throws StringIndexOutOfBoundsException.
	 */
	public static Character getAttrAsChar(Node node, String name) { return new Character( node.getAttributes().getNamedItem(name).getNodeValue().charAt(0) ); }
	
	public static Double getAttrAsDouble(Node node, String name) { return Double.parseDouble( node.getAttributes().getNamedItem(name).getNodeValue() ); }
	
	public static Float getAttrAsFloat(Node node, String name) { return Float.parseFloat( node.getAttributes().getNamedItem(name).getNodeValue().trim() ); }
	
	/**
	 * Boolean.parseBoolean accepts "true" in any letter case and gives false for every other text,
	 * so only a missing attribute makes this throw.
	 */
	public static Boolean getAttrAsBool(Node node, String name) { return Boolean.parseBoolean( node.getAttributes().getNamedItem(name).getNodeValue().trim() ); }
	
	public static Boolean getAttrAsBool(Node node, String name, Boolean fail_value) { 
		try { 
			return Boolean.parseBoolean( node.getAttributes().getNamedItem(name).getNodeValue().trim() );
		} catch (Exception ex) { return fail_value; } 
	}
	
	public static Date getAttrAsDate(Node node, String name, DateFormat df) { 
		try { 
			// Returns null when the attribute is missing or df cannot parse it.
			return df.parse( node.getAttributes().getNamedItem(name).getNodeValue().trim() );
		} catch (Exception ex) {
			return null;
		}
	}
	
}
