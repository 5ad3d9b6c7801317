package com.pelrirel;

import com.pelrirel.natives.NativeCbListener;
import com.pelrirel.natives.NativeRepairPayListener;
import com.pelrirel.natives.NativeUrlListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * What the game hands to Pay: it keeps every answer it gets.
 */
public final class GameCallbacks implements NativeCbListener, NativeUrlListener, NativeRepairPayListener {
	/**
	 * Answers are kept in arrival order. answer(n) counts from 1 into this list.
	 */
	public final List<String> answers = new ArrayList<String>();

	public void onPayFinish(boolean success, String tips) {
		answers.add("pay " + success + " " + tips);
	}

	public void onQuitCallBack(boolean quit) {
		answers.add("quit " + quit);
	}

	public void onUrlFinish(String url) {
		answers.add(url);
	}

	public void onRepairPayFinish(String json) {
		answers.add("repair " + json);
	}

	// Runs the main looper until the n-th answer is in, and gives it
	public String answer(final int n) throws Exception {
		AppHost.runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return answers.size() >= n;
			}
		});
		// If fewer than n answers ever arrive, runUntil fails after its timeout.
		return answers.get(n - 1);
	}
}
