/*
 * Reads the SDK's fixed settings once from a raw XML resource into a name-to-text map and serves
 * typed getters over it, with defaults when a value is missing. Load and ToInt are shared with
 * AJDynamicConfig.
 */
package com.welvaRen;

import com.welvaRen.tools.AJGlobalInfo;
import com.welvaRen.tools.AJLog;
import com.welvaRen.tools.AJTools;

import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The SDK's fixed settings, from the aj_config raw resource: its version and the config host.
 */
public class AJConfig {
	private static AJConfig s_instance = null;
	private HashMap<String, String> m_values;

	/**
	 * The first call loads and caches the map; later calls return the same instance.
	 */
	public static AJConfig GetInstance() {
		if (s_instance == null) {
			s_instance = new AJConfig();
			s_instance.m_values = Load("aj_config");
		}
		return s_instance;
	}

	/**
	 * The text of each element under <root> of a raw XML resource, by element name.
	 */
	static HashMap<String, String> Load(String rawName) {
		HashMap<String, String> values = new HashMap<String, String>();
		int resID = AJTools.reflectResouce(AJGlobalInfo.game_R_className, "raw", rawName);
		try {
			InputStream in = AppleJuice.GetInstance().GetContext().getResources().openRawResource(resID);
			NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement().getChildNodes();
			in.close();
			for (int i = 0; i < nodes.getLength(); i++) {
				Node node = nodes.item(i);
				if (node instanceof Element) {
					// For example, <version> 1.2 </version> gives "version" mapped to "1.2". A
					// repeated element name keeps its last text, and text or comment nodes between
					// elements are skipped.
					values.put(node.getNodeName(), node.getTextContent().trim());
				}
			}
		} catch (Exception e) {
			// The failure is logged and the map holds what was read so far, which is empty if
			// parsing failed.
			AJLog.e("AJConfig", rawName + ": " + e);
		}
		return values;
	}

	static int ToInt(String value, int defaultValue) {
		try {
			// A null or non-numeric value throws NumberFormatException, so a missing configPort
			// gives 80.
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public String GetVersion() {
		String version = m_values.get("version");
		return version == null ? "0" : version;
	}

	public String GetConfigHost() {
		return m_values.get("configHost");
	}

	public int GetConfigPort() {
		return ToInt(m_values.get("configPort"), 80);
	}
}
