/*
 * Holds one Bmob record carrying a user id string, title, category and parameter strings, three
 * status flags and a test flag. Unlike the other records here it stores the user as a plain
 * objectId string rather than a LiPinUser reference.
 */
package com.fenvino.bean;

import cn.bmob.v3.BmobObject;

/**消息处理表
 * @item  obj    XiaoXi
 */
public class XiaoXi extends BmobObject {
    /**
     * Holds an objectId as text, so nothing ties it to an existing user; a wrong or stale id is
     * kept as is.
     */
    private String xinXiUserObjectId;
    private String xiaoXiBiaoTi;
    private String xiaoXiLeiBie;
    private String xiaoXiCanShu;
    /**
     * Starts null, while the two flags below start false, so a fresh object reads null here until
     * set.
     */
    private Boolean xiaoXiIsRead;
    /**
     * Initialized to false, so the getter returns false rather than null on a freshly built
     * object.
     */
    private Boolean xiaoXiIsChecked=false;
    private Boolean xiaoXiIsEdited=false;
    private Boolean isTest;

    public Boolean getIsTest() {
        return isTest;
    }

    public void setIsTest(Boolean isTest) {
        this.isTest = isTest;
    }

    public String getXinXiUserObjectId() {
        return xinXiUserObjectId;
    }

    public void setXinXiUserObjectId(String xinXiUserObjectId) {
        this.xinXiUserObjectId = xinXiUserObjectId;
    }

    public String getXiaoXiBiaoTi() {
        return xiaoXiBiaoTi;
    }

    public void setXiaoXiBiaoTi(String xiaoXiBiaoTi) {
        this.xiaoXiBiaoTi = xiaoXiBiaoTi;
    }

    public String getXiaoXiLeiBie() {
        return xiaoXiLeiBie;
    }

    public void setXiaoXiLeiBie(String xiaoXiLeiBie) {
        this.xiaoXiLeiBie = xiaoXiLeiBie;
    }

    public String getXiaoXiCanShu() {
        return xiaoXiCanShu;
    }

    public void setXiaoXiCanShu(String xiaoXiCanShu) {
        this.xiaoXiCanShu = xiaoXiCanShu;
    }

    public Boolean getXiaoXiIsRead() {
        return xiaoXiIsRead;
    }

    public void setXiaoXiIsRead(Boolean xiaoXiIsRead) {
        this.xiaoXiIsRead = xiaoXiIsRead;
    }

    public Boolean getXiaoXiIsChecked() {
        return xiaoXiIsChecked;
    }

    public void setXiaoXiIsChecked(Boolean xiaoXiIsChecked) {
        this.xiaoXiIsChecked = xiaoXiIsChecked;
    }

    public Boolean getXiaoXiIsEdited() {
        return xiaoXiIsEdited;
    }

    public void setXiaoXiIsEdited(Boolean xiaoXiIsEdited) {
        this.xiaoXiIsEdited = xiaoXiIsEdited;
    }
}
