package com.pay.ui.channel;

import java.util.ArrayList;
import java.util.List;

/**
 * The channels the offer can be paid by, as the billing server lists them, and the one it
 * recommends.
 */
public class APChannelList
{
	private static APChannelList instance;
	private final ArrayList<String> channels = new ArrayList<String>();
	private String recoChannelID = "";

	public static APChannelList singleton()
	{
		if (instance == null)
		{
			instance = new APChannelList();
		}
		return instance;
	}

	/** A comma list of channel ids and the recommended one. */
	public void setChannels(String list, String reco)
	{
		channels.clear();
		for (String id : list.split(","))
		{
			if (id.trim().length() > 0)
			{
				channels.add(id.trim());
			}
		}
		recoChannelID = reco;
	}

	public List<String> getChannels()
	{
		return channels;
	}

	public String getRecoChannelID()
	{
		return recoChannelID;
	}

	public static String getChannelName(String id)
	{
		switch (Integer.parseInt(id))
		{
			case 0:
				return "Q\u70b9/Q\u5e01\u8d26\u6237";
			case 1:
				return "\u5728\u7ebf\u652f\u4ed8";
			case 2:
				return "\u94f6\u884c\u5361";
			case 4:
				return "QQ\u5361";
			case 5:
				return "\u624b\u673a\u5145\u503c\u5361";
			case 7:
				return "\u5143\u5b9d";
			case 8:
				return "\u624b\u673a\u94b1\u5305";
			default:
				return id;
		}
	}
}
