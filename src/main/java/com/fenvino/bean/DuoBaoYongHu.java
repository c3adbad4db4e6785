/*
 * Holds one Bmob row that joins a DuoBao and a LiPinUser, with an integer amount, a text number
 * and a test flag.
 */
package com.fenvino.bean;

import cn.bmob.v3.BmobObject;

public class DuoBaoYongHu extends BmobObject {
    private DuoBao duoBao;
    private LiPinUser duoBaoUser;
    /**
     * This amount is an Integer, unlike the Double counts on DuoBao. Mixing the two widens to
     * double, for example 5 + 30.0 = 35.0.
     */
    private Integer duoBaoZhiChiJinE;
    /**
     * The value is kept as text, and nothing in this class parses or validates it.
     */
    private String duoBaoNum;
    private Boolean isTest;

    public Boolean getIsTest() {
        return isTest;
    }

    public void setIsTest(Boolean isTest) {
        this.isTest = isTest;
    }

    public DuoBao getDuoBao() {
        return duoBao;
    }

    public void setDuoBao(DuoBao duoBao) {
        this.duoBao = duoBao;
    }

    public LiPinUser getDuoBaoUser() {
        return duoBaoUser;
    }

    public void setDuoBaoUser(LiPinUser duoBaoUser) {
        this.duoBaoUser = duoBaoUser;
    }

    public Integer getDuoBaoZhiChiJinE() {
        return duoBaoZhiChiJinE;
    }

    public void setDuoBaoZhiChiJinE(Integer duoBaoZhiChiJinE) {
        this.duoBaoZhiChiJinE = duoBaoZhiChiJinE;
    }

    public String getDuoBaoNum() {
        return duoBaoNum;
    }

    public void setDuoBaoNum(String duoBaoNum) {
        this.duoBaoNum = duoBaoNum;
    }
}
