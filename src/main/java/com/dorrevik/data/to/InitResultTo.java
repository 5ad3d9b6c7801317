package com.dorrevik.data.to;

/**
 * The init answer: where to get the native library, its version, and whether Alipay signing is on.
 */
public class InitResultTo {
	private String so_url;
	private String so_x86_url;
	private String sov;
	private int is_sign;

	public String getSo_url() {
		return so_url;
	}

	public String getSo_x86_url() {
		return so_x86_url;
	}

	public String getSov() {
		return sov;
	}

	public int getIs_sign() {
		return is_sign;
	}
}
