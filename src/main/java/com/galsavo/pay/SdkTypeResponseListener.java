package com.galsavo.pay;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.galsavo.log.LogUtil;

final class SdkTypeResponseListener implements Response.Listener<String> {
	final SdkTypeManager owner;

	SdkTypeResponseListener(SdkTypeManager manager) {
		owner = manager;
	}

	@Override
	public void onResponse(String result) {
		if (result== null)
			return;
		try {
			// A parse failure or a missing sdkType is caught and logged, and then nothing is
			// committed.
			JSONObject json = JSONObject.parseObject(result);
			LogUtil.e("agentduomi response:" + result);
			owner.sdkType = json.getInteger("sdkType");
			owner.preferencesEditor.putInt("sdkType", owner.sdkType);
			String sdkl = json.getString("sdkList");	
			// A blank or missing sdkList keeps the list already stored.
			if (sdkl!=null && sdkl.trim().length()!=0) {
				owner.sdkList=sdkl;
				owner.preferencesEditor.putString("sdkList", owner.sdkList);			
			}
			// saveDate marks today, so initSdkType keeps these values on later starts the same
			// day.
			owner.preferencesEditor.putString("saveDate", owner.getDateString());
			owner.preferencesEditor.commit();			
		} catch (Exception exception) {
			LogUtil.e("handleMessage e:" + exception.toString());
		}
	}

}
