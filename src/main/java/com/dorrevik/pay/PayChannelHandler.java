/*
 * Starts a payment on one of several channels for the PayTo held by this handler: SMS, Alipay app
 * pay, Alipay agreement signing and agreement pay, UnionPay, NFC, ipaynow WeChat and voucher. Most
 * start methods follow one pattern. They show loading, build a GET url from a path, the channel
 * id, the pay code and the trans number, and queue a Volley StringRequest through RequestHelper.
 * On reply they hide loading, parse the JSON and, on code 2000, pass the info string to the
 * channel's SDK or listener. Success paths call fragment.finishPay, Dorrevik.paySuccess and the
 * static ConstantsListener.resultListener. Results that SDK activities send back arrive later
 * through onActivityResult, which the host must forward.
 */
package com.dorrevik.pay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.dorrevik.ConstantsListener;
import com.dorrevik.Dorrevik;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.dorrevik.data.AlipayResult;
import com.dorrevik.data.DataCenter;
import com.dorrevik.data.request.RequestHelper;
import com.dorrevik.data.to.PayChannelTo;
import com.dorrevik.data.to.PayResultTo;
import com.dorrevik.data.to.PayTo;
import com.dorrevik.data.to.ResultTo;
import com.dorrevik.util.CarrierOperatorUtils;
import com.dorrevik.util.CryptoUtil;
import com.dorrevik.util.PreferenceUtil;
import com.app.res.R;
import com.google.gson.Gson;
import com.ipaynow.wechatpay.plugin.api.WechatPayPlugin;
import com.ipaynow.wechatpay.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.wechatpay.plugin.manager.route.impl.ReceivePayResult;
import com.unionpay.UPPayAssistEx;
import com.wepayplugin.nfcstd.WepayPlugin;

import java.net.URLDecoder;

import org.json.JSONObject;

/*
* 各个支付渠道分别启动相应的支付过程
* */
public final class PayChannelHandler {
	/**
	 * Pay type codes; PAY_TYPE_ALIPAY, UNIONPAY, NOW_WECHAT and VOUCHER are passed to
	 * Dorrevik.paySuccess to say which channel succeeded.
	 */
	public static final int PAY_TYPE_SMS = 5;
	public static final int PAY_TYPE_ALIPAY = 6;
	public static final int PAY_TYPE_UNIONPAY = 10;
	public static final int PAY_TYPE_NFC = 8;
	public static final int PAY_TYPE_VOUCHER = 200;
	
	public static final int PAY_TYPE_NOW_WECHAT = 15;

	public static final int PAY_TYPE_ALIPAY_SIGN = 13;

	public static final String ALIPAY_QUICK_SUPPORT_KEY = "KEY_PAY_SUPPORT_ALIPAY_QUICK";
	/**
	 * Preference keys: ALIPAY_SIGN_KEY is set to false when the server answers 4112, and
	 * PAYTO_QUICK_CACHE_KEY holds the PayTo saved after the Alipay signing page is opened.
	 */
	public static final String ALIPAY_SIGN_KEY = "KEY_PAY_IS_ALIPAY_SIGN";
	public static final String PAYTO_QUICK_CACHE_KEY = "KEY_PAY_PAYTO_QUICK_CACHE";
	public static final String APP_NAME_KEY = "KEY_PAY_APP_NAME";

    /**
     * Filled by the constructor from the plugin singleton; startWxNowPay registers its result
     * receiver on it before each pay call.
     */
    WechatPayPlugin wechatPayPlugin = null;
	BasePayFragment fragment;
	PayTo payTo;
	Activity activity;
	/**
	 * Stays 0 until startUnionPay parses the channel id into it; the request-code-10 branch of
	 * onActivityResult reports this value as the pay type.
	 */
	private int channelId = 0;
	
	/**
	 * The activity is read from the fragment once, here, so the fragment must already be attached;
	 * every toast, request and SDK call later uses this stored activity.
	 */
	public PayChannelHandler(BasePayFragment fragment, PayTo payTo){
		this.fragment = fragment;
		this.activity = fragment.getActivity();
		this.payTo = payTo;

        if (wechatPayPlugin == null){
            wechatPayPlugin = WechatPayPlugin.getInstance().init(activity);
        }
	}
	
	/**
	 * The SMS sending itself is not done here: on code 2000 the server info and the carrier
	 * operator code go to ConstantsListener.resultListener.onPaySms, so that listener must be set
	 * before this runs.
	 */
	public final void startSmsPay(final PayChannelTo channel){
		showLoading();
		// Every channel builds its url this way: endpoint path, then channel id, pay code and
		// trans number, with the voucher call adding the code as a fifth value.
		String url = DataCenter.buildUrl("pay/smsclient.do", channel.getId(), payTo.getDcnPayCode(), payTo.getTransNo());
		StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				handleResponse(response);
			}

			private void handleResponse(String response){
				fragment.hideLoading();
				PayResultTo resultTo = new Gson().fromJson(response, PayResultTo.class);
				// 2000 is the server's success code in every handler of this class; any other code
				// here only shows the failure toast and logs the code.
				if (resultTo.getCode() == 2000) {
					int operatorCode = CarrierOperatorUtils.getOperatorCode(activity);
					ConstantsListener.resultListener.onPaySms(activity, payTo, resultTo.getInfo(), operatorCode);
				} else {
					//支付失败
					showFailToast();
					Log.e("dorrevik", "sms" + resultTo.getCode());
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Each channel's error listener runs the same steps: reset DataCenter, hide
				// loading, show the failure toast; no result listener is told of the failure.
				DataCenter.reset();
				fragment.hideLoading();
				showFailToast();
			}
		});
		RequestHelper.add(activity, request);
	}
	
	/**
	 * Asks the server for signed order info and, on code 2000, hands that info to
	 * payWithAlipaySdk.
	 */
	public final void startAlipayPay(final PayChannelTo channel){
		showLoading();
		String url = DataCenter.buildUrl("pay/alipayclient.do", channel.getId(), payTo.getDcnPayCode(), payTo.getTransNo());
		StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				handleResponse(response);
			}

			private void handleResponse(String response){
				fragment.hideLoading();
				PayResultTo resultTo = new Gson().fromJson(response, PayResultTo.class);
				if (resultTo.getCode() == 2000) {
					payWithAlipaySdk(resultTo.getInfo());
				} else{
					//支付失败
					showFailToast();
					Log.e("dorrevik", "alipay" + resultTo.getCode());
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				DataCenter.reset();
				fragment.hideLoading();
				showFailToast();
			}
		});
		RequestHelper.add(activity, request);
	}
	
	/**
	 * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. The result is
	 * then handled on the UI thread because it touches the fragment and shows toasts.
	 */
	private void payWithAlipaySdk(final String payInfo){
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(activity);
				final String result = alipay.pay(payInfo, true);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						AlipayResult resultObject = new AlipayResult(result);
						resultObject.parse();
						String resultStatus = resultObject.getResultStatus();
						// Status 9000 counts as success and finishes the pay; 8000 only shows a
						// "result being confirmed" toast; any other status does nothing, so the
						// pay screen stays open.
						if (TextUtils.equals(resultStatus, "9000")) {
						    fragment.finishPay();
							if (ConstantsListener.resultListener != null) {
                                ConstantsListener.resultListener.paySuccess(payTo);
                            }
							Dorrevik.paySuccess(activity, payTo, PAY_TYPE_ALIPAY);
						} else if (TextUtils.equals(resultStatus, "8000")) {
							Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	
	/**
	 * 支付宝快捷地址请求
	 * @param channel
	 */
	public final void startAlipayAgreementSign(final PayChannelTo channel){
		showLoading();
		// Only opens the Alipay app for signing; payment itself is made later by
		// startAlipayAgreement.
		String url = DataCenter.buildUrl("pay/alipayagreementsign.do", channel.getId(), payTo.getDcnPayCode(), payTo.getTransNo());
		StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				handleResponse(response);
			}

			private void handleResponse(String response){
				fragment.hideLoading();
				PayResultTo resultTo = new Gson().fromJson(response, PayResultTo.class);
				if (resultTo.getCode() == 2000) {
					// The server's info becomes the url query value as it is; no encoding is done
					// here.
					String url = "alipays://platformapi/startapp?appId=20000067&url=" + resultTo.getInfo();
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					// seqId is set before caching so the PayTo stored under PAYTO_QUICK_CACHE_KEY
					// carries it. finishPay then closes the screen without any success or failure
					// report, because the outcome is not known yet.
					payTo.setSeqId(resultTo.getSeqId());
					PreferenceUtil.put(activity, PAYTO_QUICK_CACHE_KEY, payTo);
					fragment.finishPay();
				} else{
					//支付失败
					showFailToast();
					Log.e("dorrevik", "alipay" + resultTo.getCode());
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				DataCenter.reset();
				fragment.hideLoading();
				showFailToast();
			}
		});
		RequestHelper.add(activity, request);
	}
	
	/**
	 * 快捷地址申请支付
	 * @param channel
	 */
	public final void startAlipayAgreement(final PayChannelTo channel){
		showLoading();
		// Unlike the other channels, the server settles this payment itself, so the reply code is
		// the final result and no SDK is launched.
		String url = DataCenter.buildUrl("pay/alipayagreement.do", channel.getId(), payTo.getDcnPayCode(), payTo.getTransNo());
		StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				handleResponse(response);
			}

			private void handleResponse(String response){
				fragment.hideLoading();
				PayResultTo resultTo = new Gson().fromJson(response, PayResultTo.class);
				// 3059 and 3061 are failure, 2000 success, 3060 unknown and 4112 not signed. Any
				// other code falls to default, which hides loading but shows nothing and leaves
				// the screen open.
				switch (resultTo.getCode()) {
				case 3059:
				case 3061://支付失败
					fragment.finishPay();
					if (ConstantsListener.resultListener != null) {
						ConstantsListener.resultListener.payFailed(payTo, null);
					}
					Dorrevik.payFail(activity, payTo);
					Log.e("dorrevik", "alipay" + resultTo.getCode());
					break;
				case 2000:// 支付成功
					fragment.finishPay();
                    if (ConstantsListener.resultListener != null) {
                        ConstantsListener.resultListener.paySuccess(payTo);
                    }
					Dorrevik.paySuccess(activity, payTo, PAY_TYPE_ALIPAY);
					break;
				// An unknown state is still reported to the result listener as payFailed, while
				// Dorrevik gets payUnkown instead of payFail.
				case 3060:// 交易状态不明
					fragment.finishPay();
					if (ConstantsListener.resultListener != null) {
						ConstantsListener.resultListener.payFailed(payTo, null);
					}
					Dorrevik.payUnkown(activity, payTo);
					break;
					case 4112:
						// Clears the signed flag so the stored preference no longer says an
						// agreement exists, then reports failure the same way as 3061.
						PreferenceUtil.put(activity, ALIPAY_SIGN_KEY, false);
					// 未签约，按支付失败处理
					fragment.finishPay();
					if (ConstantsListener.resultListener != null) {
						ConstantsListener.resultListener.payFailed(payTo, null);
					}
					Dorrevik.payFail(activity, payTo);
					Log.e("dorrevik", "alipay" + resultTo.getCode());
					break;
				default:
					break;
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				DataCenter.reset();
				fragment.hideLoading();
				showFailToast();
			}
		});
		RequestHelper.add(activity, request);
	}

	public final void startUnionPay(final PayChannelTo channel){
		showLoading();
		// Parsed before the request is sent; a non-numeric id throws here after showLoading has
		// run, so no request is queued.
		channelId = Integer.parseInt(channel.getId());
		String url = DataCenter.buildUrl("pay/upmpclient.do", channel.getId(), payTo.getDcnPayCode(), payTo.getTransNo());
		StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				handleResponse(response);
			}

			private void handleResponse(String response){
				fragment.hideLoading();
				PayResultTo resultTo = new Gson().fromJson(response, PayResultTo.class);
				if (resultTo.getCode() == 2000) {
					launchUnionPay(resultTo.getInfo());
				} else {
					//支付失败
					showFailToast();
					Log.e("dorrevik", "UP" + resultTo.getCode());
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				DataCenter.reset();
				fragment.hideLoading();
				showFailToast();
			}
		});
		RequestHelper.add(activity, request);
	}
	
	public final void launchUnionPay(String tn){
		// Passes the server's info as the transaction number, with mode "00"; the outcome returns
		// through onActivityResult.
		UPPayAssistEx.startPay(activity, null, null, tn, "00");
	}
	
	/**
	 * Null data is ignored. Only the "success" results act; the cancel, fail and error branches
	 * are empty, so those outcomes leave the screen open with no message.
	 */
	public final void onActivityResult(int requestCode, Intent data){
		if (data == null) {
			return;
		}

		// Request code 500 reads the "result" extra and matches case-sensitively, reporting
		// PAY_TYPE_UNIONPAY.
		if (requestCode == 500) {
			String str = data.getExtras().getString("result");
			if ("success".equals(str)) {
				fragment.finishPay();
				Dorrevik.paySuccess(activity, payTo, PAY_TYPE_UNIONPAY);
				if (ConstantsListener.resultListener != null){
					ConstantsListener.resultListener.paySuccess(payTo);
				}
			} else if ("cancel".equals(str)) {
			} else if ("fail".equals(str)) {
			} else if ("error".equals(str)) {
			}
		} else if (requestCode == 10) {
			// Request code 10 reads "pay_result", ignores case and reports channelId, which is 0
			// unless startUnionPay ran on this handler.
			String status = data.getExtras().getString("pay_result");
			if ("success".equalsIgnoreCase(status)) {
				fragment.finishPay();

				Dorrevik.paySuccess(activity, payTo, channelId);
				if (ConstantsListener.resultListener != null) {
					ConstantsListener.resultListener.paySuccess(payTo);
				}
			} else if ("fail".equalsIgnoreCase(status)) {
			} else if ("cancel".equalsIgnoreCase(status)) {
			}
		}
	}
	
	public final void startNfcPay(final PayChannelTo channel){
		showLoading();
		String url = DataCenter.buildUrl("pay/nfcclient.do", channel.getId(), payTo.getDcnPayCode(), payTo.getTransNo());
		StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				handleResponse(response);
			}

			private void handleResponse(String response){
				fragment.hideLoading();
				PayResultTo resultTo = new Gson().fromJson(response, PayResultTo.class);
				// A non-2000 code here is only logged; unlike the other channels, no failure toast
				// is shown.
				if (resultTo.getCode() == 2000) {
					startWepayFrag(resultTo.getInfo());
				} else {
					//支付失败
					Log.e("dorrevik", "NFC" + resultTo.getCode());
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				DataCenter.reset();
				fragment.hideLoading();
				showFailToast();
			}
		});
		RequestHelper.add(activity, request);
	}
	
	/**
	 * An empty string does nothing. Otherwise the info is URL-decoded with the platform default
	 * charset and parsed as JSON, so a malformed string shows the failure toast; the JSON text is
	 * then handed to the Wepay plugin with this fragment.
	 */
	public final void startWepayFrag(String wepayStr){
		if (!TextUtils.isEmpty(wepayStr)) {
			try {
				JSONObject wepayJb = new JSONObject(URLDecoder.decode(wepayStr));
				WepayPlugin.getInstance().genWepayPayRequestJarFrag(fragment, wepayJb.toString(), true);
			} catch (Exception e) {
				e.printStackTrace();
				showFailToast();
			}
		}
	}

	/**
	 * 微信支付
	 * @param channel
	 */
	public final void startWxNowPay(final PayChannelTo channel){
		showLoading();
		// The reply is not parsed as a PayResultTo; any non-empty body is passed as it is to the
		// plugin's pay call.
		String url = DataCenter.buildUrl("pay/wxNowPayClient.do", channel.getId(), payTo.getDcnPayCode(), payTo.getTransNo());
		StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				handleResponse(response);
			}

			private void handleResponse(final String response){
				fragment.hideLoading();
				if (!TextUtils.isEmpty(response)) {
					if (activity != null) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// A new receiver is set on each call, replacing the previous one
								// before pay starts.
								wechatPayPlugin.setCallResultReceiver(new ReceivePayResult() {
									@Override
									public void onIpaynowTransResult(ResponseParams responseParams) {
										if (responseParams != null) {
											String respCode = responseParams.respCode;
											String errorCode = responseParams.errorCode;
											String respMsg = responseParams.respMsg;
											StringBuilder payRes = new StringBuilder();
											// respCode 00 finishes the pay and reports success; 02
											// (cancel) is only logged; 01 and 03 toast the server
											// message. Every case builds a log line under tag
											// "weixin".
											if (respCode.equals("00")) {
												payRes.append("交易状态:成功");
												fragment.finishPay();
												Dorrevik.paySuccess(activity, payTo, PAY_TYPE_NOW_WECHAT);
												if (ConstantsListener.resultListener != null) {
													ConstantsListener.resultListener.paySuccess(payTo);
												}
											} else if (respCode.equals("02")) {
												payRes.append("交易状态:取消");
											} else if (respCode.equals("01")) {
												payRes.append("交易状态:失败\n错误码:").append(errorCode)
														.append("原因:" + respMsg);
												Toast.makeText(activity, "交易失败：" + respMsg, Toast.LENGTH_LONG).show();
											} else if (respCode.equals("03")) {
												Toast.makeText(activity, "交易状态未知：" + respMsg, Toast.LENGTH_LONG).show();
												payRes.append("交易状态:未知").append("\n")
														.append("原因:" + respMsg);
											} else {
												payRes.append("respCode=").append(respCode).append("\n")
														.append("respMsg=").append(respMsg);
											}

											Log.i("weixin", payRes.toString());
										}
									}
								}).pay(response);
							}
						});

					}

				}else {
					//支付失败
					showFailToast();
					Log.e("dorrevik", "微信支付信息获取失败");
				}

			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				DataCenter.reset();
				fragment.hideLoading();
				showFailToast();
			}
		});
		RequestHelper.add(activity, request);
	}

	/**
	 * 红包支付
	 * @param channel
	 * @param voucherCode
	 * @param listener
	 */
	public final void startVoucherPay(final PayChannelTo channel, final String voucherCode, final VoucherPay.VoucherCallback listener){
		showLoading();
		// The voucher code is sent as an extra url value after the trans number.
		String url = DataCenter.buildUrl("pay/voucherPay.do", channel.getId(), payTo.getDcnPayCode(), payTo.getTransNo(), voucherCode);
		StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				handleResponse(response);
			}

			private void handleResponse(String response){
				ResultTo resultTo = new Gson().fromJson(response, ResultTo.class);
				fragment.hideLoading();
				// Any code other than 2000 counts as failure: the optional callback is told and
				// the server's msg is shown in a long toast.
				switch (resultTo.getCode()) {
					case 2000:// 支付成功
						fragment.finishPay();
						Dorrevik.paySuccess(activity, payTo, PAY_TYPE_VOUCHER);
						// On success the voucher code is stored encrypted under "dcn_djq".
						PreferenceUtil.put(activity, "dcn_djq", CryptoUtil.getInstance().encrypt(voucherCode));
						if (ConstantsListener.resultListener != null) {
							ConstantsListener.resultListener.paySuccess(payTo);
						}
						break;
					default://支付失败
						if (listener != null){
							listener.onVoucherFailed();
						}
						Toast.makeText(activity, "交易失败：" + resultTo.getMsg(), Toast.LENGTH_LONG).show();
						break;
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				DataCenter.reset();
				fragment.hideLoading();
				showFailToast();
			}
		});
		RequestHelper.add(activity, request);
	}
	
	/**
	 * Package-private so code outside these handlers in the package can show the same toast; the
	 * text comes from R.string.pay_failed.
	 */
	final void showFailToast(){
		Toast.makeText(activity, fragment.getString(R.string.pay_failed), Toast.LENGTH_SHORT).show();
	}
	
	private void showCancelToast(){
		Toast.makeText(activity, fragment.getString(R.string.pay_canceled), Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Every start method calls this first, and the reply and error listeners hide it again.
	 */
	private void showLoading(){
		fragment.showLoading("", false);
	}
	
	private void hideLoading(){
		fragment.hideLoading();
	}

}
