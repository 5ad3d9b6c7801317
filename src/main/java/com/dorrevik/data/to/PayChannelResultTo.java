package com.dorrevik.data.to;

import java.util.List;

/**
 * The pay-channel answer for one pay code.
 */
public class PayChannelResultTo {
	private int msg_code;
	private String msg_desc;
	private String appName;
	private String subject;
	private String price;
	private List<PayChannelTo> paychannels;

	public int getMsg_code() {
		return msg_code;
	}

	public String getMsg_desc() {
		return msg_desc;
	}

	public String getAppName() {
		return appName;
	}

	public String getSubject() {
		return subject;
	}

	public String getPrice() {
		return price;
	}

	public List<PayChannelTo> getPaychannels() {
		return paychannels;
	}
}
