/*
 * Holds one Bmob record that pairs a LiPinUser with a LiPin; it has only these two references and
 * no test flag, and nothing here prevents two records for the same pair.
 */
package com.fenvino.bean;

import cn.bmob.v3.BmobObject;

import com.fenvino.model.LiPin;

/**收藏表
 * @item  obj   ShouCang
 * */

public class ShouCang extends BmobObject {

    private LiPinUser shouCangUser;
    private LiPin shouCangLiPin;

    public LiPinUser getShouCangUser() {
        return shouCangUser;
    }

    public void setShouCangUser(LiPinUser shouCangUser) {
        this.shouCangUser = shouCangUser;
    }

    public LiPin getShouCangLiPin() {
        return shouCangLiPin;
    }

    public void setShouCangLiPin(LiPin shouCangLiPin) {
        this.shouCangLiPin = shouCangLiPin;
    }
}
