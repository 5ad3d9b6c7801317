package com.dorrevik.dialog;

import android.content.Context;

/**
 * Asked on leaving the channel screen: 1 gives up the pay, 2 goes on paying.
 */
public class PayCancelDialog extends ChoiceDialog {

	public PayCancelDialog(Context context, int theme) {
		super(context, theme, "确定要放弃本次支付吗？", "放弃支付", "继续支付");
	}
}
