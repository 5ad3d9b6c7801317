/*
 * Shows the payment channels offered for one order and starts payment through the one the user
 * picks. onCreateView reads the order and a JSON channel list from the fragment arguments and
 * drops channel ids not on a fixed allow-list. It then builds a PayChannelHandler presenter that
 * carries out each payment. The list adapter draws each row from payChannels and the shared
 * selectedIndex. For the selected row with id "200" it also shows a card-code field, whose
 * formatter writes into cardNumberEdit. The buy button later reads selectedIndex and
 * cardNumberEdit to choose the presenter call, while back and the exit button open a cancel
 * dialog.
 */
package com.dorrevik.pay;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrevik.ConstantsListener;
import com.dorrevik.Dorrevik;
import com.android.volley.toolbox.NetworkImageView;
import com.dorrevik.data.to.PayChannelResultTo;
import com.dorrevik.data.to.PayChannelTo;
import com.dorrevik.data.to.PayTo;
import com.dorrevik.dialog.AlipayHintDialog;
import com.dorrevik.dialog.PayCancelDialog;
import com.dorrevik.util.AppUtil;
import com.dorrevik.util.DisplayUtil;
import com.dorrevik.util.ImageUtil;
import com.dorrevik.util.PreferenceUtil;
import com.app.res.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PayChannelFragment extends BasePayFragment {
	public final static String PAY_CHANNEL_KEY = "PAY_CHANNEL";

	private View rootView;
	PayTo payInfo;
	PayChannelHandler presenter;
	/**
	 * Index into payChannels of the row the user picked, starting at the first row; the adapter
	 * uses it to draw the tick and the buy button uses it to choose the channel.
	 */
	int selectedIndex = 0;
	/**
	 * Position of the channel with id "200" after filtering, or -1 when there is none; the adapter
	 * scrolls to it when its card field opens.
	 */
	int cardChannelIndex = -1;
	List<PayChannelTo> payChannels = new ArrayList<PayChannelTo>();
	ListView channelList = null;
	/**
	 * Assigned only when the adapter binds the selected card row, so it stays null until then and
	 * the buy button checks for that.
	 */
	EditText cardNumberEdit = null;
	/**
	 * Length of the card field just before each edit, recorded in beforeTextChanged so
	 * afterTextChanged can detect a one-character deletion.
	 */
	int lastTextLength = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.pay_channel, null);
		}
		Bundle args = getArguments();
		// Without arguments, payInfo stays null and the channel list stays empty, yet the
		// presenter is still built with that null order.
		if (args != null) {
			payInfo = (PayTo) args.getSerializable("PAY_TO");
			PayChannelResultTo channelResult = new Gson().fromJson(
					args.getString(PAY_CHANNEL_KEY), PayChannelResultTo.class);
			// The subject and price from the channel response replace the name and money carried
			// in the PayTo.
			payInfo.setProductName(channelResult.getSubject());
			payInfo.setProductMoney(channelResult.getPrice());
			// 初始化付款方式
			payChannels = channelResult.getPaychannels();
			// 过滤不支持的付款方式
			filterChannels(payChannels);
		}
		presenter = new PayChannelHandler(this, payInfo);
		ViewGroup p = (ViewGroup) rootView.getParent();
		if (p != null) {
			p.removeView(rootView);
		}
		bindViews();
		return rootView;
	}

	/**
	 * Removes, in place, every channel whose id is not in the allow-list; id "13" is allowed only
	 * when Dorrevik reports SMS payment support. Removals are collected first and applied after
	 * the loop, because removing inside a for-each over the list would throw
	 * ConcurrentModificationException. Example: ids [6, 7, 200] become [6, 200] and
	 * cardChannelIndex becomes 1; if "200" appeared twice, the last one wins.
	 */
	private void filterChannels(List<PayChannelTo> channels) {
		HashMap<String, String> supportChannelMap = new HashMap<String, String>();
		supportChannelMap.put("5", "support");
		supportChannelMap.put("6", "support");
		supportChannelMap.put("8", "support");
		supportChannelMap.put("10", "support");
		supportChannelMap.put("15", "support");
		supportChannelMap.put("200", "support");
		if (Dorrevik.getInstance().isSupportSmsPay()) {
			supportChannelMap.put("13", "support");
		}
		List<PayChannelTo> removeChannels = new ArrayList<PayChannelTo>();
		for (PayChannelTo c : channels) {
			if (!supportChannelMap.containsKey(c.getId())) {
				removeChannels.add(c);
			}
		}
		channels.removeAll(removeChannels);
		for (int i = 0; i < channels.size(); i++) {
			if (channels.get(i).getId().equals("200")) {
				this.cardChannelIndex = i;
			}
		}
	}


	@Override
	public final boolean onBackPressed() {
		showExitDialog();
		// Returning true consumes the back press; the screen is left only through the cancel
		// dialog.
		return true;
	}

	private void bindViews() {
		Button exitButton = (Button) rootView.findViewById(R.id.pay_exit);
		exitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				showExitDialog();
			}
		});
		TextView amount = (TextView) rootView.findViewById(R.id.pay_amount);
		TextView desc = (TextView) rootView.findViewById(R.id.pay_desc);
		if (payInfo != null) {
			amount.setText("￥" + payInfo.getProductMoney());
			// The app name shown in the description is read from preferences under the presenter's
			// APP_NAME_KEY.
			String appName = PreferenceUtil.getString(context, PayChannelHandler.APP_NAME_KEY);
			desc.setText("购买" + payInfo.getProductName() + "-" + appName);
		}
		Button buyButton = (Button) rootView.findViewById(R.id.pay_buy);
		buyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				// Every channel the server offered may have been filtered out
				if (payChannels.isEmpty()) {
					Toast.makeText(getActivity(), getString(R.string.no_pay_channel),
							Toast.LENGTH_SHORT).show();
					return;
				}
				PayChannelTo channel = payChannels.get(selectedIndex);
				// Only allow-listed numeric ids survive filterChannels, so parseInt succeeds here;
				// the default branch covers any id without a case.
				switch (Integer.parseInt(channel.getId())) {
				case 5:
					presenter.startUnionPay(channel);
					break;
				case 6:
					payByChannel(channel);
					break;
				case 8:
					presenter.startUnionPay(channel);
					break;
				case 10:
					presenter.startWxNowPay(channel);
					break;
				case 13:
					presenter.startSmsPay(channel);
					break;
				case 15:
					presenter.startNfcPay(channel);
					break;
				case 200:
					String cardNumber = "";
					if (cardNumberEdit != null) {
						cardNumber = cardNumberEdit.getText().toString();
					}
					// A complete code is 19 characters: sixteen characters in four groups joined
					// by three hyphens, as the formatter produces. Anything shorter only shows a
					// toast.
					if (cardNumber.length() < 19) {
						Toast.makeText(getContext(), "请输入完整卡密！", Toast.LENGTH_LONG)
								.show();
					} else {
						presenter.startVoucherPay(channel, cardNumber, null);
					}
					break;
				default:
					Toast.makeText(getActivity(),
							getString(R.string.pay_channel_unsupported), Toast.LENGTH_SHORT)
							.show();
					break;
				}
			}
		});
		channelList = (ListView) rootView.findViewById(R.id.pay_channel_list);
		final PayChannelAdapter adapter = new PayChannelAdapter();
		channelList.setAdapter(adapter);
		channelList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// A row click only moves the selection and redraws the list, which moves
						// the tick and shows or hides the card field.
						selectedIndex = position;
						adapter.notifyDataSetChanged();
					}
				});
	}

	final class PayChannelAdapter extends BaseAdapter {
		@Override
		public final int getCount() {
			return payChannels.size();
		}

		@Override
		public final Object getItem(int position) {
			return null;
		}

		@Override
		public final long getItemId(int position) {
			return 0;
		}

		@Override
		public final View getView(int position, View convertView,
				ViewGroup parent) {
			if (payChannels.size() != 0) {
				PayChannelTo channel = payChannels.get(position);
				if (convertView == null) {
					convertView = getActivity().getLayoutInflater()
							.inflate(R.layout.pay_channel_item, parent, false);
				}
				NetworkImageView channelImg = (NetworkImageView) convertView
						.findViewById(R.id.channel_icon);
				TextView channelName = (TextView) convertView
						.findViewById(R.id.channel_name);
				TextView channelRecommend = (TextView) convertView
						.findViewById(R.id.channel_recommend);
				TextView channelRemark = (TextView) convertView
						.findViewById(R.id.channel_remark);
				ImageView channelSelect = (ImageView) convertView
						.findViewById(R.id.channel_select);

				// set channel selected
				if (position == selectedIndex) {
					channelSelect.setVisibility(View.VISIBLE);
				} else {
					channelSelect.setVisibility(View.INVISIBLE);
				}

				// The local icon for the id is set first, and the same resource is passed to
				// ImageUtil.loadImage together with the channel's image path.
				channelImg.setImageResource(getChannelIconRes(channel.getId()));
				ImageUtil.loadImage(context, channelImg,
						channel.getImagePath(), getChannelIconRes(channel.getId()));
				channelName.setText(channel.getName());
				if (channel.getIsRecommend() > 0) {
					channelRecommend.setVisibility(View.VISIBLE);
				} else {
					channelRecommend.setVisibility(View.GONE);
				}
				// set Remarks; a recycled row drops the remark it showed before
				channelRemark.setText("");
				if (channel.getSlogan() != null) {
					// A slogan is shown in grey; the remark check below can replace it.
					channelRemark.setTextColor(Color.parseColor("#bbbbbb"));
					channelRemark.setText(channel.getSlogan());
				}
				// A non-empty remark overrides the slogan, text and colour alike.
				if (channel.getRemark() != null
						&& !channel.getRemark().equals("")) {
					channelRemark.setTextColor(Color.parseColor("#259b24"));
					channelRemark.setText(channel.getRemark());
				}
				// The card-code section is shown only on the selected row whose id is "200"; every
				// other row hides it.
				final boolean hasCardPass = channel.getId().equals("200");
				LinearLayout cardLayout = (LinearLayout) convertView
						.findViewById(R.id.card_layout);
				if (hasCardPass && selectedIndex == position) {
					cardLayout.setVisibility(View.VISIBLE);
					// When the card row sits at or beyond the last visible position, a scroll to
					// it is posted on the main looper 250 ms later, instead of running inside
					// getView.
					if (cardChannelIndex >= channelList.getLastVisiblePosition()) {
						Handler mHandler = new Handler(
								Looper.getMainLooper());
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								channelList
										.smoothScrollToPosition(cardChannelIndex);
							}
						}, 250);
					}
					final ImageView clear = (ImageView) convertView
							.findViewById(R.id.card_clear);
					// The clear icon is hidden on each bind; tapping it empties the field, and the
					// watcher shows the icon again once text is reformatted.
					clear.setVisibility(View.INVISIBLE);
					clear.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							cardNumberEdit.setText("");
							clear.setVisibility(View.INVISIBLE);
						}
					});
					cardNumberEdit = (EditText) convertView
							.findViewById(R.id.card_number);
					TextWatcher cardFormatter = new TextWatcher() {
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
							lastTextLength = s.length();
						}

						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
						}

						public void afterTextChanged(Editable s) {
							String str = s.toString();
							// 删除了一个字符
							if (lastTextLength == s.length() + 1) {
								if (TextUtils.isEmpty(str)) {
									clear.setVisibility(View.INVISIBLE);
								}
								return;
							}
							// Hyphens are stripped and letters uppercased, then a hyphen is
							// inserted after every fourth character, at most three times. The
							// position (i + 1) * 4 + i skips the hyphens already inserted.
							// Example: "abcd1234e" becomes "ABCD1234E", with splitCount 2; inserts
							// at 4 and then 9 give "ABCD-1234-E".
							String oldStr = str.toUpperCase().replace("-", "");
							StringBuilder newStr = new StringBuilder(oldStr);
							//增加分隔符
							int splitCount = Math.min(3,
									oldStr.length() / 4);
							for (int i = 0; i < splitCount; i++) {
								// 继续循环添加
								newStr.insert((i + 1) * 4 + i, "-");
							}
							oldStr = newStr.toString();
							// Text is written back only when formatting changed it. setText runs
							// this watcher again, and that pass finds the text already formatted,
							// which stops the recursion.
							if (!str.equals(oldStr)) {
								// Longer results are cut to 19 characters with the cursor at the
								// end. Example: seventeen characters format to
								// "ABCD-EFGH-IJKL-MNOPQ" (20), which is cut to
								// "ABCD-EFGH-IJKL-MNOP".
								if (oldStr.length() > 19) {
									cardNumberEdit.setText(oldStr
											.substring(0, 19));
									cardNumberEdit.setSelection(19);
								} else {
									cardNumberEdit.setText(oldStr);
									cardNumberEdit.setSelection(oldStr
											.length());
									if (!TextUtils.isEmpty(str)) {
										clear.setVisibility(View.VISIBLE);
									}
								}
							}
						}
					};
					// A card field that is bound again keeps its code and its one formatting
					// TextWatcher, which is kept as the field's tag.
					if (cardNumberEdit.getTag() == null) {
						cardNumberEdit.setText("");
						cardNumberEdit.setTag(cardFormatter);
						cardNumberEdit.addTextChangedListener(cardFormatter);
					}
				} else {
					cardLayout.setVisibility(View.GONE);
				}
			}
			return convertView;
		}

	}

	/**
	 * 由id获取对应付款方式的图标res id
	 */
	public static int getChannelIconRes(String channelId) {
		// Returns 0 when the id matches none of the known values.
		int resId = 0;
		if (channelId.equals("13")) {
			resId = R.drawable.ic_pay_sms;
		} else if (channelId.equals("6")) {
			resId = R.drawable.ic_pay_alipay;
		} else if (channelId.equals("先玩后付")) {
			resId = R.drawable.ic_pay_later;
		} else if (channelId.equals("5")) {
			resId = R.drawable.ic_pay_union;
		} else if (channelId.equals("8")) {
			resId = R.drawable.ic_pay_debit_union;
		} else if (channelId.equals("15")) {
			resId = R.drawable.ic_pay_nfc;
		} else if (channelId.equals("10")) {
			resId = R.drawable.ic_pay_wx_now;
		} else if (channelId.equals("200")) {
			resId = R.drawable.ic_pay_card;
		}
		return resId;
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results go to the presenter with the request code and data only; the result code is not
		// passed on.
		presenter.onActivityResult(requestCode, data);
	}

	/**
	 * 显示Cancel Dialog.
	 */
	PayCancelDialog dialog;

	/**
	 * Button 1 dismisses the dialog, reports failure for this order to
	 * ConstantsListener.resultListener if one is set, and then calls finishPay. Any other button
	 * only dismisses. The dialog width is taken from the dialog_width dimension.
	 */
	final void showExitDialog() {
		dialog = new PayCancelDialog(getActivity(),
				R.style.pay_dialog);
		dialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
			@Override
			public final void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (which == 1) {
					if (ConstantsListener.resultListener != null) {
						ConstantsListener.resultListener.payFailed(payInfo,
								null);
					}
					finishPay();
				}
			}
		});
		WindowManager.LayoutParams layoutParams = dialog.getWindow()
				.getAttributes();
		DisplayUtil.getScreenWidth(context);
		layoutParams.width = (int) getResources()
				.getDimension(R.dimen.dialog_width);
		dialog.getWindow().setAttributes(layoutParams);
		showDialog(dialog, PayCancelDialog.class.getName());
	}

	/**
	 * The plain Alipay flow is used when quick pay is off in preferences, the Alipay app is not
	 * installed, or the price is over 100. Otherwise, an order already signed for goes through the
	 * agreement flow. If none of these apply, a hint dialog is shown unless its preference, true
	 * by default, has been turned off. Example: price "50", quick pay on, app installed, not
	 * signed, hint unset gives the dialog. The product money must parse as a number.
	 */
	private void payByChannel(final PayChannelTo channel) {
		boolean isSupportAliQuick = PreferenceUtil.getBoolean(context, PayChannelHandler.ALIPAY_QUICK_SUPPORT_KEY);
		boolean isAlipySign = PreferenceUtil.getBoolean(context, PayChannelHandler.ALIPAY_SIGN_KEY);
		if (!isSupportAliQuick) {
			presenter.startAlipayPay(channel);
		} else if (!AppUtil
				.isAppInstalled(context, "com.eg.android.AlipayGphone")) {
			// 用户未安装支付宝
			presenter.startAlipayPay(channel);
		} else {
			double orderPrice = Double.parseDouble(payInfo.getProductMoney());
			if (orderPrice > 100) {
				// 订单大于100 走传统支付宝
				presenter.startAlipayPay(channel);
			} else {
				if (isAlipySign && orderPrice <= 100) {
					// 已签约且订单金额小于等于100
					presenter.startAlipayAgreement(channel);
				} else {
					boolean alipayHintStatus = PreferenceUtil.getBooleanWithDefault(getActivity(),
							"pre_pay_alipaydaikou_hint", true);
					if (!alipayHintStatus) {
						presenter.startAlipayPay(channel);
					} else {
						AlipayHintDialog dialog = new AlipayHintDialog(
								getActivity(), R.style.pay_dialog);
						dialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
							@Override
							public final void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// Button 1 falls back to plain Alipay and button 2 starts
								// agreement signing; any other value only dismisses.
								switch (which) {
								case 1:
									presenter.startAlipayPay(channel);
									break;
								case 2:
									presenter.startAlipayAgreementSign(channel);
									break;
								}
							}
						});
						WindowManager.LayoutParams layoutParams = dialog
								.getWindow().getAttributes();
						DisplayUtil.getScreenWidth(context);
						layoutParams.width = (int) getResources()
								.getDimension(R.dimen.dialog_width);
						dialog.getWindow().setAttributes(
								layoutParams);
						showDialog(dialog,
								AlipayHintDialog.class.getName());
					}
				}
			}
		}
	}
}
