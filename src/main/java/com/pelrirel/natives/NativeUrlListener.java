/*
 * Callback that the GameDataApi tasks pass along; it receives one string.
 */
package com.pelrirel.natives;

public interface NativeUrlListener {

	public void onUrlFinish(String url);
}
