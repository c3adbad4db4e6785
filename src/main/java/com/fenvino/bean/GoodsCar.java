/*
 * Holds one Bmob row for a GoodsCar entry: a LiPinKuanShi pointer, a buy count, a LiPinUser
 * pointer and two nullable flags. It also carries two primitive flags, isEditing and isChecked.
 * Each of these can be set through two setter names that write the same field.
 */
package com.fenvino.bean;

import cn.bmob.v3.BmobObject;

import java.io.Serializable;

public class GoodsCar extends BmobObject implements Serializable {
    private LiPinKuanShi liPinKuanShi;
    /**
     * The buy count is a nullable Integer, so check it for null before doing arithmetic with it.
     */
    private Integer buyNum;
    private LiPinUser user;
    private Boolean isTest;
    private Boolean liJiGouMai;
    /**
     * These primitive flags start as false. They are not transient, so Java serialization keeps
     * their current values.
     */
    private boolean isEditing = false;
    private boolean isChecked = false;

    public LiPinKuanShi getLiPinKuanShi() {
        return liPinKuanShi;
    }

    public void setLiPinKuanShi(LiPinKuanShi liPinKuanShi) {
        this.liPinKuanShi = liPinKuanShi;
    }

    public Integer getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(Integer buyNum) {
        this.buyNum = buyNum;
    }

    public LiPinUser getUser() {
        return user;
    }

    public void setUser(LiPinUser user) {
        this.user = user;
    }

    /**
     * isTest() and getIsTest() return the same nullable Boolean. Unboxing either one into a
     * boolean throws NullPointerException when the value is unset.
     */
    public Boolean isTest() {
        return isTest;
    }

    public void setIsTest(Boolean isTest) {
        this.isTest = isTest;
    }

    public boolean isEditing() {
        return isEditing;
    }

    public void setIsEditing(boolean isEditing) {
        this.isEditing = isEditing;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public Boolean getLiJiGouMai() {
        return liJiGouMai;
    }

    public void setLiJiGouMai(Boolean liJiGouMai) {
        this.liJiGouMai = liJiGouMai;
    }

    public Boolean getIsTest() {
        return isTest;
    }

    /**
     * setEditing and setIsEditing assign the same field, as do setChecked and setIsChecked. Either
     * name works, and the last call wins.
     */
    public void setEditing(boolean editing) {
        isEditing = editing;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
