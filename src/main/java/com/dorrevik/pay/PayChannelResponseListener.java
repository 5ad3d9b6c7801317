package com.dorrevik.pay;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.dorrevik.ConstantsListener;
import com.dorrevik.activity.SdkActivity;
import com.android.volley.Response;
import com.dorrevik.data.to.PayChannelResultTo;
import com.dorrevik.data.to.PayChannelTo;
import com.dorrevik.util.PreferenceUtil;
import com.app.res.R;
import com.google.gson.Gson;

final class PayChannelResponseListener implements Response.Listener<String> {
    final PayLoadingFragment fragment;

    PayChannelResponseListener(PayLoadingFragment fragment) {
        this.fragment = fragment;
    }

        @Override
        public void onResponse(String response) {
            PayChannelResultTo payChannelResultTo = new Gson().fromJson(response, PayChannelResultTo.class);
            PreferenceUtil.put(fragment.getActivity(), PayChannelHandler.APP_NAME_KEY, payChannelResultTo
                    .getAppName());
            if (payChannelResultTo.getMsg_code() != 2000) {
                Log.e("PaySdk", "getPayChannels" + payChannelResultTo.getMsg_code());
                if (null != ConstantsListener.resultListener) {
                    ConstantsListener.resultListener.payFailed(fragment.payTo, payChannelResultTo.getMsg_desc());
                }
            } else {
                if (payChannelResultTo.getPaychannels().size() == 0) {
                    if (null != ConstantsListener.resultListener) {
                        ConstantsListener.resultListener.payFailed(fragment.payTo, 
                                fragment.getString(R.string.no_pay_channel));
                    }
                    fragment.finishPay();
                    return;
                }
                PreferenceUtil.put(fragment.context, PayChannelHandler.ALIPAY_QUICK_SUPPORT_KEY, false);
                for (PayChannelTo payChannelTo : payChannelResultTo.getPaychannels()) {
                    if (payChannelTo.getId().equals("14")) {
                        PreferenceUtil.put(fragment.context, PayChannelHandler.ALIPAY_QUICK_SUPPORT_KEY, true);
                    }
                }
                
                if (PreferenceUtil.getInt(fragment.context, "pre_pay_channel") == -1) {
                    // 创建启动activity的intent
                    Intent intent = new Intent();
                    // 需要传递的信息
                    Bundle bundle = fragment.getArguments();
                    bundle.putInt(SdkActivity.KEY_POSITION, 1);
                    bundle.putBoolean("KEY_CANCELABLE", true);
                    bundle.putString(PayChannelFragment.PAY_CHANNEL_KEY, response);
                    // 放入intent
                    intent.putExtras(bundle);
                    // 指定activity
                    intent.setClass(fragment.getActivity(), SdkActivity.class);
                    // 执行启动
                    fragment.startActivity(intent);
                } else {
                    // 创建启动activity的intent
                    Intent intent = new Intent();
                    // 需要传递的信息
                    Bundle bundle = fragment.getArguments();
                    bundle.putInt(SdkActivity.KEY_POSITION, 4);
                    bundle.putBoolean("KEY_CANCELABLE", true);
                    bundle.putString(PayChannelFragment.PAY_CHANNEL_KEY, response);
                    // 放入intent
                    intent.putExtras(bundle);
                    // 指定activity
                    intent.setClass(fragment.getActivity(), SdkActivity.class);
                    // 执行启动
                    fragment.startActivity(intent);
                }
            }
            // The loading step ends here, whichever way the answer went
            fragment.finishPay();
        }
    }
