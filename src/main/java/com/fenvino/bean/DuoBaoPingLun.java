/*
 * Holds one Bmob row that ties a LiPinUser to a DuoBao, with an integer rating, a text body, one
 * image and a test flag. The pingLunDuoBao pointer lets the rows for one DuoBao be fetched with an
 * equality query on that column.
 */
package com.fenvino.bean;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

public class DuoBaoPingLun extends BmobObject {
    private LiPinUser pingLunUser;
    private DuoBao  pingLunDuoBao;
    /**
     * This Integer has no range check here, so any bounds on the value must be enforced by the
     * caller.
     */
    private Integer pingLunXingji;
    private String pingLunNeiRong;
    /**
     * Because this is a single BmobFile, each row holds at most one image.
     */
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

    public DuoBao getPingLunDuoBao() {
        return pingLunDuoBao;
    }

    public void setPingLunDuoBao(DuoBao pingLunDuoBao) {
        this.pingLunDuoBao = pingLunDuoBao;
    }

    public Integer getPingLunXingji() {
        return pingLunXingji;
    }

    public void setPingLunXingji(Integer pingLunXingji) {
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
