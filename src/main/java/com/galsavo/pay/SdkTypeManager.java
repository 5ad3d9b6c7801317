package com.galsavo.pay;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.b.util.DeviceInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Picks the sdk type per pay title and per day. The server's answer is kept in the activity's
 * preferences.
 */
public final class SdkTypeManager extends BaseSdk {
	public static String sdkTypeUrl = "http://fee.payservice.example:10026/getsdktype";
	
	SharedPreferences preferences;
	SharedPreferences.Editor preferencesEditor;
	int sdkType;
	String sdkList;
	private String imsi = "";
	private String imei = "";
	private Response.Listener<String> responseListener = new SdkTypeResponseListener(this);

	public static SdkTypeManager getInstance() {
		return SingletonHolder.INSTANCE.getInstance();
	}

	private static enum SingletonHolder {
		INSTANCE;

		private SdkTypeManager instance;

		private SingletonHolder() {
			instance = new SdkTypeManager();
		}

		public SdkTypeManager getInstance() {
			return instance;
		}
	}

	/**
	 * Eight digits, year-month-day. Per-title keys carry it as a suffix, so they stop matching the
	 * next day.
	 */
	public String getDateString() {
		SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyyMMdd");	
		return simpledateformat.format(new Date(System.currentTimeMillis()));
	}	

	@Override
	public int getSdkType(String pref_name) {
		int sdkt = preferences.getInt(pref_name+getDateString(), -1);
		if (-1==sdkt)
			sdkType=preferences.getInt("sdkType", 1);
		else sdkType=sdkt;
		return sdkType;
	}	
	
	// Stores for today the sdk type that follows the current one in the list
	public void updateSdkType(String pref_name) {
		sdkList=preferences.getString("sdkList", "1+0");
		String []sl=sdkList.split("\\+");
		if (sl==null || sl.length==0) return;
		int pos=0;		
		int i=0;
		for (i=0;i<sl.length;i++) {
			if ((""+sdkType).equals(sl[i])) {
				break;
			}
		}
		// With list "1+0", type 1 stores 0 and type 0 wraps back to 1. A type not in the list
		// leaves i at the length, giving position 1 % length, which is the second entry when there
		// are two.
		pos=(i+1)%(sl.length);
		// Every entry must be an integer, or this throws NumberFormatException.
		int sdktype=Integer.parseInt(sl[pos]);
		preferencesEditor.putInt(pref_name+getDateString(), sdktype);
		preferencesEditor.commit();
	}
	
	/**
	 * Must run after initSdk has set the activity and the request queue.
	 */
	public void initSdkType() {
		preferences = getActivity().getPreferences(Context.MODE_PRIVATE);
		preferencesEditor = preferences.edit();
		// What was kept on an earlier day is dropped; today's rotation and server answer stay
		if (!getDateString().equals(preferences.getString("saveDate", ""))) {
			preferencesEditor.clear().commit();
		}
		// Resets only the in-memory list; updateSdkType reads the stored list again.
		sdkList="1+0";
		imsi = DeviceInfo.getImsi(getActivity());
		imei = DeviceInfo.getImei(getActivity());
		JSONObject posVars = new JSONObject();
		posVars.put("imei", imei);
		posVars.put("imsi", imsi);
		posVars.put("smsCenter", "");
		StringRequest request = new SdkTypeRequest(this, sdkTypeUrl,
				responseListener, new SdkTypeErrorListener(this), posVars);
		request.setTag("get_pay_type");
		getRequestQueue().add(request);
	}


}
