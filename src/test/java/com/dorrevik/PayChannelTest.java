package com.dorrevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.app.res.R;
import com.dorrevik.util.PreferenceUtil;
import com.ipaynow.wechatpay.plugin.api.WechatPayPlugin;
import com.pelrirel.AppHost;
import com.pelrirel.GameCallbacks;
import com.pelrirel.natives.Pay;
import com.pelrirel.yszj.MainActivity;

import example.payservice.StandInServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayChannelTest {
	MainActivity game;
	GameCallbacks callbacks = new GameCallbacks();
	Activity channels;
	ListView list;

	@Before
	public void start() {
		game = AppHost.startApp();
		Pay.javaInit(game);
		simState(TelephonyManager.SIM_STATE_ABSENT);
	}

	@After
	public void unpaid() {
		PayTask.answerPaid(false);
		WechatPayPlugin.answerPaid(false);
		StandInServer.answerPaid(false);
		StandInServer.offerChannels((String[]) null);
	}

	static void simState(int state) {
		TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setSimState(state);
	}

	void openChannelScreen() throws Exception {
		Pay.doPay(1, callbacks);
		AppHost.runLoadingStep();
		channels = AppHost.openNextScreen();
		list = (ListView) channels.findViewById(R.id.pay_channel_list);
	}

	View row(int position) {
		return list.getAdapter().getView(position, null, list);
	}

	List<String> channelNames() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			names.add(((TextView) row(i).findViewById(R.id.channel_name)).getText().toString());
		}
		return names;
	}

	void select(String name) {
		list.performItemClick(null, channelNames().indexOf(name), 0);
	}

	void buy(String name) {
		select(name);
		channels.findViewById(R.id.pay_buy).performClick();
	}

	// Clicks the button of the latest dialog that bears this label
	static void clickDialogButton(String label) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		findButton((ViewGroup) dialog.getWindow().getDecorView(), label).performClick();
	}

	static Button findButton(ViewGroup group, String label) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof Button && ((Button) child).getText().toString().equals(label)) {
				return (Button) child;
			}
			Button found = child instanceof ViewGroup ? findButton((ViewGroup) child, label) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	// Plays the payment app that the channel opened answering with this result
	void paymentAppAnswers(final int requestCode, String key, String result) throws Exception {
		final ShadowActivity shadow = shadowOf(channels);
		AppHost.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return shadow.peekNextStartedActivityForResult() != null;
			}
		});
		ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
		assertEquals(requestCode, started.requestCode);
		shadow.receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra(key, result));
	}

	void assertPaid() throws Exception {
		assertEquals("pay true migu_success:", callbacks.answer(1));
		assertTrue(channels.isFinishing());
	}

	@Test
	public void channelScreenShowsSupportedChannelsAndFormatsTheCardCode() throws Exception {
		openChannelScreen();
		assertEquals("[支付宝, 银联信用卡, 银联借记卡, 微信支付, NFC支付, 卡密支付]", channelNames().toString());
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.channel_recommend).getVisibility());
		assertEquals(View.GONE, row(1).findViewById(R.id.channel_recommend).getVisibility());
		assertEquals("推荐使用支付宝", ((TextView) row(0).findViewById(R.id.channel_remark)).getText().toString());
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.channel_select).getVisibility());
		assertEquals(View.GONE, row(5).findViewById(R.id.card_layout).getVisibility());

		select("卡密支付");
		View card = row(5);
		assertEquals(View.INVISIBLE, row(0).findViewById(R.id.channel_select).getVisibility());
		assertEquals(View.VISIBLE, card.findViewById(R.id.card_layout).getVisibility());
		EditText code = (EditText) card.findViewById(R.id.card_number);
		code.setText("abcd1234efgh5678");
		assertEquals("ABCD-1234-EFGH-5678", code.getText().toString());
		assertEquals(View.VISIBLE, card.findViewById(R.id.card_clear).getVisibility());
		// Bound again, as on a list refresh, the card row keeps its code
		list.getAdapter().getView(5, card, list);
		assertEquals("ABCD-1234-EFGH-5678", code.getText().toString());
		card.findViewById(R.id.card_clear).performClick();
		assertEquals("", code.getText().toString());
	}

	@Test
	public void noUsableChannelEndsThePayOrLeavesNothingToBuy() throws Exception {
		StandInServer.offerChannels();
		Pay.doPay(1, callbacks);
		AppHost.runLoadingStep();
		assertEquals("pay false migu_error:", callbacks.answer(1));
		assertEquals("没有可用的支付方式", ShadowToast.getTextOfLatestToast());
		assertNull(AppHost.openNextScreen());

		// Only a channel that the client does not support: an empty list, and nothing to buy
		StandInServer.offerChannels("7");
		openChannelScreen();
		assertEquals(0, list.getCount());
		channels.findViewById(R.id.pay_buy).performClick();
		assertEquals("没有可用的支付方式", ShadowToast.getTextOfLatestToast());
		assertFalse(channels.isFinishing());
	}

	@Test
	public void smsPayIsOfferedWithASimCardAndHandedToTheSmsStep() throws Exception {
		simState(TelephonyManager.SIM_STATE_READY);
		openChannelScreen();
		assertTrue(channelNames().contains("短信支付"));
		int orders = StandInServer.count("/pay/smsclient.do");
		buy("短信支付");
		AppHost.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return StandInServer.count("/pay/smsclient.do") == orders + 1;
			}
		});
		assertFalse(channels.isFinishing());
	}

	@Test
	public void alipayPaysThroughTheAlipayApp() throws Exception {
		PayTask.answerPaid(true);
		openChannelScreen();
		buy("支付宝");
		assertPaid();
	}

	@Test
	public void signedAlipayChargesTheQuickPayAgreementUnpaidByDefault() throws Exception {
		PackageInfo alipay = new PackageInfo();
		alipay.packageName = "com.eg.android.AlipayGphone";
		shadowOf(game.getPackageManager()).installPackage(alipay);
		Dorrevik.isLoadSo = true;
		PreferenceUtil.put(game, "KEY_PAY_IS_ALIPAY_SIGN", true);
		openChannelScreen();
		buy("支付宝");
		assertEquals("pay false migu_error:", callbacks.answer(1));
		assertTrue(channels.isFinishing());
	}

	@Test
	public void unsignedAlipayHintDialogOpensTheAgreementSigning() throws Exception {
		PackageInfo alipay = new PackageInfo();
		alipay.packageName = "com.eg.android.AlipayGphone";
		shadowOf(game.getPackageManager()).installPackage(alipay);
		openChannelScreen();
		buy("支付宝");
		clickDialogButton("开通免密支付");
		AppHost.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return channels.isFinishing();
			}
		});
		assertEquals("alipays", AppHost.nextStartedIntent().getScheme());
		assertTrue(callbacks.answers.isEmpty());
	}

	@Test
	public void unionPayAndNfcPayThroughThePaymentAppResult() throws Exception {
		openChannelScreen();
		buy("银联借记卡");
		paymentAppAnswers(10, "pay_result", "success");
		assertPaid();

		callbacks.answers.clear();
		openChannelScreen();
		buy("NFC支付");
		paymentAppAnswers(500, "result", "success");
		assertPaid();
	}

	@Test
	public void wechatPaysThroughTheIpaynowPlugin() throws Exception {
		WechatPayPlugin.answerPaid(true);
		openChannelScreen();
		buy("微信支付");
		assertPaid();
	}

	@Test
	public void cardCodeMustBeWholeAndIsChargedByTheServer() throws Exception {
		openChannelScreen();
		buy("卡密支付");
		assertEquals("请输入完整卡密！", ShadowToast.getTextOfLatestToast());
		((EditText) row(5).findViewById(R.id.card_number)).setText("ABCD1234EFGH5678");
		channels.findViewById(R.id.pay_buy).performClick();
		AppHost.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "交易失败：卡密无效".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		StandInServer.answerPaid(true);
		channels.findViewById(R.id.pay_buy).performClick();
		assertPaid();
	}

	@Test
	public void cancelDialogEndsThePayAsFailed() throws Exception {
		openChannelScreen();
		channels.onBackPressed();
		clickDialogButton("继续支付");
		assertFalse(channels.isFinishing());
		channels.findViewById(R.id.pay_exit).performClick();
		clickDialogButton("放弃支付");
		assertEquals("pay false migu_error:", callbacks.answer(1));
		assertTrue(channels.isFinishing());
	}
}
