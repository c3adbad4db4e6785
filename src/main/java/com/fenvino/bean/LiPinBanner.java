/*
 * Holds one Bmob row that ties a LiPin pointer to an image file, with a nullable test flag.
 */
package com.fenvino.bean;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

import com.fenvino.model.LiPin;

public class LiPinBanner extends BmobObject {
    private LiPin liPin;
    /**
     * The image is kept on this row rather than read from the referenced LiPin, so the two can be
     * changed independently.
     */
    private BmobFile liPinImageFile;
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

    public BmobFile getLiPinImageFile() {
        return liPinImageFile;
    }

    public void setLiPinImageFile(BmobFile liPinImageFile) {
        this.liPinImageFile = liPinImageFile;
    }
}
