package com.dorrevik;

/**
 * The listener of the pay under way, set by Dorrevik.pay.
 */
public final class ConstantsListener {
	public static OnPayResultListener resultListener;
}
