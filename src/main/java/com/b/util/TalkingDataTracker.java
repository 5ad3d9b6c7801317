/*
 * Static wrappers around the TalkingData game-analytics SDK that cover session tracking, an
 * anonymous account keyed by the SDK device id, virtual-currency charges and rewards, item
 * purchase and use, mission progress and custom events. Apart from onChargeRequest, each event
 * method logs its arguments through LogUtil and then passes them unchanged to the matching SDK
 * call. Nothing is stored here between calls, so matching calls have to carry the same ids.
 */
package com.b.util;

import android.app.Activity;

import com.galsavo.log.LogUtil;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.Map;

public final class TalkingDataTracker {

	private static String statisticsTag = "Statistics";

	// ------------------- GA -------------------
	/**
	 * 数据统计跟踪
	 * 
	 * @param activity
	 */
	public static void onResume(Activity activity) {
		// Call together with onPause for the same Activity, so that both ends of each visit reach
		// the SDK.
		TalkingDataGA.onResume(activity);
	}

	/**
	 * 数据统计暂停跟踪
	 * 
	 * @param activity
	 */
	public static void onPause(Activity activity) {
		TalkingDataGA.onPause(activity);
	}

	/**
	 * ID统计
	 * 
	 * @param activity
	 */
	public static void onAccount(Activity activity) {
		// 获取当前玩家账户信息
		TDGAAccount account = TDGAAccount.setAccount(TalkingDataGA
				.getDeviceId(activity));
		// The SDK device id doubles as the account id, so a device that reports the same id is
		// always registered under the same anonymous account.
		account.setAccountType(TDGAAccount.AccountType.ANONYMOUS);
	}

	/**
	 * 获取TalkingData的deviceID
	 * 
	 * @param activity
	 * @return
	 */
	public static String getTDDeviceId(Activity activity) {
		// This is the same value onAccount uses as the account id.
		return TalkingDataGA.getDeviceId(activity);
	}

	/**
	 * 虚拟币请求，记录玩家在游戏中发起的虚拟币购买请求(应用内调用)。
	 * 
	 * @param chargeId
	 * @param iapId
	 * @param currencyAmount
	 * @param currencyType
	 * @param virtualCurrencyAmount
	 * @param paymentType
	 */
	public static void onChargeRequest(String chargeId, String iapId,
			double currencyAmount, String currencyType,
			double virtualCurrencyAmount, String paymentType) {
		// Not logged, unlike the other event methods; chargeId ties this request to a later
		// onChargeSuccess call with the same id.
		TDGAVirtualCurrency.onChargeRequest(chargeId, iapId, currencyAmount,
				currencyType, virtualCurrencyAmount, paymentType);
	}

	/**
	 * 虚拟币支付成功回调，记录玩家在游戏中发起的虚拟币购买行为。
	 * 
	 * @param chargeId
	 */
	public static void onChargeSuccess(String chargeId) {
		LogUtil.e("onChargeSuccess:orderId=" + chargeId);
		TDGAVirtualCurrency.onChargeSuccess(chargeId);
	}

	/**
	 * 虚拟币赠送/任务奖励，记录玩家获取的虚拟币数量
	 * 
	 * @param virtualCurrencyAmount
	 * @param reason
	 */
	public static void onReward(double virtualCurrencyAmount, String reason) {
		LogUtil.e("onChargeSuccess:virtualCurrencyAmount="
				+ virtualCurrencyAmount + ";reason=" + reason);
		TDGAVirtualCurrency.onReward(virtualCurrencyAmount, reason);
	}

	/**
	 * 道具购买，记录玩家购买道具的信息
	 * 
	 * @param item
	 * @param itemNumber
	 * @param priceInVirtualCurrency
	 */
	public static void onPurchase(String item, int itemNumber,
			double priceInVirtualCurrency) {
		LogUtil.e("onPurchase:item=" + item + ";itemNumber=" + itemNumber
				+ ";priceInVirtualCurrency=" + priceInVirtualCurrency);
		TDGAItem.onPurchase(item, itemNumber, priceInVirtualCurrency);
	}

	/**
	 * 道具使用，记录玩家道具的使用情况
	 * 
	 * @param item
	 * @param itemNumber
	 */
	public static void onUse(String item, int itemNumber) {
		LogUtil.e("onUse:item=" + item + ";itemNumber=" + itemNumber);
		TDGAItem.onUse(item, itemNumber);
	}

	/**
	 * 任务开始，记录玩家任务开始的信息。
	 * 
	 * @param missionId
	 */
	public static void onBegin(String missionId) {
		LogUtil.e("onBegin:missionId=" + missionId);
		// The mission is keyed by missionId, so onCompleted or onFailed must be passed the same id
		// to close it.
		TDGAMission.onBegin(missionId);
	}

	/**
	 * 任务完成，记录玩家任务完成的信息
	 * 
	 * @param missionId
	 */
	public static void onCompleted(String missionId) {
		LogUtil.e("onCompleted:missionId=" + missionId);
		TDGAMission.onCompleted(missionId);
	}

	/**
	 * 任务失败，记录玩家任务失败的信息。
	 * 
	 * @param missionId
	 * @param cause
	 */
	public static void onFailed(String missionId, String cause) {
		LogUtil.e("onFailed:missionId=" + missionId + ";cause=" + cause);
		TDGAMission.onFailed(missionId, cause);
	}

	/**
	 * 自定义事件，记录用户触发的自定义事件及对应的参数。
	 * 
	 * @param id
	 * @param parameters
	 */
	public static void onEvent(String id, Map<String, Object> parameters) {
		// parameters must not be null, because toString is called on it before the SDK sees it.
		LogUtil.e("onEvent:eventId=" + id + ";eventData="
				+ parameters.toString());
		TalkingDataGA.onEvent(id, parameters);
	}
}
