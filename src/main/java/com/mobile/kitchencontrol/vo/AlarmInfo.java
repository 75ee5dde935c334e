/*
 * One alarm record, kept in EnterpriseAlarm groups. It is Serializable so it can be passed between
 * screens as an Intent extra. The type, time and IDs are kept exactly as set, and the class does
 * no checking or conversion.
 */
package com.mobile.kitchencontrol.vo;

import java.io.Serializable;

/**
 * 报警信息
 */
public class AlarmInfo implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized AppInfo objects readable across builds, as long as
     * the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String alarmId;
    private int alarmtType;    //报警类型，见AppMacro
    private String alarmName;
    private String alarmContent;
    private String alarmTime;
    private String violationId;    //关联记录ID
    private int operateStatus;    //处理状态

    public String getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public int getAlarmtType() {
        return alarmtType;
    }

    public void setAlarmtType(int alarmtType) {
        this.alarmtType = alarmtType;
    }

    public String getAlarmName() {
        return alarmName;
    }

    public void setAlarmName(String alarmName) {
        this.alarmName = alarmName;
    }

    public String getAlarmContent() {
        return alarmContent;
    }

    public void setAlarmContent(String alarmContent) {
        this.alarmContent = alarmContent;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    /**
     * violationId and operateStatus can be set here, but this class offers no getter for either.
     */
    public void setViolationId(String violationId) {
        this.violationId = violationId;
    }

    public void setOperateStatus(int operateStatus) {
        this.operateStatus = operateStatus;
    }
}
