/*
 * Holds one Bmob record with a title string, a BmobDate and a type string. The fields are public
 * as well as having getters and setters, so callers may read or assign them directly with the same
 * effect.
 */
package com.fenvino.bean;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobDate;

/**系统表
 * @item  obj    SystermHolidayAlarm
 * @form 节日
 * */
public class SystermHolidayAlarm extends BmobObject {
//    Alarm名字
    public String holidayAlarmTitle;
// 节日时间
    public BmobDate holidayAlarmDate;
//节日分类
    public String holidayAlarmType;


    public String getHolidayAlarmTitle() {
        return holidayAlarmTitle;
    }

    public void setHolidayAlarmTitle(String holidayAlarmTitle) {
        this.holidayAlarmTitle = holidayAlarmTitle;
    }

    /**
     * Returns the BmobDate as stored, which is null until set.
     */
    public BmobDate getHolidayAlarmDate() {
        return holidayAlarmDate;
    }

    public void setHolidayAlarmDate(BmobDate holidayAlarmDate) {
        this.holidayAlarmDate = holidayAlarmDate;
    }

    public String getHolidayAlarmType() {
        return holidayAlarmType;
    }

    public void setHolidayAlarmType(String holidayAlarmType) {
        this.holidayAlarmType = holidayAlarmType;
    }
}
