package com.dorrevik.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message with two buttons; the listener gets 1 for the first button and 2 for the second.
 */
class ChoiceDialog extends Dialog {
	private DialogInterface.OnClickListener buttonListener;

	ChoiceDialog(Context context, int theme, String message, String first, String second) {
		super(context, theme);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(0xFFFFFFFF);
		TextView text = new TextView(context);
		text.setText(message);
		text.setTextColor(0xFF212121);
		text.setPadding(32, 32, 32, 32);
		layout.addView(text);
		layout.addView(button(context, first, 1));
		layout.addView(button(context, second, 2));
		setContentView(layout);
	}

	private Button button(Context context, String label, final int which) {
		Button button = new Button(context);
		button.setText(label);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (buttonListener != null) {
					buttonListener.onClick(ChoiceDialog.this, which);
				}
			}
		});
		return button;
	}

	public void setOnButtonClickListener(DialogInterface.OnClickListener listener) {
		buttonListener = listener;
	}
}
