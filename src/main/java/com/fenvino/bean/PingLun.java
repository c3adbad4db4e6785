/*
 * Holds one Bmob record tying a LiPinUser to a LiPin with a numeric score, a text body, an
 * optional attached file and a nullable test flag. The class only stores values, so any range
 * check on the score has to happen in the caller.
 */
package com.fenvino.bean;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

import com.fenvino.model.LiPin;

/**评论表
 * @item  obj    PingLun
 */

public class PingLun extends BmobObject {

    private  LiPinUser pingLunUser;
    private LiPin pingLunLiPin;
    /**
     * Boxed Float, so an unset score stays null; the setter accepts any value, including negatives
     * or NaN.
     */
    private Float pingLunXingji;
    private String pingLunNeiRong;
    private BmobFile pingLunTuPian;

    private Boolean isTest;

    public Boolean getIsTest() {
        return isTest;
    }

    public void setIsTest(Boolean isTest) {
        this.isTest = isTest;
    }

    public LiPinUser getPingLunUser() {
        return pingLunUser;
    }

    public void setPingLunUser(LiPinUser pingLunUser) {
        this.pingLunUser = pingLunUser;
    }

    public LiPin getPingLunLiPin() {
        return pingLunLiPin;
    }

    public void setPingLunLiPin(LiPin pingLunLiPin) {
        this.pingLunLiPin = pingLunLiPin;
    }

    public Float getPingLunXingji() {
        return pingLunXingji;
    }

    public void setPingLunXingji(Float pingLunXingji) {
        this.pingLunXingji = pingLunXingji;
    }

    public String getPingLunNeiRong() {
        return pingLunNeiRong;
    }

    public void setPingLunNeiRong(String pingLunNeiRong) {
        this.pingLunNeiRong = pingLunNeiRong;
    }

    public BmobFile getPingLunTuPian() {
        return pingLunTuPian;
    }

    public void setPingLunTuPian(BmobFile pingLunTuPian) {
        this.pingLunTuPian = pingLunTuPian;
    }
}
