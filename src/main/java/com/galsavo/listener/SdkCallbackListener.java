package com.galsavo.listener;

import com.pelrirel.natives.MTPayData;

/**
 * In SdkCallbackImpl, flag 0 means success and any other value means failure.
 */
public interface SdkCallbackListener {

	public void onRestult(MTPayData payResInfo,int flag, String tips);


	public void onConfirmExit();

	public void onCancelExit();
	
	public void onRepairSuccess(String good_id);
}
