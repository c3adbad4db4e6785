/*
 * Holds one Bmob row describing a YouHuiQuan offer. It has a validity window as two BmobDate
 * values, integer amounts, an ordering number, text fields for source, intro, code and URL, an
 * image file and a test flag. Every accessor is a pass-through. Nothing here checks that the start
 * time comes before the end time or that the amounts are positive.
 */
package com.fenvino.bean;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobDate;
import cn.bmob.v3.datatype.BmobFile;

public class DiscoveryYouHuiQuan extends BmobObject {
    /**
     * A pinned serialVersionUID stops Java serialization from deriving one from the field layout.
     * Adding a field therefore does not by itself change the stream identifier.
     */
    private static final long serialVersionUID = -4803361427173940855L;

    /**
     * BmobDate stores each time as a Bmob Date column, so queries can compare these fields with
     * greater-than or less-than conditions.
     */
    private BmobDate youHuiQuanStartTime;
    private BmobDate youHuiQuanEndTime;
    /**
     * This field is an Integer, while DingDan keeps its youHuiQuanJinE as a Double. Copying
     * between the two needs an explicit conversion, for example Integer 10 becomes 10.0 through
     * doubleValue.
     */
    private Integer youHuiQuanJinE;
    private Integer youHuiQuanManFee;
    /**
     * This Integer column can be used in an ascending or descending order clause. It is null on
     * rows where it was never set.
     */
    private Integer youHuiQuanSeq;
    /**
     * This Boolean is nullable, so unboxing it without a null check throws when it is unset.
     */
    private Boolean youHuiQuanZhongChouIsOK;
    private String youHuiQuanSource;
    private String youHuiQuanIntro;
    private String youHuiQuanCode;
    private String youHuiQuanUrl;
    /**
     * Only the file's metadata and URL sit on this row. The image itself is held in Bmob file
     * storage.
     */
    private BmobFile youHuiQuanFile;
    private Boolean isTest;

    public String getYouHuiQuanIntro() {
        return youHuiQuanIntro;
    }

    public void setYouHuiQuanIntro(String youHuiQuanIntro) {
        this.youHuiQuanIntro = youHuiQuanIntro;
    }

    public Integer getYouHuiQuanManFee() {
        return youHuiQuanManFee;
    }

    public void setYouHuiQuanManFee(Integer youHuiQuanManFee) {
        this.youHuiQuanManFee = youHuiQuanManFee;
    }

    public Boolean getYouHuiQuanZhongChouIsOK() {
        return youHuiQuanZhongChouIsOK;
    }

    public void setYouHuiQuanZhongChouIsOK(Boolean youHuiQuanZhongChouIsOK) {
        this.youHuiQuanZhongChouIsOK = youHuiQuanZhongChouIsOK;
    }

    public Integer getYouHuiQuanJinE() {
        return youHuiQuanJinE;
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

    public Boolean getIsTest() {
        return isTest;
    }

    public void setIsTest(Boolean isTest) {
        this.isTest = isTest;
    }

    public BmobFile getYouHuiQuanFile() {
        return youHuiQuanFile;
    }

    public void setYouHuiQuanFile(BmobFile youHuiQuanFile) {
        this.youHuiQuanFile = youHuiQuanFile;
    }

    public Integer getYouHuiQuanSeq() {
        return youHuiQuanSeq;
    }

    public void setYouHuiQuanSeq(Integer youHuiQuanSeq) {
        this.youHuiQuanSeq = youHuiQuanSeq;
    }

    public String getYouHuiQuanUrl() {
        return youHuiQuanUrl;
    }

    public void setYouHuiQuanUrl(String youHuiQuanUrl) {
        this.youHuiQuanUrl = youHuiQuanUrl;
    }

    public String getYouHuiQuanCode() {
        return youHuiQuanCode;
    }

    public void setYouHuiQuanCode(String youHuiQuanCode) {
        this.youHuiQuanCode = youHuiQuanCode;
    }
}
