/*
 * Maps the Bmob _User table and adds profile fields to what BmobUser already holds. Each field has
 * a getter and setter pair, and getCurrentUser returns the signed-in user typed as this class.
 */
package com.fenvino.bean;

import android.content.Context;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.datatype.BmobDate;
import cn.bmob.v3.datatype.BmobFile;

/**用户表
 * @item  obj    _User
 */
public class LiPinUser extends BmobUser {
    private String nickname;
    private String gender;
    /**
     * The birthday is stored as the Bmob date type. DateUtil parses Bmob dates as "yyyy-MM-dd
     * HH:mm:ss" strings.
     */
    private BmobDate birthday;
    private BmobFile avatar;
    private String inviteCode;
    /**
     * The BmobInstallation id of the device the user signed up on; pushes to the user go there.
     */
    private String installationId;

    /**
     * Passing LiPinUser.class makes the SDK build the cached current user as this subclass, so the
     * extra fields here can be read from the result.
     */
    public static LiPinUser getCurrentUser(Context context) {
        return BmobUser.getCurrentUser(context, LiPinUser.class);
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public BmobDate getBirthday() {
        return birthday;
    }

    public void setBirthday(BmobDate birthday) {
        this.birthday = birthday;
    }

    public BmobFile getAvatar() {
        return avatar;
    }

    public void setAvatar(BmobFile avatar) {
        this.avatar = avatar;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getInstallationId() {
        return installationId;
    }

    public void setInstallationId(String installationId) {
        this.installationId = installationId;
    }
}
