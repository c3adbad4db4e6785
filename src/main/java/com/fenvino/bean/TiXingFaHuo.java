/*
 * Holds one Bmob record pairing a LiPin with a LiPinUser plus a nullable test flag; it performs no
 * checks and has no logic beyond plain accessors.
 */
package com.fenvino.bean;

import cn.bmob.v3.BmobObject;

import com.fenvino.model.LiPin;

/**提醒发货表
 * @item   obj    TiXingFaHuo
 * **/

public class TiXingFaHuo extends BmobObject
{
    /**
     * Both references start null until set.
     */
    private LiPin liPin;
    private LiPinUser liPinUser;
    private Boolean isTest;

    public Boolean getIsTest() {
        return isTest;
    }

    public void setIsTest(Boolean isTest) {
        this.isTest = isTest;
    }

    public LiPin getLiPin() {
        return liPin;
    }

    public void setLiPin(LiPin liPin) {
        this.liPin = liPin;
    }

    public LiPinUser getLiPinUser() {
        return liPinUser;
    }

    public void setLiPinUser(LiPinUser liPinUser) {
        this.liPinUser = liPinUser;
    }
}
