package com.fenvino.model;

import cn.bmob.v3.BmobObject;

public class Banner extends BmobObject{
	public String getBannerFile() {
		return "";
	}
	public int getBannerType() {
		return 0;
	}
	/**
	 * @param bannerType the bannerType to set
	 */
	public void setBannerType(int bannerType) {
		// Stored through BmobObject.put under "bannerType", so the key must match the backend
		// column name.
		this.put("bannerType", bannerType);
	}
	public String getBannerParam() {
		return "";
	}
	/**
	 * @param bannerParam the bannerParam to set
	 */
	public void setBannerParam(String bannerParam) {
		this.put("bannerParam", bannerParam);
	}

}
