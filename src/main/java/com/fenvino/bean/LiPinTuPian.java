/*
 * Holds one Bmob record that ties an uploaded image file to a LiPin record, with a nullable test
 * flag; it has no logic beyond plain getters and setters.
 */
package com.fenvino.bean;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

import com.fenvino.model.LiPin;

/**商品的图片表
 * @item obj LiPinTuPian
 * */
public class LiPinTuPian extends BmobObject {
    /**
     * Starts null until a BmobFile is assigned through the setter.
     */
    private BmobFile liPinImageFile;
    private LiPin liPin;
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
