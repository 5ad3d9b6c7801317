/*
 * Computes an MD5 digest of a string as lowercase hex, either all 32 characters or the middle 16.
 */
package com.b.util;

import java.security.MessageDigest;

/**
 * 验证工具类
 * 
 */
public final class Md5Utils {
	/**
	 * MD5加密，32位或16位
	 * 
	 * @param str
	 *            内容
	 * @param type
	 *            格式，32或16
	 * @return 对应位数的MD5字符串，其他格式或出错时返回null
	 */
	public static String MD5Encrypt(String str, int type) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so non-ASCII input hashes according to
			// that charset.
			md5.update(str.getBytes());
			byte[] byteData = md5.digest();
			StringBuilder sb = new StringBuilder("");
			for (byte t : byteData) {
				int v = t;
				// Adding 256 maps a negative byte into 0–255, e.g. -1 becomes 255 and prints as
				// "ff".
				if (v < 0)
					v += 256;
				if (v < 16) {// 0到15的十进制对应0到9的字符,16进制会有a到f的字符
					sb.append("0");
				}
				sb.append(Integer.toHexString(v));
			}
			String result = sb.toString();

			switch (type) {
			case 16:
				result = result.substring(8, 24);// 16位MD5不过是32位截取中间16位 即substring(8,24)
				break;

			case 32:
				break;

			default:
				result = null;
				break;
			}

			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
