package com.galsavo.listener;

/**
 * Called once a pay request ends, whether it succeeded or failed. It carries no result.
 */
public interface PayFinishListener{
	public void onPayFinsh();
}
