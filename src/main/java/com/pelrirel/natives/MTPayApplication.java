/*
 * Application subclass that starts logging first, then TalkingDataGA with an app id and channel
 * read from manifest meta-data, then the Dorrevik library with fixed arguments.
 */
package com.pelrirel.natives;

import android.app.Application;

import com.b.util.AppInfoUtils;
import com.dorrevik.Dorrevik;
import com.galsavo.log.LogUtil;
import com.tendcloud.tenddata.TalkingDataGA;

public class MTPayApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtil.init(this);
		//初始化TD
		TalkingDataGA.init(this, AppInfoUtils.getMetaData(this, "TD_APPID"),
				// 渠道号  TD里面的渠道  比如 动游、平台的渠道号  TD后台的渠道数据以此为依据
				AppInfoUtils.getMetaData(this, "TD_CHANNEL"));

		//初始化动游
		Dorrevik.init(this, "YOUR_APP_ID", "YOUR_APP_KEY", "54");

	}
}
