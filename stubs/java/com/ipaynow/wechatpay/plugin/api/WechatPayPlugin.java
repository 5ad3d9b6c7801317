/* Stand-in for the ipaynow WeChat pay plugin: answers cancelled unless a test says paid. Not the real SDK. */
package com.ipaynow.wechatpay.plugin.api;

import android.content.Context;
import android.util.Log;

import com.ipaynow.wechatpay.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.wechatpay.plugin.manager.route.impl.ReceivePayResult;

public class WechatPayPlugin {
	private static final WechatPayPlugin INSTANCE = new WechatPayPlugin();
	// Set by a test; may be read from another thread
	private static volatile boolean paid;
	private ReceivePayResult receiver;

	public static WechatPayPlugin getInstance() {
		return INSTANCE;
	}

	public static void answerPaid(boolean answer) {
		paid = answer;
	}

	public WechatPayPlugin init(Context context) {
		Log.i("WechatPayPlugin", "init");
		return this;
	}

	public WechatPayPlugin setCallResultReceiver(ReceivePayResult receiver) {
		Log.i("WechatPayPlugin", "setCallResultReceiver");
		this.receiver = receiver;
		return this;
	}

	public void pay(String orderString) {
		Log.i("WechatPayPlugin", "pay " + orderString + " paid=" + paid);
		ResponseParams params = new ResponseParams();
		// "00" paid, "02" cancelled by the user
		if (paid) {
			params.respCode = "00";
			params.respMsg = "";
		} else {
			params.respCode = "02";
			params.respMsg = "用户取消";
		}
		params.errorCode = "";
		if (receiver != null) {
			receiver.onIpaynowTransResult(params);
		}
	}
}
