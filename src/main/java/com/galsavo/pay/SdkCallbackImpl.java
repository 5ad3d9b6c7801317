package com.galsavo.pay;

import com.galsavo.listener.SdkCallbackListener;
import com.galsavo.log.LogUtil;
import com.b.util.TalkingDataTracker;
import com.pelrirel.natives.MTPayData;

/**
 * Forwards pay and exit results to the listeners set through BaseSdk's setters.
 */
final class SdkCallbackImpl implements SdkCallbackListener {
	@Override
	public void onRestult(MTPayData mPayResInfo, int resultCode, String tips) {
		// payFinishListener is notified on both outcomes; the charge is reported to the tracker
		// only on success.
		if(resultCode==0)
		{
			if (BaseSdk.payCallback != null) {
				BaseSdk.payCallback.onPayFinish( true, tips);
			}

			if (BaseSdk.payFinishListener != null) {
				BaseSdk.payFinishListener.onPayFinsh();
			}

            TalkingDataTracker.onChargeSuccess(mPayResInfo.getPay_order_id());
		}
		else
		{
			if (BaseSdk.payCallback != null) {
				BaseSdk.payCallback.onPayFinish( false, tips);
			}
			if (BaseSdk.payFinishListener != null) {
				BaseSdk.payFinishListener.onPayFinsh();
			}
		}
		
	}

	@Override
	public void onConfirmExit() {
		// quitCallback must be set through setQuitCb before the dialog is answered, because it is
		// not null-checked.
		BaseSdk.quitCallback.onQuitCallBack(true);
	}

	@Override
	public void onCancelExit() {
		BaseSdk.quitCallback.onQuitCallBack(false);
	}

	@Override
	public void onRepairSuccess(String good_id) {
		// repairPayCallback must be set through setRepairPayCB before this is called.
		BaseSdk.repairPayCallback.onRepairPayFinish(good_id);
		LogUtil.e("good_id=" + good_id);
	}
}
