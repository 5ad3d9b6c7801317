/*
 * Reads manifest meta-data and cuts fixed-position codes out of the MT_APP_ID entry, which
 * createMgParam places after a seven-character base-36 timestamp. It also classifies the SIM
 * state, reads the debuggable flag, and compares a digest of the APK's classes.dex CRC with a
 * string resource, ending the process when they differ. All methods are static and share no state.
 */
package com.b.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.app.res.R;
import com.galsavo.log.LogUtil;

import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class AppInfoUtils {

	/**
	 * 获取MTC编号，即MT_APP_ID中第2到5位
	 * 
	 * @param activity
	 * @return
	 */
	public static String getMTCid(Activity activity) {
		// Returns the three characters at indices 2 to 4, e.g. "ab12345678" gives "123"; an id
		// shorter than five characters throws StringIndexOutOfBoundsException.
		return getMTAppId(activity).substring(2, 5);
	}

	/**
	 * 获取PID编号，即MT_APP_ID中第5到8位
	 * 
	 * @param activity
	 * @return
	 */
	public static String getMTPid(Activity activity) {
		// Indices 5 to 7, e.g. "ab12345678" gives "456", so MT_APP_ID needs at least eight
		// characters.
		return getMTAppId(activity).substring(5, 8);
	}

	public static String getMTAppId(Activity activity) {
		return getMetaData(activity, "MT_APP_ID");
	}

	/**
	 * 读取程序中配置的Meta数据
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static String getMetaData(Context context, String key) {
		// Stays empty only when the package lookup fails; a key absent from the Bundle yields
		// null, and a manifest without any meta-data leaves metaData null, whose
		// NullPointerException is not caught here.
		String value = "";
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			value = appInfo.metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 将指定的String左补齐到某个length
	 * 
	 * @param str
	 *            将要左补齐的String
	 * @param padStr
	 *            以该String补齐
	 * @param length
	 *            需要补足的长度
	 * @return 补足后的String，若原String大于length，则从原String尾部根据length截取
	 */
	public static String leftPad(String str, String padStr, int length) {
		if (str == null) {
			str = "";
		}
		// A multi-character padStr can overshoot the target length; the result is then cut from
		// the left. For example, "7" padded with "ab" to length 4 becomes "abab7", which is
		// trimmed to "bab7".
		while (str.length() < length)
			str = padStr + str;
		// A string already longer than length keeps only its last length characters, e.g.
		// "12345678" at length 7 becomes "2345678".
		if (str.length() > length)
			return str.substring(str.length() - length);
		else
			return str;
	}

	/**
	 * 生成MG请求的参数 由7位时间码（当前时间（秒数）值再以36进制转换) + MTC（3位）+ PID(3位) + 扩展码
	 * 
	 * @param activity
	 *            调用此方法的Activity
	 * @param fix
	 *            末尾的扩展码
	 * @return
	 */
	public static String createMgParam(Activity activity, String fix) {
		// Example: 1000 seconds is "rs" in base 36 (27×36+28) and is padded to "00000rs"; with
		// MT_APP_ID "ab12345678" and fix "x" the result is "00000rs123456x".
		return leftPad(
				Long.toString(System.currentTimeMillis() / 1000, 36),
				"0", 7) + getMTCid(activity) + getMTPid(activity) + fix;
	}

	/**
	 * 检测SIM卡状态
	 * 
	 * @param context
	 */
	public static boolean ishasSimCard(Context context) {
		// Starts true, so every SIM state except ABSENT and UNKNOWN counts as a card being
		// present.
		boolean result = true;
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		switch (telephonyManager.getSimState()) {
		case TelephonyManager.SIM_STATE_ABSENT:
			result = false;
			break;
		case TelephonyManager.SIM_STATE_UNKNOWN:
			result = false;
			break;
		}

		LogUtil.e(result ? "有SIM卡" : "无SIM卡");
		return result;
	}

	/**
	 * 校验APK安装包,防篡改
	 * 
	 * @param activity
	 *            调用此方法的Activity
	 */
	public static void checkApk(Activity activity) {
		String apkPath = activity.getPackageCodePath();
		LogUtil.e("verification apkPath = " + apkPath);
		String crcMd5 = "";
		ZipFile zipFile = null;
		try {
			String apkCrc = activity.getString(R.string.apk_crc);
			zipFile = new ZipFile(apkPath);
			// Without a classes.dex entry, getEntry returns null and the getCrc call throws, which
			// the catch below only logs.
			ZipEntry zipEntry = zipFile.getEntry("classes.dex");
			// 将classes.dex的CRC32值做MD5后与资源中预存的值比对，不一致则退出程序
			long crc = zipEntry.getCrc();
			LogUtil.e("verification" + zipEntry.getName() + "crc=" + crc);
			// The digest is taken over the decimal text of the CRC, not over the dex bytes, so the
			// resource must hold the lowercase 32-character hex MD5 of that number string.
			crcMd5 = Md5Utils.MD5Encrypt(String.valueOf(crc), 32);
			LogUtil.e("verification" + zipEntry.getName() + "crc" + " crcMd5="
					+ crcMd5);
			// equals is case-sensitive, and MD5Encrypt emits lowercase hex.
			if (!crcMd5.equals(apkCrc)) {
				LogUtil.e("verificationDexhas been modified!");
				System.exit(0);
			} else {
				LogUtil.e("verificationDex hasn't been modified!");
			}
		} catch (Exception e) {
			// Any failure, such as an unreadable archive or a missing resource, is only logged and
			// the app keeps running.
			LogUtil.e("verification Exception = " + e);
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 判断应用是否为可调试版本，即Application配置了android:debuggable="true"
	 * （ApplicationInfo.FLAG_DEBUGGABLE = 1<<1）
	 */
	public static boolean isApkDebugable(Context context) {
		try {
			ApplicationInfo info = context.getApplicationInfo();
			return ((info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
		} catch (Exception e) {
		}

		return false;
	}
}
