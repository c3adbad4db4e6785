/*
 * Holds one Bmob record with a LiPinUser starter, a LiPinKuanShi reference, two Double amounts,
 * shipping and recipient strings, id, password and status strings, an end BmobDate, title text and
 * two counters. Most accessors store and return values as given. The two amount getters divide by
 * 100, and the getters for zhongChouDaXie and ZhongChouYanChi turn null into an empty string or
 * false. The recipient fields are plain strings on this record, not a ShouHuoDiZhi reference.
 */
package com.fenvino.bean;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobDate;

/**众筹表
 * @item   obj    ZhongChou
 * */
public class ZhongChou extends BmobObject {

    /**
     * Several fields start with a capital letter; the setters assign them by bare name, which
     * works because the parameter names are lowercase.
     */
    private LiPinUser ZhongChouFaQiRen;
    private LiPinKuanShi zhongChouLiPinKuanShi;
    /**
     * Raw amounts as stored: the getters below return them divided by 100, while the setters take
     * the raw value.
     */
    private Double ZhongChouMuBiaoJinE;
    private Double ZhongChouYiChouJinE;
    private String zhongChouDaXie;
    private Boolean ZhongChouYanChi;

    private String wuLiuGongSi;
    private String wuLiuDanHao;
    private String shouHuoRenName;
    private String shouHuoRenAddress;
    private String shouHuoRenMobile;
    private String shouHuoRenDistrict;

    private String zhongChouBianHao;
    private String zhongChouPassword;
    private String zhongChouStatus;

    private BmobDate zhongChouEndTime;
    // 设置的标题、宣言
    private String ZhongChouTitle;
    private String ZhongChouXuanYan;
    /**
     * Primitive int, so an unset count reads 0, whereas ZhongChouZanNum is a boxed Integer that
     * reads null.
     */
    private int zhongChouFriendNumber;

    /**
     * Kept as a String, so leading zeros or letters survive unchanged.
     */
    private String zhongChouYaoQingNumber;

    private Integer ZhongChouZanNum;

    // 是否是测试
    private Boolean isTest;

    public String getZhongChouStatus() {
        return zhongChouStatus;
    }

    public void setZhongChouStatus(String zhongChouStatus) {
        this.zhongChouStatus = zhongChouStatus;
    }

    public String getZhongChouYaoQingNumber() {
        return zhongChouYaoQingNumber;
    }

    public void setZhongChouYaoQingNumber(String zhongChouYaoQingNumber) {
        this.zhongChouYaoQingNumber = zhongChouYaoQingNumber;
    }
    public String getZhongChouDaXie() {

        // Null becomes an empty string, so callers can call methods on the result without a null
        // check; a stored empty string reads the same way.
        return zhongChouDaXie==null ? "":zhongChouDaXie;
    }

    public String getWuLiuGongSi() {
        return wuLiuGongSi;
    }

    public void setWuLiuGongSi(String wuLiuGongSi) {
        this.wuLiuGongSi = wuLiuGongSi;
    }

    public String getWuLiuDanHao() {
        return wuLiuDanHao;
    }

    public void setWuLiuDanHao(String wuLiuDanHao) {
        this.wuLiuDanHao = wuLiuDanHao;
    }

    public void setZhongChouDaXie(String zhongChouDaXie) {
        this.zhongChouDaXie = zhongChouDaXie;
    }

    public Boolean getZhongChouYanChi() {
        // Null reads as false, so an unset flag and a stored false cannot be told apart through
        // this getter.
        return ZhongChouYanChi==null ? false : ZhongChouYanChi;
    }

    public void setZhongChouYanChi(Boolean zhongChouYanChi) {
        ZhongChouYanChi = zhongChouYanChi;
    }

    public String getZhongChouBianHao() {
        return zhongChouBianHao;
    }

    public void setZhongChouBianHao(String zhongChouBianHao) {
        this.zhongChouBianHao = zhongChouBianHao;
    }

    public String getZhongChouPassword() {
        return zhongChouPassword;
    }

    public void setZhongChouPassword(String zhongChouPassword) {
        this.zhongChouPassword = zhongChouPassword;
    }

    public Boolean getIsTest() {
        return isTest;
    }

    public BmobDate getZhongChouEndTime() {
        return zhongChouEndTime;
    }

    public void setZhongChouEndTime(BmobDate zhongChouEndTime) {
        this.zhongChouEndTime = zhongChouEndTime;
    }

    public void setIsTest(Boolean isTest) {
        this.isTest = isTest;
    }

    public LiPinUser getZhongChouFaQiRen() {
        return ZhongChouFaQiRen;
    }

    public void setZhongChouFaQiRen(LiPinUser zhongChouFaQiRen) {
        ZhongChouFaQiRen = zhongChouFaQiRen;
    }

    public Double getZhongChouMuBiaoJinE() {
        // Floating division by 100, so a stored 12345.0 returns 123.45; the Double is unboxed
        // first, so the field must be non-null.
        return ZhongChouMuBiaoJinE/100;
    }

    public LiPinKuanShi getZhongChouLiPinKuanShi() {
        return zhongChouLiPinKuanShi;
    }

    public void setZhongChouLiPinKuanShi(LiPinKuanShi zhongChouLiPinKuanShi) {
        this.zhongChouLiPinKuanShi = zhongChouLiPinKuanShi;
    }

    /**
     * Stores the value unscaled, so a number taken from the getter needs multiplying by 100 first:
     * for example, 123.45 from the getter must be set as 12345.0.
     */
    public void setZhongChouMuBiaoJinE(Double zhongChouMuBiaoJinE) {
        ZhongChouMuBiaoJinE = zhongChouMuBiaoJinE;
    }

    public Double getZhongChouYiChouJinE() {
        // Same scaling as the target amount: a stored 5000.0 returns 50.0, and a null field throws
        // NullPointerException on unboxing.
        return ZhongChouYiChouJinE/100;
    }

    public void setZhongChouYiChouJinE(Double zhongChouYiChouJinE) {
        ZhongChouYiChouJinE = zhongChouYiChouJinE;
    }

    public String getZhongChouTitle() {
        return ZhongChouTitle;
    }

    public void setZhongChouTitle(String zhongChouTitle) {
        ZhongChouTitle = zhongChouTitle;
    }

    public String getZhongChouXuanYan() {
        return ZhongChouXuanYan;
    }

    public void setZhongChouXuanYan(String zhongChouXuanYan) {
        ZhongChouXuanYan = zhongChouXuanYan;
    }

    public Integer getZhongChouZanNum() {
        return ZhongChouZanNum;
    }

    public void setZhongChouZanNum(Integer zhongChouZanNum) {
        ZhongChouZanNum = zhongChouZanNum;
    }

    public int getZhongChouFriendNumber() {
        return zhongChouFriendNumber;
    }

    public void setZhongChouFriendNumber(int zhongChouFriendNumber) {
        this.zhongChouFriendNumber = zhongChouFriendNumber;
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
