/*
 * Holds one Bmob record that links a DingDan and a LiPinUser with a text body, a status string, an
 * optional file and a nullable test flag. The status setter accepts any string, including null, so
 * whatever set of values is allowed is not checked here.
 */
package com.fenvino.bean;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

/**退货表
 * @item  obj   TuiHuo
 * */

public class TuiHuo extends BmobObject{
    /**
     * DingDan and LiPinUser come from this same package, so no import is needed for them.
     */
    private DingDan shenQingDingDan;
    private LiPinUser shenQingUser;
    private String tuiHuoContent;
    private String tuiHuoHandleStatus;

    private Boolean isTest;

    public Boolean getIsTest() {
        return isTest;
    }
    public String getTuiHuoContent() {
        return tuiHuoContent;
    }

    public void setTuiHuoContent(String tuiHuoContent) {
        this.tuiHuoContent = tuiHuoContent;
    }


    /**
     * Declared between methods but still an ordinary instance field, null until set like the
     * others.
     */
    private BmobFile tuiHuoImageFile;
    public BmobFile getTuiHuoImageFile() {
        return tuiHuoImageFile;
    }

    public void setTuiHuoImageFile(BmobFile tuiHuoImageFile) {
        this.tuiHuoImageFile = tuiHuoImageFile;
    }

    public void setIsTest(Boolean isTest) {
        this.isTest = isTest;
    }

    public DingDan getShenQingDingDan() {
        return shenQingDingDan;
    }

    public void setShenQingDingDan(DingDan shenQingDingDan) {
        this.shenQingDingDan = shenQingDingDan;
    }

    public LiPinUser getShenQingUser() {
        return shenQingUser;
    }

    public void setShenQingUser(LiPinUser shenQingUser) {
        this.shenQingUser = shenQingUser;
    }

    public String getTuiHuoHandleStatus() {
        return tuiHuoHandleStatus;
    }

    public void setTuiHuoHandleStatus(String tuiHuoHandleStatus) {
        this.tuiHuoHandleStatus = tuiHuoHandleStatus;
    }
}
