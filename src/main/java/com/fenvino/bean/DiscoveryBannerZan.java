/*
 * Holds one Bmob row that joins a LiPinUser to a DiscoveryBanner through two pointer columns.
 */
package com.fenvino.bean;

import cn.bmob.v3.BmobObject;

public class DiscoveryBannerZan extends BmobObject {
    /**
     * The field has the same name as its type. Inside setDiscoveryBanner the bare name
     * DiscoveryBanner therefore refers to this field, and Bmob uses it as the column name.
     */
    private DiscoveryBanner DiscoveryBanner;
    private LiPinUser zanUser;

    public LiPinUser getZanUser() {
        return zanUser;
    }

    public void setZanUser(LiPinUser zanUser) {
        this.zanUser = zanUser;
    }

    public DiscoveryBanner getDiscoveryBanner() {
        return DiscoveryBanner;
    }

    public void setDiscoveryBanner(DiscoveryBanner discoveryBanner) {
        DiscoveryBanner = discoveryBanner;
    }
}
