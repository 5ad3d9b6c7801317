package com.dorrevik.dialog;

import android.content.Context;

/**
 * Offers Alipay's quick-pay agreement: 1 pays as usual, 2 signs the agreement.
 */
public class AlipayHintDialog extends ChoiceDialog {

	public AlipayHintDialog(Context context, int theme) {
		super(context, theme, "开通支付宝小额免密支付，下次支付更便捷", "直接支付", "开通免密支付");
	}
}
