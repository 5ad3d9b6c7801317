/* Stand-in for the Unity engine's player view: a dark frame that logs each call. Not the real engine. */
package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
	public UnityPlayer(Activity activity) {
		super(activity);
		// A dark background so the view is visible on screen
		setBackgroundColor(0xFF101010);
		Log.i("UnityPlayer", "UnityPlayer");
	}

	public void quit() {
		Log.i("UnityPlayer", "quit");
	}

	public void pause() {
		Log.i("UnityPlayer", "pause");
	}

	public void resume() {
		Log.i("UnityPlayer", "resume");
	}

	public void lowMemory() {
		Log.i("UnityPlayer", "lowMemory");
	}

	public void configurationChanged(Configuration config) {
		Log.i("UnityPlayer", "configurationChanged");
	}

	public void windowFocusChanged(boolean hasFocus) {
		Log.i("UnityPlayer", "windowFocusChanged");
	}

	public boolean injectEvent(KeyEvent event) {
		Log.i("UnityPlayer", "injectEvent");
		return true;
	}

	public boolean injectEvent(MotionEvent event) {
		Log.i("UnityPlayer", "injectEvent");
		return true;
	}
}
