package com.pelrirel.yszj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ComponentCallbacks2;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.res.R;
import com.pelrirel.AppHost;
import com.pelrirel.natives.MTPayApplication;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			// Only the first word of each message is kept, so counts match call names whatever
			// arguments follow.
			messages.add(item.msg.split(" ")[0]);
		}
		return messages;
	}

	static int count(List<String> list, String value) {
		int n = 0;
		for (String s : list) {
			if (s.equals(value)) {
				n++;
			}
		}
		return n;
	}

	static UnityPlayer player(MainActivity activity) {
		// The player is expected to be the first child of the content view.
		return (UnityPlayer) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void startShowsTheSplashFadingInOverThePlayer() {
		MainActivity activity = AppHost.startApp();
		assertTrue(activity.getApplication() instanceof MTPayApplication);
		// Initialisation must be the very first TalkingData log, with the ch54 channel.
		assertTrue(ShadowLog.getLogsForTag("TalkingData").get(0).msg.equals("init TDAPPYSZJ ch54"));
		ImageView splash = (ImageView) player(activity).findViewById(R.id.splash_frame);
		assertNotNull(splash.getDrawable());
		assertTrue(splash.isShown());
		// The fade is a static animation, and its duration is fixed at 3000 ms.
		assertEquals(3000, MainActivity.fadeAnimation.getDuration());
	}

	@Test
	public void hideSplashRemovesTheSplashOnce() {
		MainActivity activity = AppHost.startApp();
		UnityPlayer player = player(activity);
		MainActivity.HideSplash();
		// Only the splash frame goes. The player stays as the content view's first child.
		assertNull(player.findViewById(R.id.splash_frame));
		assertSame(player, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
		// A second call must not throw. It leaves the player with no children.
		MainActivity.HideSplash();
		assertEquals(0, player.getChildCount());
	}

	@Test
	public void lifecycleKeysAndTouchesReachThePlayerAndTheSdk() {
		// setup() already ran one resume, so after this pause and resume the resume counts are 2.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		controller.pause();
		assertEquals(1, count(logs("UnityPlayer"), "pause"));
		assertEquals(1, count(logs("TalkingData"), "onPause"));
		controller.resume();
		assertEquals(2, count(logs("UnityPlayer"), "resume"));
		assertEquals(2, count(logs("TalkingData"), "onResume"));

		activity.onLowMemory();
		// RUNNING_LOW is not passed on as low memory; RUNNING_CRITICAL is, giving the count of 2
		// below.
		activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
		assertEquals(1, count(logs("UnityPlayer"), "lowMemory"));
		activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
		assertEquals(2, count(logs("UnityPlayer"), "lowMemory"));
		activity.onConfigurationChanged(activity.getResources().getConfiguration());
		activity.onWindowFocusChanged(false);
		assertEquals(1, count(logs("UnityPlayer"), "configurationChanged"));
		assertEquals(1, count(logs("UnityPlayer"), "windowFocusChanged"));

		int injected = count(logs("UnityPlayer"), "injectEvent");
		// A key event carrying a string of characters, followed by an ordinary key down and a
		// touch down. Each must be consumed and injected once.
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(0, "abc", 0, 0)));
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		assertTrue(activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
		assertEquals(injected + 3, count(logs("UnityPlayer"), "injectEvent"));

		controller.destroy();
		// Destroy must quit the player exactly once.
		assertEquals(1, count(logs("UnityPlayer"), "quit"));
	}
}
