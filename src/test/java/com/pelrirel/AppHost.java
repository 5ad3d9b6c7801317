package com.pelrirel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.pelrirel.yszj.MainActivity;

import example.payservice.StandInServer;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays Android's part for the tests and the launcher: starts the app, runs the main looper and
 * opens the screens that the app starts.
 */
public final class AppHost {

	// MTPayApplication, then MainActivity, with the stand-in servers up
	public static MainActivity startApp() {
		StandInServer.start();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	// Runs the main looper until the condition holds (Volley answers arrive there)
	public static void runUntil(Callable<Boolean> condition) throws Exception {
		// Waits at most 15 seconds, then fails the test instead of hanging it.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			// idle() runs only what is queued now. Answers posted from network threads arrive
			// later, hence the loop and the short sleep.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("timed out waiting");
	}

	// Opens the SDK's loading step that a pay started, and runs it until it ends
	public static Activity runLoadingStep() throws Exception {
		// The loading step is the next started screen. It ends by finishing itself.
		final Activity loading = openNextScreen();
		runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return loading.isFinishing();
			}
		});
		return loading;
	}

	public static Intent nextStartedIntent() {
		// Each call takes the intent off Robolectric's queue, so every started screen is opened at
		// most once.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	// Opens the next screen that the app asked for, as Android would; null when none
	public static Activity openNextScreen() throws Exception {
		Intent intent = nextStartedIntent();
		if (intent == null) {
			return null;
		}
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
