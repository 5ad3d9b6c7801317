package com.valnovio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.b.util.AppInfoUtils;
import com.b.util.Md5Utils;
import com.b.util.SslTrustUtil;
import com.b.util.TalkingDataTracker;
import com.dorrevik.storage.FileManager;
import com.galsavo.log.LogUtil;
import com.galsavo.pay.BaseSdk;
import com.galsavo.pay.DorrevikPaySdk;
import com.galsavo.pay.SdkTypeManager;
import com.pelrirel.AppHost;
import com.pelrirel.natives.Pay;
import com.pelrirel.yszj.MainActivity;
import com.valnovio.common.codec.Base64Decoder;
import com.valnovio.common.codec.DrawableUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	@Test
	public void md5GivesThirtyTwoOrSixteenHexCharacters() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.MD5Encrypt("abc", 32));
		// The 16-character form is the middle of the 32-character hash, characters 8 to 24.
		assertEquals("3cd24fb0d6963f7d", Md5Utils.MD5Encrypt("abc", 16));
		// Any length other than 32 or 16 gives null.
		assertNull(Md5Utils.MD5Encrypt("abc", 8));
	}

	@Test
	public void leftPadAndOrderIds() {
		// "7" needs 3 padding characters. They come out as "bab", the right end of the repeated
		// pad.
		assertEquals("bab7", AppInfoUtils.leftPad("7", "ab", 4));
		// null pads as if empty.
		assertEquals("000", AppInfoUtils.leftPad(null, "0", 3));
		// A longer input keeps only its rightmost 3 characters.
		assertEquals("345", AppInfoUtils.leftPad("12345", "0", 3));
		MainActivity activity = AppHost.startApp();
		String id = AppInfoUtils.createMgParam(activity, "003");
		// 7 characters of time in base 36, then MTC "001" and PID "002" out of MT00100200
		assertEquals(16, id.length());
		assertEquals("001002003", id.substring(7));
		// The prefix is seconds since the epoch in base 36. It must be within 5 s of now.
		long seconds = Long.parseLong(id.substring(0, 7), 36);
		assertTrue(Math.abs(System.currentTimeMillis() / 1000 - seconds) < 5);
	}

	@Test
	public void base64DecodesGoodInputAndRefusesBadInput() {
		assertArrayEquals("hello".getBytes(), Base64Decoder.decode("aGVsbG8=", 0));
		// "/" belongs to the standard alphabet with flags 0.
		assertArrayEquals("hi?".getBytes(), Base64Decoder.decode("aGk/", 0));
		try {
			// Five characters cannot be valid base-64, so decoding must throw
			// IllegalArgumentException.
			Base64Decoder.decode("aGVsb", 0);
			throw new AssertionError("bad base-64 accepted");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void stateListsPickTheColourOfTheState() {
		ColorStateList colors = DrawableUtils.createColorStateList(Color.WHITE, Color.RED, Color.BLUE, Color.GRAY);
		int pressed = android.R.attr.state_pressed, enabled = android.R.attr.state_enabled;
		// Pressed plus enabled gives the second colour, and enabled alone the first.
		assertEquals(Color.RED, colors.getColorForState(new int[] { pressed, enabled }, 0));
		assertEquals(Color.WHITE, colors.getColorForState(new int[] { enabled }, 0));
		// A state with neither pressed nor enabled gives the fourth colour.
		assertEquals(Color.GRAY, colors.getColorForState(new int[] { android.R.attr.state_window_focused }, 0));
		// The pressed state shows the third argument and the empty state the second.
		StateListDrawable drawable = (StateListDrawable) DrawableUtils.createStateDrawable(null, Color.WHITE, Color.RED);
		drawable.setState(new int[] { pressed });
		assertEquals(Color.RED, ((android.graphics.drawable.ColorDrawable) drawable.getCurrent()).getColor());
		drawable.setState(new int[] {});
		assertEquals(Color.WHITE, ((android.graphics.drawable.ColorDrawable) drawable.getCurrent()).getColor());
	}

	static byte[] png(int color) {
		// The PNG byte length is not fixed, so the offsets below come from the actual array
		// lengths.
		Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	// Real pictures need native graphics, which runs in a sandbox of its own: no servers here
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void imagesAreCutOutOfAPackedAssetByOffsetAndSize() throws Exception {
		// A packed file: 5 bytes that are no image, a red image, a green image
		byte[] red = png(Color.RED), green = png(Color.GREEN);
		ByteArrayOutputStream packed = new ByteArrayOutputStream();
		// Five leading bytes make the offsets non-zero: red starts at 5, green at 5 + red.length.
		packed.write(new byte[] { 1, 2, 3, 4, 5 });
		packed.write(red);
		packed.write(green);
		File apk = File.createTempFile("packed", ".apk");
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
		zip.putNextEntry(new ZipEntry("assets/images.bin"));
		zip.write(packed.toByteArray());
		zip.close();
		Application app = RuntimeEnvironment.getApplication();
		AssetManager assets = new AssetManager();
		// The assets come from this temporary zip. The wrapper hands out its resources, so
		// loadDrawable reads images.bin from the zip.
		assets.addAssetPath(apk.getPath());
		final Resources resources = new Resources(assets, app.getResources().getDisplayMetrics(), app.getResources().getConfiguration());
		Context context = new ContextWrapper(app) {
			@Override
			public Resources getResources() {
				return resources;
			}
		};

		Drawable image = DrawableUtils.loadDrawable(context, 5 + red.length, green.length, "images.bin");
		assertEquals(Color.GREEN, ((BitmapDrawable) image).getBitmap().getPixel(1, 1));
		// Five bytes that hold no image give null.
		assertNull(DrawableUtils.loadDrawable(context, 0, 5, "images.bin"));
		// The pressed state shows the second slice, green. Other states show the first, red.
		StateListDrawable states = (StateListDrawable) DrawableUtils.createPressedStateDrawable(context, 5, red.length, 5 + red.length, green.length, "images.bin");
		states.setState(new int[] { android.R.attr.state_pressed });
		assertEquals(Color.GREEN, ((BitmapDrawable) states.getCurrent()).getBitmap().getPixel(0, 0));
		states.setState(new int[] {});
		assertEquals(Color.RED, ((BitmapDrawable) states.getCurrent()).getBitmap().getPixel(0, 0));
	}

	@Test
	public void ensureDirectoryMakesMissingFoldersAndRefusesAFile() throws Exception {
		File root = new File(RuntimeEnvironment.getApplication().getFilesDir(), "a");
		assertTrue(FileManager.ensureDirectory(new File(root, "b/c")));
		// An existing directory still counts as success.
		assertTrue(FileManager.ensureDirectory(new File(root, "b/c")));
		File file = new File(root, "file");
		assertTrue(file.createNewFile());
		// An existing plain file at the path gives false, as does null.
		assertFalse(FileManager.ensureDirectory(file));
		assertFalse(FileManager.ensureDirectory(null));
	}

	@Test
	public void sdkTypeMovesToTheNextInTheListForToday() throws Exception {
		MainActivity activity = AppHost.startApp();
		Pay.javaInit(activity);
		SdkTypeManager manager = SdkTypeManager.getInstance();
		// commit() writes at once, so getSdkType below already sees these values.
		activity.getPreferences(0).edit().putInt("sdkType", 1).putString("sdkList", "1+0+2").commit();
		assertEquals(1, BaseSdk.getInstance().getSdkType("pay"));
		manager.updateSdkType("pay");
		// With list 1+0+2 and current type 1, each update moves to the next entry: 1→0→2, then
		// wraps back to 1.
		assertEquals(0, BaseSdk.getInstance().getSdkType("pay"));
		manager.updateSdkType("pay");
		assertEquals(2, BaseSdk.getInstance().getSdkType("pay"));
		manager.updateSdkType("pay");
		assertEquals(1, BaseSdk.getInstance().getSdkType("pay"));
		// A different key gives the stored sdkType, untouched by the updates.
		assertEquals(1, BaseSdk.getInstance().getSdkType("other"));
	}

	@Test
	public void simMetaDataSslAnalyticsAndToastCalls() {
		MainActivity activity = AppHost.startApp();
		TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		assertFalse(AppInfoUtils.ishasSimCard(activity));
		// A PIN-locked SIM still counts as present.
		shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_PIN_REQUIRED);
		assertTrue(AppInfoUtils.ishasSimCard(activity));
		assertFalse(AppInfoUtils.isApkDebugable(activity));
		// Read from the manifest meta-data. A missing key gives null.
		assertEquals("ch54", AppInfoUtils.getMetaData(activity, "TD_CHANNEL"));
		assertNull(AppInfoUtils.getMetaData(activity, "NO_SUCH_KEY"));

		SSLSocketFactory before = HttpsURLConnection.getDefaultSSLSocketFactory();
		// This replaces the process-wide default socket factory for HTTPS connections.
		SslTrustUtil.allowAllSSL();
		assertNotSame(before, HttpsURLConnection.getDefaultSSLSocketFactory());
		assertEquals("PlatformHostnameVerifier", HttpsURLConnection.getDefaultHostnameVerifier().getClass().getSimpleName());

		TalkingDataTracker.onReward(10, "login");
		TalkingDataTracker.onPurchase("sword", 1, 50);
		TalkingDataTracker.onUse("sword", 1);
		TalkingDataTracker.onBegin("level1");
		TalkingDataTracker.onCompleted("level1");
		TalkingDataTracker.onFailed("level2", "timeout");
		TalkingDataTracker.onEvent("share", new HashMap<String, Object>());
		String analytics = ShadowLog.getLogsForTag("TalkingData").toString();
		// "onEvent share" checks that the event name is logged after the call name.
		for (String call : new String[] { "onReward", "onPurchase", "onUse", "onBegin", "onCompleted", "onFailed", "onEvent share" }) {
			assertTrue(call, analytics.contains(call));
		}
		DorrevikPaySdk.showToast(activity, "已复制");
		assertEquals("已复制", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void longErrorMessagesAreLoggedInSegments() {
		// Error lines are logged only when debuggable is on. The flag is static, so finally resets
		// it for later tests.
		LogUtil.debuggable = true;
		try {
			StringBuilder message = new StringBuilder();
			// A message of 4500 characters must come out as exactly three error lines.
			for (int i = 0; i < 4500; i++) {
				message.append((char) ('a' + i % 26));
			}
			ShadowLog.clear();
			LogUtil.e(message.toString());
			StringBuilder joined = new StringBuilder();
			int segments = 0;
			for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
				if (item.type == Log.ERROR) {
					segments++;
					// Each line's prefix ends at the first ')'. The body is only letters, so no
					// ')' from it is cut.
					joined.append(item.msg.substring(item.msg.indexOf(')') + 1));
				}
			}
			assertEquals(3, segments);
			assertEquals(message.toString(), joined.toString());
		} finally {
			LogUtil.debuggable = false;
		}
	}
}
