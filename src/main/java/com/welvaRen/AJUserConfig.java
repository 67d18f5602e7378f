package com.welvaRen;

import com.welvaRen.tools.AJGlobalInfo;
import com.welvaRen.tools.AJLog;
import com.welvaRen.tools.AJTools;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * this object is used to keep the parameters read from the aj_user_config raw resource
 */
public class AJUserConfig
{
	private String m_configFile;// name of the config file
	private String m_orientation;// orientation of the platform views, such as AJLoginCheck
	
	private String m_activityURL;// the activity url
	private int m_channelId;// channel id
	private boolean m_isActNeedLogin;// whether the activity needs the user to log in first
	private boolean m_isUseAJFlow;// whether the AJ flow is used
	
	/**
	 * Public and lazily created with no synchronization; the first getInstance call reads the
	 * resource and needs AppleJuice to already have a context.
	 */
	public static AJUserConfig instance;//instance of myself
	
	/**
	 * getInstance() get the instance of AJUserConfig object
	 * @return the instance of AJUserConfig
	 */
	public static AJUserConfig getInstance() {
		// Init runs once; every later call returns the fields as read then, even if parsing failed
		// partway.
		if(instance == null) {
			instance = new AJUserConfig();
			instance.Init();
		}
		return instance;
	}

	/**
	 * @return the m_configFile
	 */
	public String getConfigFile() {
		return m_configFile;
	}

	/**
	 * @return the m_orientation
	 */
	public String getOrientation() {
		return m_orientation;
	}

	/**
	 * @return the m_channelId
	 */
	public int getChannelId() {
		return m_channelId;
	}

	/**
	 * @return the m_activityURL
	 */
	public String getActivityURL() {
		return m_activityURL;
	}
	
	/**
	 * @return the m_isActNeedLogin
	 */
	public boolean isActNeedLogin() {
		return m_isActNeedLogin;
	}

	/**
	 * @return the m_isUseAJFlow
	 */
	public boolean isUseAJFlow() {
		return m_isUseAJFlow;
	}
	
	// init the data from the aj_user_config raw resource
	private void Init() {
		
		int configResID = AJTools.reflectResouce(AJGlobalInfo.game_R_className, "raw", "aj_user_config");
		InputStream in = AppleJuice.GetInstance().GetContext().getResources()
				.openRawResource(configResID);
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

		try {
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(in);
			// bError only reports a missing or empty "root" element; missing child tags just keep
			// their default values.
			boolean bError = true;

			if (doc != null) {
				NodeList nodeList = doc.getElementsByTagName("root");
				if (nodeList != null && nodeList.getLength() > 0) {
					// Only the first "root" element and the first occurrence of each tag are read.
					Element rootNode = (Element) nodeList.item(0);

					// get and check configFile
					if (rootNode.getElementsByTagName("configFile") != null
							&& rootNode.getElementsByTagName("configFile")
									.getLength() > 0) {
						Element configFileElement = (Element) rootNode
								.getElementsByTagName("configFile").item(0);

						// An empty element has no first child; its value is taken as missing.
						String value = configFileElement.hasChildNodes() ? configFileElement.getFirstChild()
								.getNodeValue() : null;
						if (value != null) {
							m_configFile = value;
						} else {
							AJLog.w("AJUserConfig",
									"can't get configFile value in aj_userConfig.xml file");
						}
					}

					// get and check GameID
					if (rootNode.getElementsByTagName("gameID") != null
							&& rootNode.getElementsByTagName("gameID")
									.getLength() > 0) {
						Element gameIDElement = (Element) rootNode
								.getElementsByTagName("gameID").item(0);

						String value = gameIDElement.hasChildNodes() ? gameIDElement.getFirstChild()
								.getNodeValue() : null;
						if (value != null) {
							try {
								// The game id goes into the AppleJuice singleton rather than this
								// object; a non-integer value leaves that field unchanged.
								AppleJuice.GetInstance().m_gameID = Integer.parseInt(value);
							} catch (NumberFormatException e) {
								AJLog.e("AJUserConfig",
										"game id is invalid in aj_config.xml file");
							}

						} else {
							AJLog.w("AJUserConfig",
									"can't get gameID value in aj_config.xml file");
						}
					}

					// get and check authViewOrientation
					if (rootNode.getElementsByTagName("authViewOrientation") != null
							&& rootNode
									.getElementsByTagName("authViewOrientation")
									.getLength() > 0) {
						Element orientationElement = (Element) rootNode
								.getElementsByTagName("authViewOrientation")
								.item(0);

						String value = orientationElement.hasChildNodes() ? orientationElement.getFirstChild()
								.getNodeValue() : null;
						if (value != null) {

							// Stored as written; AJLoginCheck acts only on exactly "portrait" or
							// "landscape", and any other value means following the device
							// orientation.
							m_orientation = value;
						} else {
							AJLog.w("AJUserConfig",
									"can't get authViewOrientation value in aj_config.xml file");
						}
					}

					// get and check channelId
					if (rootNode.getElementsByTagName("channelId") != null
							&& rootNode.getElementsByTagName("channelId")
									.getLength() > 0) {
						Element channelIdElement = (Element) rootNode
								.getElementsByTagName("channelId").item(0);
						String value = channelIdElement.hasChildNodes() ? channelIdElement.getFirstChild().getNodeValue() : null;
						if (value != null) {

							try {
								m_channelId = Integer.parseInt(value);
							} catch (NumberFormatException e) {
								AJLog.e("AJUserConfig",
										"m_channelId is invalid in AJUserConfig file");
							}
						} else {
							AJLog.w("AJUserConfig",
									"m_channelId is invalid in AJUserConfig file");
						}
					}
					
					//get and check activity URL
					if (rootNode.getElementsByTagName("activityURL") != null
							&& rootNode.getElementsByTagName("activityURL")
									.getLength() > 0) {
						Element activityURLElement = (Element) rootNode
								.getElementsByTagName("activityURL").item(0);
						String value = activityURLElement.hasChildNodes() ? activityURLElement.getFirstChild().getNodeValue() : null;
						if (value != null) {
							m_activityURL = value;
						} else {
							AJLog.w("AJUserConfig",
									"activityURL is invalid in AJUserConfig file");
						}
					}
					
					//whether the activity needs logging in first
					if (rootNode.getElementsByTagName("actNeedLogin") != null
							&& rootNode.getElementsByTagName("actNeedLogin")
									.getLength() > 0) {
						Element element = (Element) rootNode
								.getElementsByTagName("actNeedLogin").item(0);

						String value = element.hasChildNodes() ? element.getFirstChild().getNodeValue() : null;
						if (value != null) {
							
							// Case-sensitive: only "Yes" turns it on, so "yes" or "true" leave it
							// false.
							m_isActNeedLogin = value.equals("Yes");
						} else {
							AJLog.w("AJUserConfig",
									"actNeedLogin is invalid in AJUserConfig file");
						}
					}
					
					//is this flow be used
					if (rootNode.getElementsByTagName("useAJFlow") != null
							&& rootNode.getElementsByTagName("useAJFlow")
									.getLength() > 0) {
					        Element element = (Element) rootNode.getElementsByTagName("useAJFlow").item(0);
						String value = element.hasChildNodes() ? element.getFirstChild().getNodeValue() : null;
						
						if(value != null){
							// Inverted from the usual flag meaning: "0" turns the flow on, and an
							// absent tag leaves it false.
							if(value.equals("0")){//"0" means the AJ flow is used
								m_isUseAJFlow = true;
							}else{//any other value means the AJ flow is not used
								m_isUseAJFlow = false;
							}
						}
						else{
							AJLog.w("AJUserConfig", 
									"useAJFlow is invalid in AJUserConfig file");
						}
					}

					bError = false;
				}
			}

			if (bError) {
				AJLog.w("AJUserConfig", "Failed to load AJUserConfig files");
			}
		} catch (Exception e) {
			// Any parse or read error leaves the fields set so far and the rest at their defaults;
			// the instance is still kept.
			AJLog.e("AJConfig", e.toString());
		} finally {
			try {
				in.close();
			} catch (Exception e) {
				// already closed
			}
		}
	}
}
