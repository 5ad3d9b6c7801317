package com.pelrirel.natives;

/**
 * A plain holder for payment details. Each field is read and written only through its getter and
 * setter, and no setter validates anything. Null strings and zero or negative numbers are stored
 * unchanged.
 */
public class MTPayData {
	/**
	 * Price as a bare int; no unit or range is enforced here.
	 */
	private int price;
	private String good_id;
	private String good_name;
	private String good_detail;
	private int virtual_currency;
	/**
	 * The four tool-alias strings are independent, so setting one never changes the others.
	 */
	private String mg_tool_alias;
	private String wo_tool_alias;
	private String eg_tool_alias;
	private String qd_tool_alias;
	private String pay_order_id;

	/**
	 * This field is exposed through isSmsPay and setSmsPay, following the bean naming rule for
	 * booleans, not through get and set.
	 */
	private boolean isSmsPay;
	private int user_id;

	private String pay_type;
	

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getGood_id() {
		return good_id;
	}

	public void setGood_id(String good_id) {
		this.good_id = good_id;
	}

	public String getGood_name() {
		return good_name;
	}

	public void setGood_name(String good_name) {
		this.good_name = good_name;
	}

	public String getGood_detail() {
		return good_detail;
	}

	public void setGood_detail(String good_detail) {
		this.good_detail = good_detail;
	}

	public int getVirtual_currency() {
		return virtual_currency;
	}

	public void setVirtual_currency(int virtual_currency) {
		this.virtual_currency = virtual_currency;
	}

	public String getMg_tool_alias() {
		return mg_tool_alias;
	}

	public void setMg_tool_alias(String mg_tool_alias) {
		this.mg_tool_alias = mg_tool_alias;
	}

	public String getWo_tool_alias() {
		return wo_tool_alias;
	}

	public void setWo_tool_alias(String wo_tool_alias) {
		this.wo_tool_alias = wo_tool_alias;
	}

	public String getEg_tool_alias() {
		return eg_tool_alias;
	}

	public void setEg_tool_alias(String eg_tool_alias) {
		this.eg_tool_alias = eg_tool_alias;
	}

	public String getQd_tool_alias() {
		return qd_tool_alias;
	}

	public void setQd_tool_alias(String qd_tool_alias) {
		this.qd_tool_alias = qd_tool_alias;
	}

	public String getPay_order_id() {
		return pay_order_id;
	}

	public void setPay_order_id(String pay_order_id) {
		this.pay_order_id = pay_order_id;
	}

	public boolean isSmsPay() {
		return isSmsPay;
	}

	public void setSmsPay(boolean isSmsPay) {
		this.isSmsPay = isSmsPay;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public String getPay_type() {
		return pay_type;
	}

	/**
	 * The parameter name differs from the field, so the assignment needs no this prefix.
	 */
	public void setPay_type(String payType) {
		pay_type = payType;
	}

}
