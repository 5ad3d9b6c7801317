package com.dorrevik.data.to;

/**
 * The pay server's answer to an order: its code, and what the payment app needs.
 */
public class PayResultTo {
	private int code;
	private String info;
	private String seqId;

	public int getCode() {
		return code;
	}

	public String getInfo() {
		return info;
	}

	public String getSeqId() {
		return seqId;
	}
}
