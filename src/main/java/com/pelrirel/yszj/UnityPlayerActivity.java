package com.pelrirel.yszj;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.galsavo.pay.BaseSdk;
import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends Activity
{
	protected UnityPlayer unityPlayer;

	// Setup activity layout
	@Override protected void onCreate(Bundle savedInstanceState)
	{
		// Must run before setContentView; window features cannot be requested once content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Gives the window an opaque 32-bit pixel format with no alpha channel.
		getWindow().setFormat(PixelFormat.RGBX_8888);

		// The player fills the whole content view, and later views are added to it.
		unityPlayer = new UnityPlayer(this);
		setContentView(unityPlayer);
		unityPlayer.requestFocus();
	}

	@Override protected void onNewIntent(Intent intent)
	{
		// Keep the latest intent available through getIntent()
		this.setIntent(intent);
	}

	// Quit Unity
	@Override protected void onDestroy ()
	{
		// Unity is shut down before the activity's own teardown.
		unityPlayer.quit();
		super.onDestroy();
	}

	// Pause Unity
	@Override protected void onPause()
	{
		// The Unity player and the SDK are notified after the framework pause.
		super.onPause();
		unityPlayer.pause();
		BaseSdk.onPause(this);
	}

	// Resume Unity
	@Override protected void onResume()
	{
		// The player and the SDK resume after super, which mirrors onPause.
		super.onResume();
		unityPlayer.resume();
		BaseSdk.onResume(this);
	}

	// Low Memory Unity
	@Override public void onLowMemory()
	{
		super.onLowMemory();
		unityPlayer.lowMemory();
	}
	@Override public void onTrimMemory(int level) {
		  super.onTrimMemory(level);
		  // 检查当前的运行级别
		  if ( level == TRIM_MEMORY_RUNNING_CRITICAL ) {
			  unityPlayer.lowMemory();
			}
		  
		}
	// Trigger Unity
	@Override public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		unityPlayer.configurationChanged(newConfig);
	}

	// Notify Unity of the focus change.
	@Override public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		unityPlayer.windowFocusChanged(hasFocus);
	}

	// Force event injection of multiple key events by overriding dispatchKeyEvent().
	@Override public boolean dispatchKeyEvent(KeyEvent event)
	{
		// ACTION_MULTIPLE events carry repeated or character input, so they go straight to Unity.
		// All other key events take the normal dispatch path.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
			return unityPlayer.injectEvent(event);
		}
		return super.dispatchKeyEvent(event);
	}

	// Pass any events not handled by (unfocused) views straight to UnityPlayer
	@Override public boolean onKeyUp(int keyCode, KeyEvent event) { return unityPlayer.injectEvent(event); }
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) { return unityPlayer.injectEvent(event); }
	@Override public boolean onTouchEvent(MotionEvent event) { return unityPlayer.injectEvent(event); }
	/*API12*/ @Override public boolean onGenericMotionEvent(MotionEvent event) { return unityPlayer.injectEvent(event); }
}
