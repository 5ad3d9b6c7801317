/* Stand-in for the ipaynow pay result holder. Not the real SDK. */
package com.ipaynow.wechatpay.plugin.manager.route.dto;

public class ResponseParams {
	public String respCode;
	public String errorCode;
	public String respMsg;
}
