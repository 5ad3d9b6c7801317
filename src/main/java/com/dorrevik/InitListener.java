package com.dorrevik;

public interface InitListener {
	public void onInitFinish(boolean result);
}
