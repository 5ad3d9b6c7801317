package com.dorrevik.pay;

import com.dorrevik.ConstantsListener;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorrevik.data.ApiUrls;
import com.dorrevik.util.NetworkUtil;
import com.app.res.R;

final class PayChannelErrorListener implements Response.ErrorListener {
    final PayLoadingFragment fragment;

    PayChannelErrorListener(PayLoadingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ApiUrls.onRequestError();
        fragment.finishPay();
        String msg = NetworkUtil.isNetworkAvailable(fragment.getSdkContext()) ? fragment.getString(R.string.request_failed) : null;
        if (null != ConstantsListener.resultListener) {
            ConstantsListener.resultListener.payFailed(fragment.payTo, msg);
        }
    }
}
