/*
 * Holds one Bmob row with the same type, file and parameter fields as DiscoveryBanner, minus the
 * zanTime counter. The two classes share no base type beyond BmobObject, so a change to one does
 * not carry over to the other.
 */
package com.fenvino.bean;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

public class HomeBanner extends BmobObject {
    private String bannerType;
    private BmobFile bannerFile;
    /**
     * This is free text, and this class gives no meaning to it or to bannerType.
     */
    private String bannerParam;
    private Boolean isTest;

    public Boolean getIsTest() {
        return isTest;
    }

    public void setIsTest(Boolean isTest) {
        this.isTest = isTest;
    }

    public String getBannerType() {
        return bannerType;
    }

    public void setBannerType(String bannerType) {
        this.bannerType = bannerType;
    }

    public BmobFile getBannerFile() {
        return bannerFile;
    }

    public void setBannerFile(BmobFile bannerFile) {
        this.bannerFile = bannerFile;
    }

    public String getBannerParam() {
        return bannerParam;
    }

    public void setBannerParam(String bannerParam) {
        this.bannerParam = bannerParam;
    }
}
