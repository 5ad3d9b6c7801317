package com.dorrevik.pay;

import com.dorrevik.ConstantsListener;
import com.dorrevik.Dorrevik;
import com.dorrevik.InitListener;

final class SoLoadListener implements InitListener {
    final InitResponseListener responseListener;

    SoLoadListener(InitResponseListener initResponseListener) {
        responseListener = initResponseListener;
    }

    @Override
    public void onInitFinish(boolean result) {
        if (result) {
            Dorrevik.isLoadSo = true;
            responseListener.fragment.requestPayChannels(responseListener.fragment.payTo.getDcnPayCode());
        } else {
            responseListener.fragment.finishPay();
            if (null != ConstantsListener.resultListener) {
                ConstantsListener.resultListener.payFailed(responseListener.fragment.payTo, null);
            }
        }
    }
}
