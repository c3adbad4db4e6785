/*
 * Holds one Bmob record with a number string, a LiPinUser reference, two integer amounts, source,
 * status and intro strings, start and end BmobDates, and two nullable flags. Both amount getters
 * divide by 100 while their setters store the raw value, so a value read from a getter must be
 * multiplied by 100 before it is passed back to the setter.
 */
package com.fenvino.bean;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobDate;

/**优惠券表
 * @item   obj    YouHuiQuan
 * */
public class YouHuiQuan extends BmobObject
{
    private Boolean isTest;
    private String youHuiQuanNum;
    private LiPinUser youHuiQuanUser;
    /**
     * Boxed Integer holding the raw value; its getter unboxes it, so it must be non-null before
     * the getter is called.
     */
    private Integer youHuiQuanJinE;
    private String youHuiQuanSource;
    // 优惠券的使用状态
    private String youHuiQuanStatus;
    private String youHuiQuanIntro;
    private  BmobDate youHuiQuanStartTime;
    private BmobDate youHuiQuanEndTime;
    // 可用金额
    private int keYongJinE;
    private Boolean youHuiQuanZhongChouIsOK;

    public Boolean getIsTest() {
        return isTest;
    }

    public Boolean getYouHuiQuanZhongChouIsOK() {
        return youHuiQuanZhongChouIsOK;
    }

    public void setYouHuiQuanZhongChouIsOK(Boolean youHuiQuanZhongChouIsOK) {
        this.youHuiQuanZhongChouIsOK = youHuiQuanZhongChouIsOK;
    }

    public int getKeYongJinE() {
        // Integer division drops the remainder: a stored 1999 returns 19, and a stored 99 returns
        // 0.
        return keYongJinE/100;
    }

    public void setKeYongJinE(int keYongJinE) {
        this.keYongJinE = keYongJinE;
    }

    public void setIsTest(Boolean isTest) {
        this.isTest = isTest;
    }

    public String getYouHuiQuanNum() {
        return youHuiQuanNum;
    }

    public void setYouHuiQuanNum(String youHuiQuanNum) {
        this.youHuiQuanNum = youHuiQuanNum;
    }

    public LiPinUser getYouHuiQuanUser() {
        return youHuiQuanUser;
    }

    public void setYouHuiQuanUser(LiPinUser youHuiQuanUser) {
        this.youHuiQuanUser = youHuiQuanUser;
    }

    public Integer getYouHuiQuanJinE() {
        // Unboxes and then divides as integers, so a stored 2550 returns 25; a null field throws
        // NullPointerException here.
        return youHuiQuanJinE/100;
    }

    public void setYouHuiQuanJinE(Integer youHuiQuanJinE) {
        this.youHuiQuanJinE = youHuiQuanJinE;
    }

    public BmobDate getYouHuiQuanStartTime() {
        return youHuiQuanStartTime;
    }

    public void setYouHuiQuanStartTime(BmobDate youHuiQuanStartTime) {
        this.youHuiQuanStartTime = youHuiQuanStartTime;
    }

    public BmobDate getYouHuiQuanEndTime() {
        return youHuiQuanEndTime;
    }

    public void setYouHuiQuanEndTime(BmobDate youHuiQuanEndTime) {
        this.youHuiQuanEndTime = youHuiQuanEndTime;
    }

    public String getYouHuiQuanSource() {
        return youHuiQuanSource;
    }

    public void setYouHuiQuanSource(String youHuiQuanSource) {
        this.youHuiQuanSource = youHuiQuanSource;
    }

    public String getYouHuiQuanStatus() {
        return youHuiQuanStatus;
    }

    public void setYouHuiQuanStatus(String youHuiQuanStatus) {
        this.youHuiQuanStatus = youHuiQuanStatus;
    }

    public String getYouHuiQuanIntro() {
        return youHuiQuanIntro;
    }

    public void setYouHuiQuanIntro(String youHuiQuanIntro) {
        this.youHuiQuanIntro = youHuiQuanIntro;
    }
}
