/*
 * Holds one Bmob row that links a DingDan pointer to a LiPinKuanShi pointer, with a quantity, a
 * unit price, an optional PingLun pointer, a plain userId string and a test flag. Nothing here
 * stops several rows from pointing at the same DingDan. The rows for one DingDan are found by
 * querying on that pointer.
 */
package com.fenvino.bean;

import cn.bmob.v3.BmobObject;

public class DingDanLiPin extends BmobObject {
    private DingDan dingDan;
    private LiPinKuanShi liPinKuanShi;
    /**
     * The quantity and the unit price are both nullable wrappers on an unsaved or partly fetched
     * row, so unbox them only after a null check.
     */
    private Integer liPinNum;
    private Double liPinDanJia;
    private PingLun pingLun;
    private Boolean isTest;
    /**
     * This is a plain string rather than a pointer, so queries can match it by equality without
     * including another table.
     */
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public PingLun getPingLun() {
        return pingLun;
    }

    public void setPingLun(PingLun pingLun) {
        this.pingLun = pingLun;
    }

    public Boolean getIsTest() {
        return isTest;
    }

    public void setIsTest(Boolean isTest) {
        this.isTest = isTest;
    }

    public DingDan getDingDan() {
        return dingDan;
    }

    public void setDingDan(DingDan dingDan) {
        this.dingDan = dingDan;
    }

    public LiPinKuanShi getLiPinKuanShi() {
        return liPinKuanShi;
    }

    public void setLiPinKuanShi(LiPinKuanShi liPinKuanShi) {
        this.liPinKuanShi = liPinKuanShi;
    }

    public Integer getLiPinNum() {
        return liPinNum;
    }

    public void setLiPinNum(Integer liPinNum) {
        this.liPinNum = liPinNum;
    }

    public Double getLiPinDanJia() {
        return liPinDanJia;
    }

    public void setLiPinDanJia(Double liPinDanJia) {
        this.liPinDanJia = liPinDanJia;
    }
}
