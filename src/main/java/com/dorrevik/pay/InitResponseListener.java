package com.dorrevik.pay;

import android.os.Build;

import com.dorrevik.Dorrevik;
import com.android.volley.Response;
import com.dorrevik.data.to.InitResultTo;
import com.dorrevik.util.PreferenceUtil;
import com.dorrevik.util.SoLoader;
import com.google.gson.Gson;

final class InitResponseListener implements Response.Listener<String> {
    final PayLoadingFragment fragment;

    InitResponseListener(PayLoadingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        InitResultTo initResultTo = new Gson().fromJson(response, InitResultTo.class);
        if (Dorrevik.isLoadSo) {
            fragment.requestPayChannels(fragment.payTo.getDcnPayCode());
        } else {
            SoLoader loader = new SoLoader(fragment.getSdkContext(), new SoLoadListener(this));
            // x86 and x86_64 devices take the x86 library
            String url = Build.CPU_ABI.startsWith("x86") ? initResultTo.getSo_x86_url() : initResultTo.getSo_url();
            loader.load(initResultTo.getSov(), url);
            if (initResultTo.getIs_sign() == 4113) {// 4113：开启支付宝sign，4112及其他：关闭
                PreferenceUtil.put(fragment.getActivity(), PayChannelHandler.ALIPAY_SIGN_KEY, true);
            } else if (initResultTo.getIs_sign() == 4112) {
                PreferenceUtil.put(fragment.getActivity(), PayChannelHandler.ALIPAY_SIGN_KEY, false);
            } else {
                PreferenceUtil.put(fragment.getActivity(), PayChannelHandler.ALIPAY_SIGN_KEY, false);
            }
        }
    }
}
