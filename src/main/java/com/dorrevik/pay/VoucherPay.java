package com.dorrevik.pay;

public final class VoucherPay {

	public interface VoucherCallback {
		public void onVoucherFailed();
	}
}
