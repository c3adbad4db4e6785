/*
 * Holds one Bmob cloud record describing a variant of a LiPin: two text labels, an image file, a
 * stock count, a price and a nullable test flag. Callers fill it through setters, the Bmob SDK
 * persists the declared fields, and the LiPin field refers to another record.
 */
package com.fenvino.bean;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

import com.fenvino.model.LiPin;

/**商品的款式表
 * @item  obj    LiPinKuanShi
 * */
public class LiPinKuanShi extends BmobObject {
    private String liPinKuanShi;
    private String liPinYanSe;

    private BmobFile liPinKuanShiFile;
    /**
     * Boxed, so an unset stock count stays null rather than reading as zero.
     */
    private Integer liPinKuCun;
    private LiPin liPin;
    /**
     * Primitive, so an unset price reads 0.0; unlike the amount getters in YouHuiQuan and
     * ZhongChou, its getter returns the stored value unscaled.
     */
    private double liPinKuanShiPrice;

    private Boolean isTest;

    public Boolean getIsTest() {
        return isTest;
    }

    public void setIsTest(Boolean isTest) {
        this.isTest = isTest;
    }

    public String getLiPinKuanShi() {
        return liPinKuanShi;
    }

    public void setLiPinKuanShi(String liPinKuanShi) {
        this.liPinKuanShi = liPinKuanShi;
    }

    public String getLiPinYanSe() {
        return liPinYanSe;
    }

    public void setLiPinYanSe(String liPinYanSe) {
        this.liPinYanSe = liPinYanSe;
    }

    public LiPin getLiPin() {
        return liPin;
    }

    public void setLiPin(LiPin liPin) {
        this.liPin = liPin;
    }

    public Integer getLiPinKuCun() {
        return liPinKuCun;
    }

    public void setLiPinKuCun(Integer liPinKuCun) {
        this.liPinKuCun = liPinKuCun;
    }

    public BmobFile getLiPinKuanShiFile() {
        return liPinKuanShiFile;
    }

    public void setLiPinKuanShiFile(BmobFile liPinKuanShiFile) {
        this.liPinKuanShiFile = liPinKuanShiFile;
    }

    public double getLiPinKuanShiPrice() {
        return liPinKuanShiPrice;
    }

    public void setLiPinKuanShiPrice(double liPinKuanShiPrice) {
        this.liPinKuanShiPrice = liPinKuanShiPrice;
    }
}
