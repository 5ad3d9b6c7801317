package com.dorrevik.data.to;

public class PayChannelTo {
	private String id;
	private String name;
	private String imagePath;
	private int isRecommend;
	private String slogan;
	private String remark;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImagePath() {
		return imagePath;
	}

	public int getIsRecommend() {
		return isRecommend;
	}

	public String getSlogan() {
		return slogan;
	}

	public String getRemark() {
		return remark;
	}
}
