/*
 * Holds one Bmob row that pairs a title string with a URL string and a test flag, all through
 * pass-through accessors.
 */
package com.fenvino.bean;

import cn.bmob.v3.BmobObject;

public class HelpCenter extends BmobObject {
    private String bangZhuTitle;
    /**
     * This is a plain String, and nothing here checks that it is a well-formed URL.
     */
    private String bangZhuURL;
    private Boolean isTest;

    public Boolean getIsTest() {
        return isTest;
    }

    public void setIsTest(Boolean isTest) {
        this.isTest = isTest;
    }

    public String getBangZhuTitle() {
        return bangZhuTitle;
    }

    public void setBangZhuTitle(String bangZhuTitle) {
        this.bangZhuTitle = bangZhuTitle;
    }

    public String getBangZhuURL() {
        return bangZhuURL;
    }

    public void setBangZhuURL(String bangZhuURL) {
        this.bangZhuURL = bangZhuURL;
    }
}
