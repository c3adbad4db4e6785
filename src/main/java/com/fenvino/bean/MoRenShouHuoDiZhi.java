package com.fenvino.bean;

import cn.bmob.v3.BmobObject;

/**默认收货地址表
 * @item  obj    MoRenShouHuoDiZhi
 */
public class MoRenShouHuoDiZhi extends BmobObject {
    /**
     * objectId of the LiPinUser whose default address this is.
     */
    private String userId;
    private ShouHuoDiZhi shouHuoDiZhi;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public ShouHuoDiZhi getShouHuoDiZhi() {
        return shouHuoDiZhi;
    }

    public void setShouHuoDiZhi(ShouHuoDiZhi shouHuoDiZhi) {
        this.shouHuoDiZhi = shouHuoDiZhi;
    }
}
