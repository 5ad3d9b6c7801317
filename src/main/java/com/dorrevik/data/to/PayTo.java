package com.dorrevik.data.to;

import java.io.Serializable;

/**
 * One pay: the game's order number and pay code, then the product the server names for it.
 */
public class PayTo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String transNo;
	private String dcnPayCode;
	private String productName;
	private String productMoney;
	private String seqId;

	public String getTransNo() {
		return transNo;
	}

	public void setTransNo(String transNo) {
		this.transNo = transNo;
	}

	public String getDcnPayCode() {
		return dcnPayCode;
	}

	public void setDcnPayCode(String dcnPayCode) {
		this.dcnPayCode = dcnPayCode;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductMoney() {
		return productMoney;
	}

	public void setProductMoney(String productMoney) {
		this.productMoney = productMoney;
	}

	public void setSeqId(String seqId) {
		this.seqId = seqId;
	}
}
