/*
 * Holds one Bmob record with two integer settings and a nullable Boolean, read and written only
 * through getters and setters.
 */
package com.fenvino.bean;

import cn.bmob.v3.BmobObject;

/**
 * 系统配置
 */

public class SystemConfig extends BmobObject {

    /**
     * Primitive ints, so an unset value reads 0 rather than null.
     */
    private int SendFee;
    private int SendFeeFree;
    private Boolean lookBoolean;

    public int getSendFee() {
        return SendFee;
    }

    public void setSendFee(int sendFee) {
        SendFee = sendFee;
    }

    public Boolean getLookBoolean() {
        return lookBoolean;
    }

    public void setLookBoolean(Boolean lookBoolean) {
        this.lookBoolean = lookBoolean;
    }

    public int getSendFeeFree() {
        return SendFeeFree;
    }

    public void setSendFeeFree(int sendFeeFree) {
        SendFeeFree = sendFeeFree;
    }
}
