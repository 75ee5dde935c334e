/*
 * Adapter that maps a list of EnterpriseAlarm groups onto an expandable list: each group row shows
 * its caption and the number of alarms in its list, and each child row is one AlarmInfo filled in
 * by AlarmDetailController.showAlarmInfo. AlarmExpandableListView also calls getGroupView with its
 * own header as convertView to refill the pinned header.
 */
package com.mobile.kitchencontrol.view.alarm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.mobile.kitchencontrol.R;
import com.mobile.kitchencontrol.vo.AlarmInfo;
import com.mobile.kitchencontrol.vo.EnterpriseAlarm;

import java.util.List;

/**
 * 报警分组列表的数据源：分组为报警类别及数量，子项为单条报警
 */
public class EnterpriseAlarmInfoAdapter extends BaseExpandableListAdapter {

    private final Context context;
    /**
     * Held by reference, not copied; getChildrenCount reads each group's list, so that list must
     * not be null.
     */
    private List<EnterpriseAlarm> enterpriseAlarmList;

    public EnterpriseAlarmInfoAdapter(Context context, List<EnterpriseAlarm> enterpriseAlarmList) {
        this.context = context;
        this.enterpriseAlarmList = enterpriseAlarmList;
    }

    public void updataList(List<EnterpriseAlarm> enterpriseAlarmList) {
        // Only swaps the reference; the list redraws after notifyDataSetChanged is called.
        this.enterpriseAlarmList = enterpriseAlarmList;
    }

    @Override
    public int getGroupCount() {
        return enterpriseAlarmList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return enterpriseAlarmList.get(groupPosition).getList().size();
    }

    @Override
    public EnterpriseAlarm getGroup(int groupPosition) {
        return enterpriseAlarmList.get(groupPosition);
    }

    @Override
    public AlarmInfo getChild(int groupPosition, int childPosition) {
        return enterpriseAlarmList.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds is false, so they identify rows only for the
        // current data.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Inflates only when no view is recycled, then sets every field, so recycled rows never
        // keep old text.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.group_item, parent, false);
        }
        EnterpriseAlarm group = getGroup(groupPosition);
        ((TextView) convertView.findViewById(R.id.txt_group_caption)).setText(group.getAlarmCaption());
        ((TextView) convertView.findViewById(R.id.txt_group_count)).setText(String.valueOf(group.getList().size()));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.alarm_child_item, parent, false);
        }
        AlarmDetailController.showAlarmInfo(convertView, getChild(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returns true so child rows can be clicked.
        return true;
    }
}
