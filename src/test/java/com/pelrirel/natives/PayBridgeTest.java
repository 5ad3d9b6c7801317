package com.pelrirel.natives;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galsavo.pay.BaseSdk;
import com.pelrirel.AppHost;
import com.pelrirel.GameCallbacks;
import com.pelrirel.yszj.MainActivity;

import example.payservice.StandInServer;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PayBridgeTest {
	MainActivity game;
	GameCallbacks callbacks = new GameCallbacks();

	@Before
	public void start() {
		game = AppHost.startApp();
	}

	SharedPreferences registration() {
		return game.getSharedPreferences("user_register_info", Context.MODE_PRIVATE);
	}

	@Test
	public void javaInitLoadsPayPointsStoresSdkTypeAndRegistersOnce() throws Exception {
		// Server counts build up across tests, so only the rise is checked.
		int registrations = StandInServer.count("/mtappreg.ashx");
		Pay.javaInit(game);
		AppHost.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Waits for both results, because the registration flag and sdkType are stored
				// separately.
				return registration().getInt("isRegister", -1) == 1 && game.getPreferences(0).contains("sdkType");
			}
		});
		assertEquals(registrations + 1, StandInServer.count("/mtappreg.ashx"));
		assertEquals("1+0", game.getPreferences(0).getString("sdkList", null));
		// Pay point 2 is expected to map to alias YSZJ003 with price 3000.
		BaseSdk.getInstance().setMTPayData(2);
		assertEquals("YSZJ003", BaseSdk.payData.getQd_tool_alias());
		assertEquals(3000, BaseSdk.payData.getPrice());
		assertTrue(ShadowLog.getLogsForTag("TalkingData").toString().contains("setAccount"));

		// The sdk-type request goes out again; a registration would go out beside it
		Pay.javaInit(game);
		AppHost.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return game.getPreferences(0).contains("sdkType");
			}
		});
		// The wait above covers only sdkType. The pause gives a second registration time to reach
		// the server, so the count check can catch it.
		Thread.sleep(300);
		assertEquals(registrations + 1, StandInServer.count("/mtappreg.ashx"));
	}

	@Test
	public void exitDialogButtonsReachOnQuitCallBack() throws Exception {
		Pay.javaInit(game);
		Pay.onBackPressed(callbacks);
		// The exit dialog is posted to the main looper and appears only after idle().
		shadowOf(game.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("退出游戏", shadowOf(dialog).getMessage().toString());
		// Answers are recorded in click order, so "quit false" comes before "quit true".
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("quit false", callbacks.answer(1));
		assertEquals("quit true", callbacks.answer(2));
	}

	@Test
	public void repairPayKeepsTheCallbackAndRepairsNothing() throws Exception {
		Pay.javaInit(game);
		Pay.repairPay(callbacks);
		shadowOf(game.getMainLooper()).idle();
		// repairPay only keeps the callback. Nothing answers until BaseSdk.callback reports a
		// repair.
		assertTrue(callbacks.answers.isEmpty());
		BaseSdk.callback.onRepairSuccess("002");
		assertEquals("repair 002", callbacks.answer(1));
	}

	@Test
	public void uploadedSaveDataComesBackForItsToken() throws Exception {
		Pay.javaInit(game);
		Pay.UploadSaveData("{\"level\":12,\"gold\":3400}", callbacks);
		JSONObject saved = JSON.parseObject(callbacks.answer(1));
		assertEquals("1", saved.getString("status"));
		Pay.DownloadSaveData(saved.getString("token"), callbacks);
		// The saved JSON comes back as the text of the data field, unchanged.
		assertEquals("{\"level\":12,\"gold\":3400}", JSON.parseObject(callbacks.answer(2)).getString("data"));
		Pay.DownloadSaveData("no-such-token", callbacks);
		// An unknown token answers status "0".
		assertEquals("0", JSON.parseObject(callbacks.answer(3)).getString("status"));
	}

	@Test
	public void giftCodeIsAcceptedOnceAndOpenFrameChanceAnswers() throws Exception {
		Pay.javaInit(game);
		Pay.SubmitGiftCode("VIPWELCOME", callbacks);
		assertEquals("1", JSON.parseObject(callbacks.answer(1)).getString("status"));
		Pay.SubmitGiftCode("VIPWELCOME", callbacks);
		// A second submit of an accepted code answers status "2" instead of "1".
		assertEquals("2", JSON.parseObject(callbacks.answer(2)).getString("status"));
		// An empty argument still gets a chance of 30.
		Pay.GetOpenFrameChance("", callbacks);
		assertEquals(30, JSON.parseObject(callbacks.answer(3)).getIntValue("chance"));
	}

	@Test
	public void aServerThatDoesNotAnswerGivesTheFallbackStatus() throws Exception {
		Pay.javaInit(game);
		StandInServer.stop();
		try {
			Pay.UploadSaveData("{}", callbacks);
			// With the server down, the fallbacks are fixed texts: status "0" for upload and "9"
			// for a gift code. The whole JSON string is compared.
			assertEquals("{\"status\":\"0\"}", callbacks.answer(1));
			Pay.SubmitGiftCode("VIPWELCOME", callbacks);
			assertEquals("{\"status\":\"9\"}", callbacks.answer(2));
		} finally {
			StandInServer.start();
		}
	}
}
