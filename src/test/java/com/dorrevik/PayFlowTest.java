package com.dorrevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.widget.ListView;
import android.widget.TextView;

import com.app.res.R;
import com.dorrevik.activity.SdkActivity;
import com.pelrirel.AppHost;
import com.pelrirel.GameCallbacks;
import com.pelrirel.natives.Pay;
import com.pelrirel.natives.PayActivity;
import com.pelrirel.yszj.MainActivity;

import example.payservice.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PayFlowTest {
	MainActivity game;
	GameCallbacks callbacks = new GameCallbacks();

	@Before
	public void start() {
		game = AppHost.startApp();
		Pay.javaInit(game);
		// The first pay must run the library step. Tests that set this true skip the download and
		// cover only what follows it.
		Dorrevik.isLoadSo = false;
	}

	@Test
	public void payRunsTheLoadingStepUntilTheChannelScreenOpens() throws Exception {
		int inits = StandInServer.count("/init.do");
		int downloads = StandInServer.count("/lib/libdorrevik.so");
		// A pay first starts a loading screen. The channel screen is started only once that screen
		// has finished.
		Pay.doPay(2, callbacks);
		AppHost.runLoadingStep();
		assertTrue(Dorrevik.isLoadSo);
		assertEquals(downloads + 1, StandInServer.count("/lib/libdorrevik.so"));
		Activity channels = AppHost.openNextScreen();
		assertTrue(channels instanceof SdkActivity);
		assertEquals("￥12.00", ((TextView) channels.findViewById(R.id.pay_amount)).getText().toString());
		assertEquals("购买130钻石-yszj", ((TextView) channels.findViewById(R.id.pay_desc)).getText().toString());
		assertTrue(((ListView) channels.findViewById(R.id.pay_channel_list)).getCount() >= 6);

		// A second pay skips the init step and the library
		Pay.doPay(1, callbacks);
		AppHost.runLoadingStep();
		assertEquals(inits + 1, StandInServer.count("/init.do"));
		assertEquals(downloads + 1, StandInServer.count("/lib/libdorrevik.so"));
		assertEquals("购买60钻石-yszj", ((TextView) AppHost.openNextScreen().findViewById(R.id.pay_desc)).getText().toString());
		assertTrue(callbacks.answers.isEmpty());
	}

	@Test
	public void anX86_64DeviceTakesTheX86Library() throws Exception {
		int downloads = StandInServer.count("/lib/x86/libdorrevik.so");
		// An x86_64 ABI is expected to fetch the library under the x86 path.
		ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "x86_64");
		Pay.doPay(1, callbacks);
		AppHost.runLoadingStep();
		assertEquals(downloads + 1, StandInServer.count("/lib/x86/libdorrevik.so"));
		assertTrue(AppHost.openNextScreen() instanceof SdkActivity);
	}

	@Test
	public void initOrChannelRequestFailingEndsThePayWithNoSdkScreenLeft() throws Exception {
		StandInServer.stop();
		try {
			Pay.doPay(1, callbacks);
			AppHost.runLoadingStep();
			assertEquals("pay false migu_error:", callbacks.answer(1));
			// With the library marked as loaded, the second pay skips the library step. It must
			// still end with the same failure answer.
			Dorrevik.isLoadSo = true;
			Pay.doPay(1, callbacks);
			AppHost.runLoadingStep();
			assertEquals("pay false migu_error:", callbacks.answer(2));
			// Neither failure may leave an SDK screen queued to open.
			assertNull(AppHost.openNextScreen());
		} finally {
			StandInServer.start();
		}
	}

	@Test
	public void payActivityClosesWhenItsPayEnds() throws Exception {
		Dorrevik.isLoadSo = true;
		Intent intent = new Intent(game, PayActivity.class).putExtra("payposition", 3);
		Activity payActivity = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
		AppHost.runLoadingStep();
		Activity channels = AppHost.openNextScreen();
		channels.onBackPressed();
		// Backing out asks for confirmation. Giving up the pay must finish both the channel screen
		// and the PayActivity that started the pay.
		PayChannelTest.clickDialogButton("放弃支付");
		assertTrue(channels.isFinishing());
		assertTrue(payActivity.isFinishing());
	}
}
