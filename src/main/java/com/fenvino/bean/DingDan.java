/*
 * Holds one Bmob row per DingDan record: recipient text fields, payment amounts, pointers to a
 * LiPinUser and a YouHuiQuan, status and tracking strings, a counter and flags. Almost every
 * accessor passes the value straight through. The exceptions are the getters for youHuiQuanJinE
 * and dingDanZongJinE, which report an unset value as 0.0 so callers can do arithmetic with them
 * without null checks. Pointer fields read back from a query carry only an objectId unless the
 * query includes them.
 */
package com.fenvino.bean;

import cn.bmob.v3.BmobObject;

public class DingDan extends BmobObject {
    private String shouHuoRenName;
    private String shouHuoRenAddress;
    private String shouHuoRenMobile;
    private String shouHuoRenDistrict;
    private String zhiFuFangShi;
    private Double zhiFuJinE;
    /**
     * This is a primitive int, so it reads 0 rather than null when never set. It is read and
     * written separately from the Double field zhiFuYunFee, and nothing here keeps the two in
     * step.
     */
    private int zhiFuYunFei;
    /**
     * Pointer columns store only the identity of the referenced rows. The LiPinUser and YouHuiQuan
     * data live in their own tables.
     */
    private LiPinUser dingDanUser;
    private YouHuiQuan youHuiQuan;
    private Double youHuiQuanJinE;
    private Double dingDanZongJinE;
    private String dingDanOrderStatus;
    private String dingDanWuLiu;
    private String dingDanWuLiuDanHao;
    /**
     * This Integer wrapper stays null until it is set, so code that increments it must handle null
     * first or unboxing will throw.
     */
    private Integer cuiCuFaHuoCiShu;
    private String dingDanBianHao;
    /**
     * This Boolean is nullable and is returned unchanged by its getter, so test it against null
     * before using it as a condition.
     */
    private Boolean jiaGeShiFouXiWangBeiKanDao;
    private Double zhiFuYunFee;
    private String dingDanIntro;
    /**
     * This flag is nullable and getIsTest returns it as-is. Unboxing an unset value into a boolean
     * throws NullPointerException.
     */
    private Boolean isTest;

    public int getZhiFuYunFei() {
        return zhiFuYunFei;
    }

    public void setZhiFuYunFei(int zhiFuYunFei) {
        this.zhiFuYunFei = zhiFuYunFei;
    }

    public Boolean getIsTest() {
        return isTest;
    }

    public void setIsTest(Boolean isTest) {
        this.isTest = isTest;
    }

    public LiPinUser getDingDanUser() {
        return dingDanUser;
    }

    public void setDingDanUser(LiPinUser dingDanUser) {
        this.dingDanUser = dingDanUser;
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

    public String getZhiFuFangShi() {
        return zhiFuFangShi;
    }

    public void setZhiFuFangShi(String zhiFuFangShi) {
        this.zhiFuFangShi = zhiFuFangShi;
    }

    public Double getZhiFuJinE() {
        return zhiFuJinE;
    }

    public void setZhiFuJinE(Double zhiFuJinE) {
        this.zhiFuJinE = zhiFuJinE;
    }

    public YouHuiQuan getYouHuiQuan() {
        return youHuiQuan;
    }

    public void setYouHuiQuan(YouHuiQuan youHuiQuan) {
        this.youHuiQuan = youHuiQuan;
    }

    public String getDingDanOrderStatus() {
        return dingDanOrderStatus;
    }

    public void setDingDanOrderStatus(String dingDanOrderStatus) {
        this.dingDanOrderStatus = dingDanOrderStatus;
    }

    public String getDingDanWuLiu() {
        return dingDanWuLiu;
    }

    public void setDingDanWuLiu(String dingDanWuLiu) {
        this.dingDanWuLiu = dingDanWuLiu;
    }

    public String getDingDanWuLiuDanHao() {
        return dingDanWuLiuDanHao;
    }

    public void setDingDanWuLiuDanHao(String dingDanWuLiuDanHao) {
        this.dingDanWuLiuDanHao = dingDanWuLiuDanHao;
    }

    public Integer getCuiCuFaHuoCiShu() {
        return cuiCuFaHuoCiShu;
    }

    public void setCuiCuFaHuoCiShu(Integer cuiCuFaHuoCiShu) {
        this.cuiCuFaHuoCiShu = cuiCuFaHuoCiShu;
    }

    public String getDingDanBianHao() {
        return dingDanBianHao;
    }

    public void setDingDanBianHao(String dingDanBianHao) {
        this.dingDanBianHao = dingDanBianHao;
    }

    public Boolean getJiaGeShiFouXiWangBeiKanDao() {
        return jiaGeShiFouXiWangBeiKanDao;
    }

    public void setJiaGeShiFouXiWangBeiKanDao(Boolean jiaGeShiFouXiWangBeiKanDao) {
        this.jiaGeShiFouXiWangBeiKanDao = jiaGeShiFouXiWangBeiKanDao;
    }

    public Double getZhiFuYunFee() {
        return zhiFuYunFee;
    }

    public void setZhiFuYunFee(Double zhiFuYunFee) {
        this.zhiFuYunFee = zhiFuYunFee;
    }

    public String getDingDanIntro() {
        return dingDanIntro;
    }

    public void setDingDanIntro(String dingDanIntro) {
        this.dingDanIntro = dingDanIntro;
    }

    /**
     * Returns 0.0 when the field was never set or came back null; a stored 12.5 comes back as
     * 12.5. The fallback is not written into the field, so the field stays null and a later save
     * does not store the 0.0.
     */
    public Double getYouHuiQuanJinE() {
        if (youHuiQuanJinE != null) {
            return youHuiQuanJinE;
        } else {
            return 0.0;
        }
    }

    public void setYouHuiQuanJinE(Double youHuiQuanJinE) {
        this.youHuiQuanJinE = youHuiQuanJinE;
    }

    /**
     * Uses the same null-to-0.0 fallback as getYouHuiQuanJinE. On a fresh object, a difference
     * taken from these two getters gives 0.0 - 0.0 = 0.0 instead of a NullPointerException.
     */
    public Double getDingDanZongJinE() {
        if (dingDanZongJinE != null) {
            return dingDanZongJinE;
        } else {
            return 0.0;
        }
    }

    /**
     * Accepts null, and getDingDanZongJinE then reports it as 0.0.
     */
    public void setDingDanZongJinE(Double dingDanZongJinE) {
        this.dingDanZongJinE = dingDanZongJinE;
    }
}
