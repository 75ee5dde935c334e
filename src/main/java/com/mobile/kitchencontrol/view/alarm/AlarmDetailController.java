/*
 * Detail screen shared by the alarm detail subclasses: it reads the AlarmInfo passed as the
 * alarmInfo extra and fills in its name, time, content and a formatted alarm id.
 * EnterpriseAlarmInfoAdapter reuses the same fill step, showAlarmInfo, for list rows, so both
 * layouts must carry the same text view ids.
 */
package com.mobile.kitchencontrol.view.alarm;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mobile.kitchencontrol.R;
import com.mobile.kitchencontrol.vo.AlarmInfo;

/**
 * 报警详情界面的基类：显示传入的AlarmInfo（"alarmInfo"）的名称、时间、内容和编号，标题取自清单
 */
public class AlarmDetailController extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_detail);
        AlarmInfo alarmInfo = (AlarmInfo) getIntent().getSerializableExtra("alarmInfo");
        // Without the extra the layout stays empty rather than failing.
        if (alarmInfo != null) {
            // The decor view lets the shared helper search the whole window.
            View view = getWindow().getDecorView();
            showAlarmInfo(view, alarmInfo);
            ((TextView) view.findViewById(R.id.txt_alarm_id)).setText(getString(R.string.alarm_id_format, alarmInfo.getAlarmId()));
        }
    }

    /**
     * 在含有alarm_child_item控件的界面中显示报警的名称、时间和内容
     */
    static void showAlarmInfo(View view, AlarmInfo alarmInfo) {
        ((TextView) view.findViewById(R.id.txt_alarm_name)).setText(alarmInfo.getAlarmName());
        ((TextView) view.findViewById(R.id.txt_alarm_time)).setText(alarmInfo.getAlarmTime());
        ((TextView) view.findViewById(R.id.txt_alarm_content)).setText(alarmInfo.getAlarmContent());
    }
}
