/*
 * Groups AlarmInfo records under one caption and type. Unlike AlarmInfo it is not Serializable, so
 * a whole group cannot be put into an Intent extra.
 */
package com.mobile.kitchencontrol.vo;

import java.util.List;

/**
 * 同一类报警的分组
 */
public class EnterpriseAlarm {

    private String alarmCaption;    //分组名称
    private int alarmType;    //分组类型
    private List<AlarmInfo> list;

    public String getAlarmCaption() {
        return alarmCaption;
    }

    public void setAlarmCaption(String alarmCaption) {
        this.alarmCaption = alarmCaption;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public List<AlarmInfo> getList() {
        return list;
    }

    /**
     * Keeps the list reference it is given; changing that list afterwards also changes this group.
     */
    public void setList(List<AlarmInfo> list) {
        this.list = list;
    }
}
