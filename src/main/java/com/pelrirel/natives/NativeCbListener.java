package com.pelrirel.natives;

/**
 * Implemented by the game and handed to Pay: the pay result and the exit dialog's answer.
 */
public interface NativeCbListener {
	public void onPayFinish(boolean success, String tips);

	public void onQuitCallBack(boolean quit);
}
