/*
 * Holds one Bmob row for a banner entry: a type string, an image file, a parameter string, a
 * zanTime counter and a test flag. All of them go through pass-through accessors.
 */
package com.fenvino.bean;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

public class DiscoveryBanner extends BmobObject {
    private String bannerType;
    /**
     * A BmobFile holds the uploaded file's name and URL, while the file itself lives in Bmob file
     * storage.
     */
    private BmobFile bannerFile;
    private String bannerParam;
    /**
     * This Integer counter stays null until it is set. DiscoveryBannerZan rows point at a banner
     * separately, and nothing in this class keeps this count in step with them.
     */
    private Integer zanTime;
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

    public Integer getZanTime() {
        return zanTime;
    }

    public void setZanTime(Integer zanTime) {
        this.zanTime = zanTime;
    }
}
