package com.dorrevik.data;

import com.dorrevik.Dorrevik;

public final class ApiUrls {

	public static String getInitUrl() {
		return DataCenter.buildUrl("init.do", Dorrevik.getInstance().appId, Dorrevik.getInstance().channel);
	}

	public static String getPayChannelUrl(String dcnPayCode) {
		return DataCenter.buildUrl("paychannel.do", Dorrevik.getInstance().appId, dcnPayCode);
	}

	public static void onRequestError() {
		DataCenter.reset();
	}
}
