package com.dorrevik.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class CarrierOperatorUtils {
	public static final int OPERATOR_UNKNOWN = 0;
	public static final int OPERATOR_MOBILE = 1;
	public static final int OPERATOR_UNICOM = 2;
	public static final int OPERATOR_TELECOM = 3;

	// The SIM's carrier, from its MCC and MNC
	public static int getOperatorCode(Context context) {
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = telephony.getSimOperator();
		if (operator == null) {
			return OPERATOR_UNKNOWN;
		}
		if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
			return OPERATOR_MOBILE;
		}
		if (operator.equals("46001") || operator.equals("46006")) {
			return OPERATOR_UNICOM;
		}
		if (operator.equals("46003") || operator.equals("46005") || operator.equals("46011")) {
			return OPERATOR_TELECOM;
		}
		return OPERATOR_UNKNOWN;
	}
}
