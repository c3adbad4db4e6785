/*
 * Holds one Bmob record with a LiPinUser reference, name, address, district and mobile strings,
 * and two nullable flags. It also implements Serializable, so an instance can be written with Java
 * object serialization.
 */
package com.fenvino.bean;

import cn.bmob.v3.BmobObject;

import java.io.Serializable;

/**收货地址表
 * @item   obj    ShouHuoDiZhi
 * */
public class ShouHuoDiZhi extends BmobObject implements Serializable {
    /**
     * Java serialization writes this reference too, so it only succeeds when the referenced
     * LiPinUser object is itself serializable.
     */
    private LiPinUser shouHuoUser;
    private String shouHuoRenName;
    private String shouHuoRenAddress;
    private String shouHuoRenDistrict;
    /**
     * Stored exactly as given; no format check is applied to the number.
     */
    private String shouHuoRenMobile;
    private Boolean isTest;
    /**
     * Boxed flag that stays null until set; no code here keeps it consistent across other records
     * of the same user.
     */
    private Boolean moRenDiZhi;


    public Boolean getMoRenDiZhi() {
        return moRenDiZhi;
    }

    public void setMoRenDiZhi(Boolean moRenDiZhi) {
        this.moRenDiZhi = moRenDiZhi;
    }
    public Boolean getIsTest() {
        return isTest;
    }

    public void setIsTest(Boolean isTest) {
        this.isTest = isTest;
    }

    public LiPinUser getShouHuoUser() {
        return shouHuoUser;
    }

    public void setShouHuoUser(LiPinUser shouHuoUser) {
        this.shouHuoUser = shouHuoUser;
    }

    public String getShouHuoRenName() {
        return shouHuoRenName;
    }

    public void setShouHuoRenName(String shouHuoRenName) {
        this.shouHuoRenName = shouHuoRenName;
    }

    public String getShouHuoRenAddress() {
        return shouHuoRenAddress;
    }

    public void setShouHuoRenAddress(String shouHuoRenAddress) {
        this.shouHuoRenAddress = shouHuoRenAddress;
    }

    public String getShouHuoRenMobile() {
        return shouHuoRenMobile;
    }

    public void setShouHuoRenMobile(String shouHuoRenMobile) {
        this.shouHuoRenMobile = shouHuoRenMobile;
    }

    public String getShouHuoRenDistrict() {
        return shouHuoRenDistrict;
    }

    public void setShouHuoRenDistrict(String shouHuoRenDistrict) {
        this.shouHuoRenDistrict = shouHuoRenDistrict;
    }
}
