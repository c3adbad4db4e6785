/*
 * Holds one Bmob table row that pairs a plain string with a LiPin pointer. The Bmob SDK maps each
 * private field to a column of the same name when it saves or queries the row.
 */
package com.fenvino.bean;

import cn.bmob.v3.BmobObject;

import com.fenvino.model.LiPin;

public class BrowseRecord extends BmobObject {
    private String browseInstallation;
    /**
     * Only the referenced row's identity is stored here. A query that does not include this field
     * returns a LiPin with little more than its objectId.
     */
    private LiPin browseLiPin;

    public String getBrowseInstallation() {
        return browseInstallation;
    }

    public void setBrowseInstallation(String browseInstallation) {
        this.browseInstallation = browseInstallation;
    }

    public LiPin getBrowseLiPin() {
        return browseLiPin;
    }

    public void setBrowseLiPin(LiPin browseLiPin) {
        this.browseLiPin = browseLiPin;
    }
}
