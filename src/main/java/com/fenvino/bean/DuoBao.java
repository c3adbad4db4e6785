/*
 * Holds one Bmob row for a DuoBao round. It has a LiPin pointer, total and current counts as
 * Doubles, a title and an image, a lucky-number string, three BmobDate timestamps, a zan counter,
 * a test flag and a LiPinUser pointer. DuoBaoYongHu and DuoBaoPingLun rows point at instances of
 * this class. All accessors pass values straight through with no validation.
 */
package com.fenvino.bean;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobDate;
import cn.bmob.v3.datatype.BmobFile;

import com.fenvino.model.LiPin;

public class DuoBao extends BmobObject {
    private LiPin duoBaoLiPin;
    /**
     * Double arithmetic on these counts does not throw: dividing by an all-count of 0.0 gives
     * Infinity or NaN. A ratio such as 30.0 / 120.0 = 0.25 therefore needs a zero check and a null
     * check first.
     */
    private Double duoBaoAllNum;
    private Double duoBaoCurrentNum;
    private String duoBaoTitle;
    private BmobFile duoBaoImage;
    /**
     * This value is stored as a String, so leading zeros survive and comparisons are textual;
     * "0012" does not equal "12".
     */
    private String duoBaoLuckyNum;
    /**
     * The three BmobDate fields are Bmob Date columns, so queries can use them in range
     * conditions.
     */
    private BmobDate duoBaoStartTime;
    private BmobDate duoBaoEndTime;
    private BmobDate duoBaoJieXiaoShiJian;
    /**
     * This Integer wrapper stays null until it is set, so guard it before unboxing or
     * incrementing.
     */
    private Integer duoBaoZanNum;
    private Boolean isTest;
    /**
     * This LiPinUser pointer sits alongside the per-user DuoBaoYongHu rows, and this class does
     * not link the two.
     */
    private LiPinUser duoBaoUser;

    public Boolean getIsTest() {
        return isTest;
    }

    public void setIsTest(Boolean isTest) {
        this.isTest = isTest;
    }

    public LiPin getDuoBaoLiPin() {
        return duoBaoLiPin;
    }

    public void setDuoBaoLiPin(LiPin duoBaoLiPin) {
        this.duoBaoLiPin = duoBaoLiPin;
    }

    public Double getDuoBaoAllNum() {
        return duoBaoAllNum;
    }

    public void setDuoBaoAllNum(Double duoBaoAllNum) {
        this.duoBaoAllNum = duoBaoAllNum;
    }

    public Double getDuoBaoCurrentNum() {
        return duoBaoCurrentNum;
    }

    public void setDuoBaoCurrentNum(Double duoBaoCurrentNum) {
        this.duoBaoCurrentNum = duoBaoCurrentNum;
    }

    public String getDuoBaoTitle() {
        return duoBaoTitle;
    }

    public void setDuoBaoTitle(String duoBaoTitle) {
        this.duoBaoTitle = duoBaoTitle;
    }

    public BmobFile getDuoBaoImage() {
        return duoBaoImage;
    }

    public void setDuoBaoImage(BmobFile duoBaoImage) {
        this.duoBaoImage = duoBaoImage;
    }

    public String getDuoBaoLuckyNum() {
        return duoBaoLuckyNum;
    }

    public void setDuoBaoLuckyNum(String duoBaoLuckyNum) {
        this.duoBaoLuckyNum = duoBaoLuckyNum;
    }

    public BmobDate getDuoBaoStartTime() {
        return duoBaoStartTime;
    }

    public void setDuoBaoStartTime(BmobDate duoBaoStartTime) {
        this.duoBaoStartTime = duoBaoStartTime;
    }

    public BmobDate getDuoBaoEndTime() {
        return duoBaoEndTime;
    }

    public void setDuoBaoEndTime(BmobDate duoBaoEndTime) {
        this.duoBaoEndTime = duoBaoEndTime;
    }

    public BmobDate getDuoBaoJieXiaoShiJian() {
        return duoBaoJieXiaoShiJian;
    }

    public void setDuoBaoJieXiaoShiJian(BmobDate duoBaoJieXiaoShiJian) {
        this.duoBaoJieXiaoShiJian = duoBaoJieXiaoShiJian;
    }

    public Integer getDuoBaoZanNum() {
        return duoBaoZanNum;
    }

    public void setDuoBaoZanNum(Integer duoBaoZanNum) {
        this.duoBaoZanNum = duoBaoZanNum;
    }

    public LiPinUser getDuoBaoUser() {
        return duoBaoUser;
    }

    public void setDuoBaoUser(LiPinUser duoBaoUser) {
        this.duoBaoUser = duoBaoUser;
    }
}
