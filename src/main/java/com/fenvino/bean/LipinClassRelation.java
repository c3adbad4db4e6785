/*
 * Holds one Bmob record linking a LiPin to a LiPinClass and a LiPinSubClass, so each such pairing
 * is its own row.
 */
package com.fenvino.bean;

import cn.bmob.v3.BmobObject;

import com.fenvino.model.LiPin;
import com.fenvino.model.LiPinClass;
import com.fenvino.model.LiPinSubClass;

public class LipinClassRelation extends BmobObject {

    /**
     * These fields share their names with their types, so inside the setters the bare name
     * LiPinClass or LiPinSubClass refers to the field, not the class.
     */
    private LiPinClass LiPinClass;
    private LiPinSubClass LiPinSubClass;
    private LiPin liPin;


    public LiPinClass getLiPinClass() {
        return LiPinClass;
    }

    public void setLiPinClass(LiPinClass liPinClass) {
        LiPinClass = liPinClass;
    }

    public LiPinSubClass getLiPinSubClass() {
        return LiPinSubClass;
    }

    public void setLiPinSubClass(LiPinSubClass liPinSubClass) {
        LiPinSubClass = liPinSubClass;
    }

    public LiPin getLiPin() {
        return liPin;
    }

    public void setLiPin(LiPin liPin) {
        this.liPin = liPin;
    }
}
