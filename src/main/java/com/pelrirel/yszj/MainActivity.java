/*
 * Unity activity that lays a splash layout over the player view and fades its frame in over three
 * seconds. The layout and the frame are looked up by resource name at runtime. The view, parent
 * and animation sit in static fields so that the static HideSplash can remove the overlay.
 * HideSplash nulls each field, so a second call does nothing.
 */
package com.pelrirel.yszj;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.galsavo.log.LogUtil;
import com.unity3d.player.UnityPlayer;

public class MainActivity extends UnityPlayerActivity {
	private static View splashView=null;
	private static UnityPlayer splashParent=null;
	static AlphaAnimation fadeAnimation=null;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// unityPlayer is created in UnityPlayerActivity.onCreate, so the super call must come
		// before this line.
		splashParent = this.unityPlayer;

		fadeAnimation = new AlphaAnimation(0, 1);
		fadeAnimation.setDuration(3000);

		LayoutInflater inflater = LayoutInflater.from(this);
		// getIdentifier returns 0 when no resource has that name, and inflating id 0 then fails.
		int id=this.getResources().getIdentifier("activity_splash", "layout", this.getPackageName());
		splashView = inflater.inflate(id, null);

		id=splashView.getResources().getIdentifier("splash_frame", "id",this.getPackageName());
		View view=splashView.findViewById(id);
		view.setAnimation(fadeAnimation);

		splashParent.addView(splashView);
		fadeAnimation.start();
		
		fadeAnimation.setAnimationListener(new SplashAnimationListener(this));
	}
	public static void HideSplash()
	{
		LogUtil.e("HideSplash run");
		// Cancelling first stops the fade before its reference is dropped.
		if(fadeAnimation!=null)
		{
			fadeAnimation.cancel();
			fadeAnimation=null;
		}
		if(splashParent!=null)
		{
		splashParent.removeView(splashView);
		splashParent=null;
		splashView=null;
		}
	}	
}
