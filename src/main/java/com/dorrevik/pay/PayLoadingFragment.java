package com.dorrevik.pay;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.dorrevik.Dorrevik;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.dorrevik.data.ApiUrls;
import com.dorrevik.data.request.RequestHelper;
import com.dorrevik.data.to.PayTo;
import com.app.res.R;

/**
 * 支付加载界面
 *
 */
public class PayLoadingFragment extends BasePayFragment {

    PayTo payTo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window w = getActivity().getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.alpha = 0.0f;
        w.setAttributes(lp);

        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        payTo = (PayTo) bundle.getSerializable("PAY_TO");

        if (Dorrevik.isLoadSo) {
            // 已经加载过so库了，请求支付渠道
            requestPayChannels(payTo.getDcnPayCode());
        } else {
            // 未走过init加载so库
            requestInit();
        }
    }

    /**
     * 请求init拿加载so库地址等
     */
    private void requestInit() {
        showLoading(getString(R.string.loading));
        InitResponseListener responseListener = new InitResponseListener(this);
        InitErrorListener errorListener = new InitErrorListener(this);
        StringRequest request = new StringRequest(Request.Method.GET, ApiUrls.getInitUrl(), responseListener, errorListener);
        RequestHelper.add(getSdkContext(), request);
    }

    /**
     * 请求支付渠道
     */
    public final void requestPayChannels(String dcnPayCode) {
        showLoading(getString(R.string.loading));
        PayChannelResponseListener responseListener = new PayChannelResponseListener(this);
        PayChannelErrorListener errorListener = new PayChannelErrorListener(this);
        StringRequest request = new StringRequest(Request.Method.GET, ApiUrls.getPayChannelUrl(dcnPayCode), responseListener, errorListener);
        RequestHelper.add(context, request);
    }

}
