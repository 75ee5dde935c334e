/*
 * Shows one tab of alarm statistics for the logged-in user. It fetches that user's alarms for a
 * date range from the server, groups them into categories that depend on the user's role, and
 * shows them as a pie chart, a row of per-category counts and an expandable list whose entries
 * open detail screens. A request starts in getAlarmList and comes back through onStart, then
 * onSucceed or onFailed, then onFinish. onSucceed passes the body to checkAlarmListInfo, which
 * builds the grouped list and hands it to setAlarmDataList to feed the adapter, the chart and
 * showLegends. The shared field enterpriseAlarmList, the user's role and the flag mHasLoadedOnce
 * tie these together: lazyLoad fetches only while the fragment is prepared, visible and not yet
 * loaded, and a local broadcast can clear the flag so that the next lazyLoad fetches again.
 */
package com.mobile.kitchencontrol.view.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.mobile.kitchencontrol.R;
import com.mobile.kitchencontrol.base.CircleProgressBarView;
import com.mobile.kitchencontrol.base.NetWorkServer;
import com.mobile.kitchencontrol.macro.AppMacro;
import com.mobile.kitchencontrol.macro.AppURL;
import com.mobile.kitchencontrol.util.CommonUtil;
import com.mobile.kitchencontrol.util.DensityUtil;
import com.mobile.kitchencontrol.util.L;
import com.mobile.kitchencontrol.util.LoginUtils;
import com.mobile.kitchencontrol.util.T;
import com.mobile.kitchencontrol.util.TimeSelector;
import com.mobile.kitchencontrol.view.alarm.alarmcheck.AlarmCheckController;
import com.mobile.kitchencontrol.view.alarm.alarmlicense.LicenseExpiredController;
import com.mobile.kitchencontrol.view.alarm.alarmoffline.EnterpriseOfflineController;
import com.mobile.kitchencontrol.view.alarm.alarmrat.MfrmAlarmRatViewController;
import com.mobile.kitchencontrol.view.alarm.alarmtemp.AlarmTempController;
import com.mobile.kitchencontrol.view.alarm.inspectionrecord.InspectionDetailController;
import com.mobile.kitchencontrol.vo.AlarmInfo;
import com.mobile.kitchencontrol.vo.EnterpriseAlarm;
import com.mobile.kitchencontrol.vo.User;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment is its own click, list, scroll, header-delegate and network listener, so every
 * callback below works on the same fields; the alarm request comes back here tagged with
 * GET_ALARM_LIST.
 */
public class TabFragment extends PublicBaseFragment implements View.OnClickListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener,
        ExpandableListView.OnGroupExpandListener, AbsListView.OnScrollListener, AlarmExpandableListView.AlarmExpandableListViewDelegate, OnResponseListener {

    /**
     * Request code sent with the alarm-list request; onSucceed handles only responses that carry
     * this value and ignores all others.
     */
    private static final int GET_ALARM_LIST = 10;

    /**
     * Pattern for the date fields and for checkStartAndEndTime; getAlarmList appends a time of day
     * to each date, so the server always receives whole-day bounds.
     */
    public static final String FORMAT_DATE = "yyyy-MM-dd";

    private View view = null;
    private LinearLayout lawEnforcementAlarmLl;
    private TextView lawEnforcementAlarmTxt;
    private LinearLayout temperatureAndHumidityAlarmLl;
    private TextView temperatureAndHumidityAlarmTxt;
    private LinearLayout licenseExpiredAlarmLl;
    private TextView licenseExpiredAlarmTxt;
    private LinearLayout alarmCheckExpiredAlarmLl;
    private TextView alarmCheckExpiredAlarmTxt;
    private LinearLayout lawEnforcementWarningLl;
    private TextView lawEnforcementWarningTxt;
    private LinearLayout enterpriseOnlineRateAbnormalLl;
    private TextView enterpriseOnlineRateAbnormalTxt;

    private RelativeLayout alarmStartRl;
    private TextView alarmStartTime;
    private RelativeLayout alarmEndRl;
    private TextView alarmEndTime;
    private Button checkBtn;
    private CircleProgressBarView circleProgressBarView;
    private TextView noDataTv;
    private LinearLayout alarmSizeDataLl;
    private LinearLayout mChartLl;
    private AlarmExpandableListView expandablelistview;

    /**
     * Number of raw entries in the last response's content array, counted before grouping;
     * setAlarmDataList treats zero as "no data".
     */
    private int dataSize;

    /**
     * Grouped alarms last passed to setAlarmDataList: one entry per category in a fixed,
     * role-dependent order, empty categories included. The adapter, the pie colours, the count
     * rows and the click handlers all index into it, so a group position in the list is also a
     * position here.
     */
    private List<EnterpriseAlarm> enterpriseAlarmList;
    /**
     * Set once the views and listeners exist; lazyLoad refuses to run before then, so it never
     * reads the date fields while they are null.
     */
    private boolean isPrepared;
    /**
     * onFinish sets this after every request, successful or not, so later visibility changes do
     * not refetch; only the refresh broadcast clears it.
     */
    private boolean mHasLoadedOnce;

    private TimeSelector timeSelector;
    private PieChart mChart;
    private View headerView;
    private EnterpriseAlarmInfoAdapter adapter;
    /**
     * Tag attached to every alarm request so that onDestroy can cancel all pending ones together.
     */
    private Object cancelObject = new Object();
    private BroadcastReceiver refreshReceiver;

    private User user;
    /**
     * Filter value from the fragment's arguments, sent to the server as operateStatus.
     */
    private int typeId;

    /**
     * Stores typeId in the arguments bundle so that it survives re-creation of the fragment;
     * onCreateViewFunc reads it back.
     */
    public static TabFragment newInstance(int typeId) {
        Bundle bundle = new Bundle();
        bundle.putInt("typeId", typeId);
        TabFragment tabFragment = new TabFragment();
        tabFragment.setArguments(bundle);
        return tabFragment;
    }

    /**
     * The arguments are read in onCreateViewFunc instead, so nothing happens here.
     */
    @Override
    protected void getBundleData() {

    }

    @Override
    protected View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No parent is given, so the container plays no part in the layout parameters of the
        // inflated root.
        view = inflater.inflate(R.layout.tab_fragment, null);
        // The order here matters. initView fills both date fields with today's date and
        // addListener wires the controls before isPrepared is set. typeId and user are read before
        // lazyLoad, which needs all of them to build the first request.
        initView();
        addListener();
        isPrepared = true;
        typeId = getArguments().getInt("typeId");
        user = LoginUtils.getUserInfo(getActivity());
        // First fetch for this view; it returns at once if the fragment is not visible yet, and
        // onResume tries again later.
        lazyLoad();
        //接收通知
        LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        // Only broadcasts with this action reach the receiver; the receiver is kept in
        // refreshReceiver so that onDestroyView can unregister it.
        IntentFilter mRefreshBroadcastReceiverFilter = new IntentFilter("com.mobile.kitchencontrol.view.alarm");
        mLocalBroadcastManager.registerReceiver(refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    // A missing extra reads as false, which sets mHasLoadedOnce to true and blocks
                    // reloading; only an explicit true clears the flag. The receiver does not
                    // fetch by itself; the next lazyLoad call, such as the one in onResume, does.
                    boolean refresh = bundle.getBoolean("isNeedRefresh");
                    mHasLoadedOnce = !refresh;
                }
            }
        }, mRefreshBroadcastReceiverFilter);
        return view;
    }

    @Override
    protected void lazyLoad() {
        // All three conditions must allow the fetch, so it runs at most once per load cycle:
        // mHasLoadedOnce stays set after the request finishes until a refresh broadcast clears it.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        // Without a logged-in user there is no server address or role, so nothing is requested and
        // the view keeps its current state.
        if (null == user) {
            return;
        }
        // The dates shown on screen form the query range; on the first load both are today, which
        // gives a single-day range.
        String startTime = alarmStartTime.getText().toString().trim();
        String endTime = alarmEndTime.getText().toString().trim();
        getAlarmList(user.getUserID(), startTime, endTime, user.getRoleType(), user.getConpanyId(), typeId);
    }

    @Override
    public void onResume() {
        // Catches the case where the fragment became visible after onCreateViewFunc ran, or where
        // a refresh broadcast arrived while the fragment was in the background.
        super.onResume();
        //未加载数据，则加载数据
        lazyLoad();
    }

    /**
     * Looks up every view in the inflated layout and sets the defaults; it must run before any
     * other method touches these fields.
     */
    private void initView() {
        mChart = (PieChart) view.findViewById(R.id.spread_pie_chart);
        // An empty no-data text keeps the chart blank between clearing and receiving new data,
        // instead of drawing the library's placeholder.
        mChart.setNoDataText("");
        mChartLl = (LinearLayout) view.findViewById(R.id.alarm_middle_sharp);
        alarmStartRl = (RelativeLayout) view.findViewById(R.id.rl_alarm_start_time);
        alarmEndRl = (RelativeLayout) view.findViewById(R.id.rl_alarm_end_time);
        checkBtn = (Button) view.findViewById(R.id.btn_check);
        alarmStartTime = (TextView) view.findViewById(R.id.txt_starttime);
        alarmEndTime = (TextView) view.findViewById(R.id.txt_endtime);
        circleProgressBarView = (CircleProgressBarView) view.findViewById(R.id.alarm_list_circle);
        noDataTv = (TextView) view.findViewById(R.id.no_data_text);
        alarmSizeDataLl = (LinearLayout) view.findViewById(R.id.ll_alarm_size_data);
        lawEnforcementAlarmLl = (LinearLayout) view.findViewById(R.id.ll_law_enforcement_alarm);
        lawEnforcementAlarmTxt = (TextView) view.findViewById(R.id.txt_law_enforcement_alarm);
        temperatureAndHumidityAlarmLl = (LinearLayout) view.findViewById(R.id.ll_temperature_and_humidity_alarm);
        temperatureAndHumidityAlarmTxt = (TextView) view.findViewById(R.id.txt_temperature_and_humidity_alarm);
        licenseExpiredAlarmLl = (LinearLayout) view.findViewById(R.id.ll_license_expired_alarm);
        licenseExpiredAlarmTxt = (TextView) view.findViewById(R.id.txt_license_expired_alarm);
        alarmCheckExpiredAlarmLl = (LinearLayout) view.findViewById(R.id.ll_alarm_check_expired_alarm);
        alarmCheckExpiredAlarmTxt = (TextView) view.findViewById(R.id.txt_alarm_check_expired_alarm);
        lawEnforcementWarningLl = (LinearLayout) view.findViewById(R.id.ll_law_enforcement_warning);
        lawEnforcementWarningTxt = (TextView) view.findViewById(R.id.txt_law_enforcement_warning);
        enterpriseOnlineRateAbnormalLl = (LinearLayout) view.findViewById(R.id.ll_alarm_enterprise_online_rate_abnormal);
        enterpriseOnlineRateAbnormalTxt = (TextView) view.findViewById(R.id.txt_alarm_enterprise_online_rate_abnormal);
        expandablelistview = (AlarmExpandableListView) view.findViewById(R.id.expandablelistview);
        // Removes the default expand arrow; onGroupClick opens and closes the groups instead.
        expandablelistview.setGroupIndicator(null);
        expandablelistview.setOnScrollListener(this);
        expandablelistview.setAlarmExpandableListViewDelegate(this);

        Calendar c = Calendar.getInstance();
        // Both fields start at today's date, so the first query covers one day.
        alarmStartTime.setText(CommonUtil.format(c.getTimeInMillis(), FORMAT_DATE));
        alarmEndTime.setText(CommonUtil.format(c.getTimeInMillis(), FORMAT_DATE));
        // The selector allows dates from the constant start up to ten 365-day years after now:
        // 3600 × 365 × 24 × 1000 × 10 ms = 315,360,000,000 ms added to the current time. The 3600L
        // literal keeps the product in long arithmetic, since the result exceeds the int range.
        timeSelector = new TimeSelector(getActivity(), null,
                AppMacro.TIME_START, CommonUtil.format(c.getTimeInMillis() + 3600L * 365 * 24 * 1000 * 10, FORMAT_DATE)); // 逐一指定起始时间
        // The header is inflated against the list for its layout parameters but not attached; the
        // list draws it as a pinned group header, and onScroll keeps it up to date.
        headerView = getLayoutInflater().inflate(R.layout.group_item, expandablelistview, false);
        //设置标题的固定显示
        expandablelistview.setHeaderView(headerView);
    }

    /**
     * 饼状图
     *
     * @param pieChart
     * @param alarmInfoList
     */
    private void setPieChart(PieChart pieChart, List<EnterpriseAlarm> alarmInfoList) {
        // 控制饼状图的外边距
        pieChart.setExtraOffsets(-5.f, 5.f, 5.f, 5.f);
        //不显示描述
        Description desc = new Description();
        // The library's description label is switched off, so the chart shows only the slices and
        // their percentages.
        desc.setEnabled(false);
        pieChart.setDescription(desc);
        // 不显示图例，改用自定义的统计视图
        Legend mLegend = pieChart.getLegend();
        // The library legend stays hidden. showLegends fills the fragment's own count rows
        // instead, taking the numbers from enterpriseAlarmList rather than from the chart data.
        mLegend.setEnabled(false);
        mLegend.setWordWrapEnabled(true);
        showLegends();
        //饼图不宣许旋转
        pieChart.setRotationEnabled(false);
        // One slice per group in the list passed in, valued at that group's alarm count;
        // setAlarmDataList passes only non-empty groups, so no zero-sized slice appears. Example:
        // counts 2, 1 and 1 give slices of 50%, 25% and 25% once percent values are enabled below.
        ArrayList<PieEntry> mList = new ArrayList<PieEntry>();
        for (int i = 0; i < alarmInfoList.size(); i++) {
            mList.add(new PieEntry(alarmInfoList.get(i).getList().size(), i));
        }
        PieDataSet mDataSet = new PieDataSet(mList, "");
        //设置饼块之间的间隔
        mDataSet.setSliceSpace(1f);
        mDataSet.setValueTextSize(8f);
        mDataSet.setValueTextColor(Color.BLACK);
        LargeValueFormatter formatter = new LargeValueFormatter();
        formatter.setAppendix("");
        PercentFormatter percentFormatter = new PercentFormatter();
        // The percent formatter, together with setUsePercentValues, makes each slice label show
        // its share of the total rather than its count.
        mDataSet.setValueFormatter(percentFormatter);
        mDataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE); //外面显示百分比
        ArrayList<Integer> colors = new ArrayList<Integer>();
        // Colours come from walking the full enterpriseAlarmList and skipping empty groups, the
        // same rule setAlarmDataList uses to build the slice list, so the n-th colour lands on the
        // n-th slice. Each category keeps a fixed colour, so its colour does not change when other
        // categories are empty.
        for (int i = 0; i < enterpriseAlarmList.size(); i++) {
            // The set of categories depends on the role: five for company users and three for
            // regulatory users. ALARM_TEMP and ALARM_OFFLINE share a colour, but never within the
            // same role.
            if (user.getRoleType() == AppMacro.USER_ROLE_COMPANY) {
                if (enterpriseAlarmList.get(i).getAlarmType() == AppMacro.ALARM_RAT
                        && enterpriseAlarmList.get(i).getList().size() > 0) {
                    colors.add(Color.parseColor("#ffbf25"));
                } else if (enterpriseAlarmList.get(i).getAlarmType() == AppMacro.ALARM_TEMP
                        && enterpriseAlarmList.get(i).getList().size() > 0) {
                    colors.add(Color.parseColor("#3ac5ff"));
                } else if (enterpriseAlarmList.get(i).getAlarmType() == AppMacro.ALARM_LICENSE_ALL
                        && enterpriseAlarmList.get(i).getList().size() > 0) {
                    colors.add(Color.parseColor("#4b72fd"));
                } else if (enterpriseAlarmList.get(i).getAlarmType() == AppMacro.ALARM_CHECK_ALL
                        && enterpriseAlarmList.get(i).getList().size() > 0) {
                    colors.add(Color.parseColor("#0ecba6"));
                } else if (enterpriseAlarmList.get(i).getAlarmType() == AppMacro.ALARM_INSPECTION
                        && enterpriseAlarmList.get(i).getList().size() > 0) {
                    colors.add(Color.parseColor("#f67658"));
                }
            } else if (user.getRoleType() == AppMacro.USER_ROLE_REGULATORY) {
                if (enterpriseAlarmList.get(i).getAlarmType() == AppMacro.ALARM_LICENSE_ALL
                        && enterpriseAlarmList.get(i).getList().size() > 0) {
                    colors.add(Color.parseColor("#4b72fd"));
                } else if (enterpriseAlarmList.get(i).getAlarmType() == AppMacro.ALARM_OFFLINE
                        && enterpriseAlarmList.get(i).getList().size() > 0) {
                    colors.add(Color.parseColor("#3ac5ff"));
                } else if (enterpriseAlarmList.get(i).getAlarmType() == AppMacro.ALARM_CHECK_ALL
                        && enterpriseAlarmList.get(i).getList().size() > 0) {
                    colors.add(Color.parseColor("#0ecba6"));
                }
            }
        }
        mDataSet.setColors(colors);
        PieData mData = new PieData(mDataSet);
        pieChart.setData(mData);
        pieChart.setDrawEntryLabels(false); // 是否在饼块上显示名字
        pieChart.setUsePercentValues(true);  //是否使用百分比显示
        pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Selecting a slice writes the entry's raw y value, which is the group's alarm
                // count, as a whole number into the centre of the chart; setAlarmDataList clears
                // this text whenever new data arrives.
                mChart.setCenterText((int) e.getY() + "");
            }

            @Override
            public void onNothingSelected() {

            }
        });
        //设置动画
        pieChart.animateY(2000);
        //刷新
        pieChart.invalidate();
    }

    //随机生成一个颜色
    private int getArgb() {
        // Each colour channel is drawn from 0 to 255, always with full opacity.
        Random mRandom = new Random();
        return Color.argb(255, mRandom.nextInt(256), mRandom.nextInt(256),
                mRandom.nextInt(256));
    }

    /**
     * set alarm statics view visibility status
     */
    private void setViewVisibility() {
        // Company users get five count rows, shifted 25 dp from the left. Regulatory users get
        // three rows with no margin. For any other role, visibility and margin are left as they
        // are.
        if (user.getRoleType() == AppMacro.USER_ROLE_COMPANY) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) alarmSizeDataLl.getLayoutParams();
            layoutParams.leftMargin = DensityUtil.dip2px(getActivity(), 25);
            alarmSizeDataLl.setLayoutParams(layoutParams);
            lawEnforcementAlarmLl.setVisibility(View.VISIBLE);
            temperatureAndHumidityAlarmLl.setVisibility(View.VISIBLE);
            licenseExpiredAlarmLl.setVisibility(View.VISIBLE);
            alarmCheckExpiredAlarmLl.setVisibility(View.VISIBLE);
            lawEnforcementWarningLl.setVisibility(View.VISIBLE);
            enterpriseOnlineRateAbnormalLl.setVisibility(View.GONE);
        } else if (user.getRoleType() == AppMacro.USER_ROLE_REGULATORY) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) alarmSizeDataLl.getLayoutParams();
            layoutParams.leftMargin = DensityUtil.dip2px(getActivity(), 0);
            alarmSizeDataLl.setLayoutParams(layoutParams);
            lawEnforcementAlarmLl.setVisibility(View.GONE);
            temperatureAndHumidityAlarmLl.setVisibility(View.GONE);
            licenseExpiredAlarmLl.setVisibility(View.VISIBLE);
            alarmCheckExpiredAlarmLl.setVisibility(View.VISIBLE);
            lawEnforcementWarningLl.setVisibility(View.GONE);
            enterpriseOnlineRateAbnormalLl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 展示无数据信息
     *
     * @param flag
     */
    public void showNoDataMessage(int flag) {
        // Error and zero-data results look the same to the user: the chart, the count rows and the
        // list are hidden and only the no-data text shows. A flag that matches no case changes
        // nothing.
        switch (flag) {
            case AppMacro.REQUEST_ERROR:
                mChart.setVisibility(View.GONE);
                alarmSizeDataLl.setVisibility(View.GONE);
                expandablelistview.setVisibility(View.GONE);
                noDataTv.setVisibility(View.VISIBLE);
                break;
            case AppMacro.REQUEST_ZERO_DATA:
                mChart.setVisibility(View.GONE);
                alarmSizeDataLl.setVisibility(View.GONE);
                expandablelistview.setVisibility(View.GONE);
                noDataTv.setVisibility(View.VISIBLE);
                break;
            case AppMacro.REQUEST_DATA:
                mChart.setVisibility(View.VISIBLE);
                alarmSizeDataLl.setVisibility(View.VISIBLE);
                expandablelistview.setVisibility(View.VISIBLE);
                noDataTv.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 设置ListView数据
     *
     * @param enterpriseAlarms
     */
    public void setAlarmDataList(List<EnterpriseAlarm> enterpriseAlarms) {
        //无数据
        if (dataSize == 0 || enterpriseAlarms.size() <= 0) {
            // The error state is shown when the response had no entries, or when no groups were
            // built because the role is neither company nor regulatory. enterpriseAlarmList and
            // the adapter then keep their previous contents.
            showNoDataMessage(AppMacro.REQUEST_ERROR);
            return;
        }
        // The new list replaces the shared field before the adapter, count rows, colours and click
        // handlers read it.
        enterpriseAlarmList = enterpriseAlarms;
        // The adapter is created once per view and refilled afterwards; onDestroyView resets it so
        // that a re-created view gets a new adapter bound to its own list.
        if (adapter == null) {
            adapter = new EnterpriseAlarmInfoAdapter(getActivity(), enterpriseAlarmList);
            expandablelistview.setAdapter(adapter);
        } else {
            adapter.updataList(enterpriseAlarmList);
            adapter.notifyDataSetChanged();
        }
        //饼状图操作
        int num = 0;
        // Empty groups stay in the list view but are left out of the chart. Example: company
        // counts 0, 2, 1, 0 and 1 keep five list groups and give three slices.
        List<EnterpriseAlarm> nonEmptyAlarmList = new ArrayList<>();
        for (int i = 0; i < enterpriseAlarmList.size(); i++) {
            if (enterpriseAlarmList.get(i).getList().size() == 0) {
                continue;
            } else {
                nonEmptyAlarmList.add(enterpriseAlarmList.get(i));
                num++;
            }
        }
        // All groups can be empty when the response only held alarm types that match no category
        // for this role; the zero-data view is shown then.
        if (num == 0) {
            //没有项，无数据
            showNoDataMessage(AppMacro.REQUEST_ZERO_DATA);
        } else {
            if (null == mChart) {
                L.e("mChart == null");
            } else {
                showNoDataMessage(AppMacro.REQUEST_DATA);
                // Clearing first drops the old data, and any centre text from an earlier
                // selection, before the new chart is built.
                mChart.clear();
                mChart.setCenterText("");
                setPieChart(mChart, nonEmptyAlarmList);
            }
        }
    }

    /**
     * 创建饼状图
     *
     * @param chart
     * @param mPieData
     * @param alarmInfoList
     */
    private void showChart(PieChart chart, PieData mPieData, List<EnterpriseAlarm> alarmInfoList) {
        // Replaces the mChart field with the given chart, so later updates go to it, then styles
        // it as a ring with centre text and the first slice drawn from -90 degrees.
        mChart = chart;
        // 设置饼图旋转的角度，第一个扇形的位置
        chart.setRotationAngle(-90);
        // // 设置饼图空洞的半径
        chart.setHoleRadius(36);
        // 设置饼图透明环的半径
        chart.setTransparentCircleRadius(36);
        //设置描述
        Description desc = new Description();
        chart.setDescription(desc);
        // 设置饼图中间的描述
        chart.setDrawCenterText(true);
        chart.setCenterTextSize(16);
        // 饼图中间显示空洞
        chart.setDrawHoleEnabled(true);
        // 设置饼图透明环的透明度
        chart.setTransparentCircleAlpha(110);
        //饼图不宣许旋转
        chart.setRotationEnabled(false);
        // // 设置饼图距离上下左右的偏移量
        chart.setExtraOffsets(0, 0, 0, 0);
        chart.animateXY(0, 0);
        // // 设置饼图数据显示的样式
        chart.setUsePercentValues(true);
        chart.setDrawSliceText(false);
        //饼图内不显示文字描述
        chart.setDrawEntryLabels(false); // 是否在饼块上显示名字
        // 设置显示百分号
        chart.setUsePercentValues(true);   //是否使用百分比显示
        //点击选中的某个饼图块的监听器
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, Highlight h) {
            }

            @Override
            public void onNothingSelected() {

            }
        });
        // Clears any highlighted slice left over from earlier data.
        chart.highlightValues(null);
        // 设置饼状图动画
        chart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
        Legend mLegend = chart.getLegend(); // 设置比例图标示，就是那个一组y的LegendEntry
        mLegend.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_CENTER);
        // The legend is disabled, so the position, spacing and form settings below only take
        // effect if it is enabled again.
        mLegend.setEnabled(false);
        mLegend.setXEntrySpace(0f);// 设置图例项之间的水平距离
        mLegend.setYEntrySpace(5f);
        mLegend.setXOffset(60f);
        mLegend.setYOffset(0f);
        mLegend.setForm(Legend.LegendForm.SQUARE);
        mLegend.setTextSize(13f);

        // Data is set only after all styling, then the chart is redrawn and the custom count rows
        // are refreshed from enterpriseAlarmList.
        chart.setData(mPieData);
        chart.invalidate();
        showLegends();
    }

    /**
     * 展示报警类型统计结果
     */
    private void showLegends() {
        if (null == enterpriseAlarmList || enterpriseAlarmList.size() >= 0) {
            // The role decides which count rows are visible before their texts are filled.
            setViewVisibility();
            for (int i = 0; i < enterpriseAlarmList.size(); i++) {
                if (user.getRoleType() == AppMacro.USER_ROLE_COMPANY) {
                    if (enterpriseAlarmList.get(i).getAlarmType() == AppMacro.ALARM_RAT) {
                        // Each row shows the caption, two spaces and the group size; a group of 3
                        // alarms shows its caption followed by "  3". Empty categories show 0,
                        // because the loop walks every group.
                        lawEnforcementAlarmTxt.setText(getResources().getString(R.string.law_enforcement_alarm) + "  " + enterpriseAlarmList.get(i).getList().size());
                    } else if (enterpriseAlarmList.get(i).getAlarmType() == AppMacro.ALARM_TEMP) {
                        temperatureAndHumidityAlarmTxt.setText(getResources().getString(R.string.temperature_and_humidity_alarm) + "  " + enterpriseAlarmList.get(i).getList().size());
                    } else if (enterpriseAlarmList.get(i).getAlarmType() == AppMacro.ALARM_LICENSE_ALL) {
                        licenseExpiredAlarmTxt.setText(getResources().getString(R.string.license_expired_alarm) + "  " + enterpriseAlarmList.get(i).getList().size());
                    } else if (enterpriseAlarmList.get(i).getAlarmType() == AppMacro.ALARM_CHECK_ALL) {
                        alarmCheckExpiredAlarmTxt.setText(getResources().getString(R.string.alarm_check_expired_alarm) + "  " + enterpriseAlarmList.get(i).getList().size());
                    } else if (enterpriseAlarmList.get(i).getAlarmType() == AppMacro.ALARM_INSPECTION) {
                        lawEnforcementWarningTxt.setText(getResources().getString(R.string.law_enforcement_warning) + "  " + enterpriseAlarmList.get(i).getList().size());
                    }
                } else if (user.getRoleType() == AppMacro.USER_ROLE_REGULATORY) {
                    if (enterpriseAlarmList.get(i).getAlarmType() == AppMacro.ALARM_LICENSE_ALL) {
                        licenseExpiredAlarmTxt.setText(getResources().getString(R.string.license_expired_alarm) + "  " + enterpriseAlarmList.get(i).getList().size());
                    } else if (enterpriseAlarmList.get(i).getAlarmType() == AppMacro.ALARM_OFFLINE) {
                        // Regulatory users reuse the license and check rows, the check row with a
                        // different caption resource, and the online-rate row shows their offline
                        // alarms.
                        enterpriseOnlineRateAbnormalTxt.setText(getResources().getString(R.string.alarm_enterprise_online_rate_abnormal)+"  " + enterpriseAlarmList.get(i).getList().size());
                    } else if (enterpriseAlarmList.get(i).getAlarmType() == AppMacro.ALARM_CHECK_ALL) {
                        alarmCheckExpiredAlarmTxt.setText(getResources().getString(R.string.alarm_enterprise_checkself_abnormal) + "  "+ enterpriseAlarmList.get(i).getList().size());
                    }
                }

            }
        }
    }

    /**
     * 饼状图数据设置(饼上的文字说明)
     */
    private PieData getPieData(List<EnterpriseAlarm> alarminfolist) {
        // Builds one slice per group in alarminfolist, valued at its alarm count; the labels join
        // caption and count, so a caption with 4 alarms becomes the caption followed by "4".
        ArrayList<String> xValues = new ArrayList<>();        //xVals用来表示每个饼块上的内容
        ArrayList<PieEntry> yValues = new ArrayList<>();    //yVals用来表示封装每个饼块的实际数据
        // 饼图数据
        int i = 0;
        while (i < alarminfolist.size()) {
            String string = alarminfolist.get(i).getAlarmCaption();//饼块上的文字
            string += alarminfolist.get(i).getList().size();
            xValues.add(string);
            yValues.add(new PieEntry(alarminfolist.get(i).getList().size(), i));//饼图上的百分比
            i++;
        }
        //y轴的集合
        PieDataSet pieDataSet = new PieDataSet(yValues, ""/*显示在比例图上*/);
        pieDataSet.setSliceSpace(0f); //设置个饼状图之间的距离
        pieDataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE); //外面显示百分比
        // Converts 5 dp to pixels: densityDpi / 160 is the density scale, so at 480 dpi a selected
        // slice moves out 5 × 3 = 15 px.
        float px = 5 * (getResources().getDisplayMetrics().densityDpi / 160f);
        pieDataSet.setSelectionShift(px); //设置被选择区域的大小
        // 遍历每个饼图块，为每个饼状块设置不同的颜色
        ArrayList<Integer> colors = new ArrayList<Integer>();
        // Colours come from enterpriseAlarmList with empty groups skipped, the same way as in
        // setPieChart.
        for (int j = 0; j < enterpriseAlarmList.size(); j++) {
            if (user.getRoleType() == AppMacro.USER_ROLE_COMPANY) {
                if (enterpriseAlarmList.get(j).getAlarmType() == AppMacro.ALARM_RAT
                        && enterpriseAlarmList.get(j).getList().size() > 0) {
                    colors.add(Color.parseColor("#ffbf25"));
                } else if (enterpriseAlarmList.get(j).getAlarmType() == AppMacro.ALARM_TEMP
                        && enterpriseAlarmList.get(j).getList().size() > 0) {
                    colors.add(Color.parseColor("#3ac5ff"));
                } else if (enterpriseAlarmList.get(j).getAlarmType() == AppMacro.ALARM_LICENSE_ALL
                        && enterpriseAlarmList.get(j).getList().size() > 0) {
                    colors.add(Color.parseColor("#4b72fd"));
                } else if (enterpriseAlarmList.get(j).getAlarmType() == AppMacro.ALARM_CHECK_ALL
                        && enterpriseAlarmList.get(j).getList().size() > 0) {
                    colors.add(Color.parseColor("#0ecba6"));
                } else if (enterpriseAlarmList.get(j).getAlarmType() == AppMacro.ALARM_INSPECTION
                        && enterpriseAlarmList.get(j).getList().size() > 0) {
                    colors.add(Color.parseColor("#f67658"));
                }
            } else if (user.getRoleType() == AppMacro.USER_ROLE_REGULATORY) {
                if (enterpriseAlarmList.get(j).getAlarmType() == AppMacro.ALARM_LICENSE_ALL
                        && enterpriseAlarmList.get(j).getList().size() > 0) {
                    colors.add(Color.parseColor("#4b72fd"));
                } else if (enterpriseAlarmList.get(j).getAlarmType() == AppMacro.ALARM_OFFLINE
                        && enterpriseAlarmList.get(j).getList().size() > 0) {
                    colors.add(Color.parseColor("#3ac5ff"));
                } else if (enterpriseAlarmList.get(j).getAlarmType() == AppMacro.ALARM_CHECK_ALL
                        && enterpriseAlarmList.get(j).getList().size() > 0) {
                    colors.add(Color.parseColor("#0ecba6"));
                }
            }
        }
        pieDataSet.setColors(colors);
        pieDataSet.setSliceSpace(1f);//设置相邻两个的距离
        PieData pieData = new PieData(pieDataSet);
        // The data is set on mChart here as well as returned; the text settings made after this
        // call apply to the same object the chart already holds.
        mChart.setData(pieData);
        pieData.setValueTextSize(11f);
        pieData.setValueFormatter(new PercentFormatter());
        pieData.setValueTextColor(Color.WHITE);
        return pieData;
    }

    /**
     * The two date rows and the query button share onClick; group and child events go to the list
     * handlers below.
     */
    private void addListener() {
        alarmStartRl.setOnClickListener(this);
        alarmEndRl.setOnClickListener(this);
        checkBtn.setOnClickListener(this);
        expandablelistview.setOnChildClickListener(this);
        expandablelistview.setOnGroupClickListener(this);
        expandablelistview.setOnGroupExpandListener(this);
    }

    public String getStartTime() {
        // Returns the date as shown on screen, trimmed; the query sends exactly this string plus a
        // time of day.
        return alarmStartTime.getText().toString().trim();
    }

    public String getEndTime() {
        return alarmEndTime.getText().toString().trim();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //时间选择
            case R.id.rl_alarm_start_time:
                // The selector writes the chosen date into the text view it is given.
                timeSelector.show(alarmStartTime);
                break;
            case R.id.rl_alarm_end_time:
                timeSelector.show(alarmEndTime);
                break;
            case R.id.btn_check:
                String startTime = getStartTime();
                String endTime = getEndTime();
                // If either date is empty, the query is blocked and a prompt is shown.
                if (startTime.isEmpty() || endTime.isEmpty()) {
                    T.showShort(context, R.string.please_select_alarm_time);
                    return;
                }
                // true means the start is after the end. Equal dates pass and give a single-day
                // query. Unlike lazyLoad, this button always fetches, whatever the value of
                // mHasLoadedOnce.
                if (checkStartAndEndTime(startTime, endTime)) {
                    T.showShort(context, R.string.alarm_input_time_rage);
                    return;
                }
                if (null != user) {
                    // A missing user blocks the query without any message.
                    getAlarmList(user.getUserID(), startTime, endTime, user.getRoleType(), user.getConpanyId(), typeId);
                }
                break;
        }
    }

    /**
     * get alarm list data
     *
     * @param userId
     * @param startTime
     * @param endTime
     * @param roleType
     * @param enterpriseId
     * @param operateStatus
     */
    private void getAlarmList(String userId, String startTime, String endTime, int roleType, String enterpriseId, int
            operateStatus) {
        // The URL is built on each call from the user's server IP and port and the fixed service
        // path.
        String alarmListURL = "http://" + user.getServerIp() + ":" + user.getServerPort() + AppURL.WEB_SERVICE_NAME + AppURL.GET_ALL_ALARM_LIST;
        NetWorkServer netWork = NetWorkServer.getInstance();
        Request<String> request = new StringRequest(alarmListURL);
        // The shared cancel sign lets onDestroy drop this request if it is still pending.
        request.setCancelSign(cancelObject);
        request.add("needCount", false);
        request.add("userId", userId);
        // Start and end of day make both whole days part of the range: the same date for start and
        // end covers 00:00:00 to 23:59:59 of that day.
        request.add("startTime", startTime + " 00:00:00");
        request.add("endTime", endTime + " 23:59:59");
        request.add("roleType", roleType);
        request.add("relationId", enterpriseId);
        // The tab's typeId is sent as operateStatus, so each tab asks for a different filter of
        // the same alarm list.
        request.add("operateStatus", operateStatus);
        // Callbacks come back to this fragment tagged GET_ALARM_LIST: onStart shows the spinner,
        // then onSucceed or onFailed runs, and onFinish hides the spinner and marks the data as
        // loaded.
        netWork.add(GET_ALARM_LIST, request, this);
    }

    /**
     * check start and end time
     *
     * @param startTime
     * @param endTime
     * @return
     */
    public boolean checkStartAndEndTime(String startTime, String endTime) {
        // Both strings must match yyyy-MM-dd; a new formatter is created on each call.
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_DATE);
        try {
            Date start = sdf.parse(startTime);
            Date end = sdf.parse(endTime);
            // Returns true only when the start is strictly later than the end, such as a start one
            // day after the end.
            if (start.getTime() > end.getTime()) {
                return true;
            }
        } catch (ParseException e) {
            // A string that cannot be parsed is logged and the method returns false, so such input
            // does not block the query.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 点击child事件
     * 报警类型1、2、9、10 跳转到证件失效报警详情界面
     * 报警类型3 跳转到企业离线详情界面
     * 报警类型4、5 跳转到抽查记录详情界面（仅roleType为2）
     * 报警类型6 跳转到巡检详情界面
     * 报警类型7 跳转到老鼠粘板报警详情界面
     * 报警类型8 跳转到温湿度超标报警详情界面
     *
     * @param parent
     * @param v
     * @param groupPosition
     * @param childPosition
     * @param id
     * @return
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Group and child positions map straight into enterpriseAlarmList, because the adapter was
        // built from the same list.
        EnterpriseAlarm alarm = enterpriseAlarmList.get(groupPosition);
        // A group with no alarms opens nothing, and the click is consumed.
        if (null == alarm || null == alarm.getList() || 0 >= alarm.getList().size()) {
            return true;
        }
        if (groupPosition > enterpriseAlarmList.size() || childPosition > enterpriseAlarmList.get(groupPosition).getList().size()) {
            //未加载完成页面，直接返回
            return true;
        }
        // For regulatory users the self-check group opens no detail screen; the click is consumed.
        if (enterpriseAlarmList.get(groupPosition).getAlarmType() == AppMacro.ALARM_CHECK_ALL) {
            if (user.getRoleType() == AppMacro.USER_ROLE_REGULATORY) {
                return true;
            }
        }
        final AlarmInfo alarmInfo = enterpriseAlarmList.get(groupPosition).getList().get(childPosition);
        if (null == alarmInfo) {
            return true;
        }
        // Each alarm type opens its own detail screen and passes the AlarmInfo as a serializable
        // extra under "alarmInfo".
        if (AppMacro.ALARM_LICENSE == alarmInfo.getAlarmtType() || AppMacro.ALARM_LICENSE_WARNING == alarmInfo.getAlarmtType() || AppMacro.ALARM_HEALTH_WARNING == alarmInfo.getAlarmtType() || AppMacro.ALARM_HEALTH == alarmInfo.getAlarmtType()) {
            //证件失效报警详情
            Intent intent = new Intent();
            intent.setClass(getActivity(), LicenseExpiredController.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("alarmInfo", alarmInfo);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (AppMacro.ALARM_OFFLINE == alarmInfo.getAlarmtType()) {
            //企业离线详情
            Intent intent = new Intent();
            intent.setClass(getActivity(), EnterpriseOfflineController.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("alarmInfo", alarmInfo);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (AppMacro.ALARM_CHECK_WARNING == alarmInfo.getAlarmtType() || AppMacro.ALARM_CHECK == alarmInfo.getAlarmtType()) {
            // Check alarms open details only for company users; for other roles nothing starts and
            // the method returns false.
            if (user.getRoleType() == AppMacro.USER_ROLE_COMPANY) {
                //抽查记录详情
                Intent intent = new Intent();
                intent.setClass(getActivity(), AlarmCheckController.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("alarmInfo", alarmInfo);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        } else if (AppMacro.ALARM_INSPECTION == alarmInfo.getAlarmtType()) {
            //巡检详情
            Intent intent = new Intent();
            intent.setClass(getActivity(), InspectionDetailController.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("alarmInfo", alarmInfo);
            // Only the inspection screen also gets the extra "from" set to 1.
            bundle.putInt("from",1);//标记从报警列表进入
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (AppMacro.ALARM_RAT == alarmInfo.getAlarmtType()) {
            //老鼠粘板处置报警详情
            Intent intent = new Intent();
            intent.setClass(getActivity(), MfrmAlarmRatViewController.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("alarmInfo", alarmInfo);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (AppMacro.ALARM_TEMP == alarmInfo.getAlarmtType()) {
            //温湿度超标报警详情
            Intent intent = new Intent();
            intent.setClass(getActivity(), AlarmTempController.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("alarmInfo", alarmInfo);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        // After a detail screen is started, returning false leaves the click unconsumed by this
        // handler.
        return false;
    }

    /**
     * 点击group事件
     * 展开时隐藏饼状图，收缩时显示饼状图
     *
     * @param parent
     * @param v
     * @param groupPosition
     * @param id
     * @return
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // The click is handled here and consumed by returning true. The chart area is hidden while
        // a group is open, giving the list more room, and shown again when the group closes;
        // onClickClose restores it too.
        if (parent.isGroupExpanded(groupPosition)) {
            //收缩展开的group
            parent.collapseGroup(groupPosition);
            mChartLl.setVisibility(View.VISIBLE);
        } else {
            //展开被点击的group
            parent.expandGroup(groupPosition, false);
            mChartLl.setVisibility(View.GONE);
        }
        return true;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // Collapses every other group so that at most one is open. This runs after expandGroup, so
        // the chart area stays hidden for the newly opened group.
        int len = enterpriseAlarmList.size();
        for (int x = 0; x < len; x++) {
            if (x != groupPosition) {
                expandablelistview.collapseGroup(x);
            }
        }
    }

    @Override
    public void onStart(int what) {
        // The spinner stays visible for the whole request; onFinish hides it after both success
        // and failure.
        circleProgressBarView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSucceed(int what, Response response) {
        switch (what) {
            case GET_ALARM_LIST:
                // A non-success HTTP code shows the error state and a toast, and the body is not
                // parsed.
                if (response.responseCode() != AppMacro.RESPONCESUCCESS) {
                    showNoDataMessage(AppMacro.REQUEST_ERROR);
                    T.showShort(getActivity(), R.string.alarm_list_get_failed);
                    return;
                }
                String result = (String) response.get();
                checkAlarmListInfo(result);
                break;
            default:
                break;
        }
    }

    private void checkAlarmListInfo(String result) {
        // An empty body counts as a failed load.
        if (TextUtils.isEmpty(result)) {
            showNoDataMessage(AppMacro.REQUEST_ERROR);
            T.showShort(getActivity(), R.string.alarm_list_get_failed);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Any value other than 0 is treated as a server-side failure. A missing "ret" key
            // throws, and the catch block shows the same error state.
            int ret = jsonObject.getInt("ret");
            if (0 != ret) {
                //请求数据失败
                showNoDataMessage(AppMacro.REQUEST_ERROR);
                T.showShort(getActivity(), R.string.alarm_list_get_failed);
                return;
            }
            //加载数据
            JSONArray jsonArray = jsonObject.getJSONArray("content");
            // Counted before grouping, so entries whose type matches no category still count here.
            dataSize = jsonArray.length();
            List<EnterpriseAlarm> enterpriseAlarmList = new ArrayList<>();
            EnterpriseAlarm lawEnforcementAlarm = null;
            EnterpriseAlarm tempAlarm = null;
            EnterpriseAlarm licenseAlarm = null;
            EnterpriseAlarm checkAlarm = null;
            EnterpriseAlarm warningAlarm = null;
            List<AlarmInfo> lawEnforcementAlarmInfoList = null;
            List<AlarmInfo> tempAlarmInfoList = null;
            List<AlarmInfo> licenseAlarmInfoList = null;
            List<AlarmInfo> checkAlarmInfoList = null;
            List<AlarmInfo> warningAlarmInfoList = null;
            // Buckets are created only for the two known roles; for any other role they stay null,
            // nothing is added and setAlarmDataList receives an empty list.
            if (user.getRoleType() == AppMacro.USER_ROLE_COMPANY) {
                lawEnforcementAlarm = new EnterpriseAlarm();
                tempAlarm = new EnterpriseAlarm();
                licenseAlarm = new EnterpriseAlarm();
                checkAlarm = new EnterpriseAlarm();
                warningAlarm = new EnterpriseAlarm();
                lawEnforcementAlarmInfoList = new ArrayList<>();
                tempAlarmInfoList = new ArrayList<>();
                licenseAlarmInfoList = new ArrayList<>();
                checkAlarmInfoList = new ArrayList<>();
                warningAlarmInfoList = new ArrayList<>();
            } else if (user.getRoleType() == AppMacro.USER_ROLE_REGULATORY) {
                // Regulatory users reuse the first three buckets for other categories.
                // lawEnforcementAlarm collects license and health alarms, tempAlarm collects
                // offline alarms and licenseAlarm collects check alarms, matching the setup after
                // the loop.
                lawEnforcementAlarm = new EnterpriseAlarm();
                tempAlarm = new EnterpriseAlarm();
                licenseAlarm = new EnterpriseAlarm();
                lawEnforcementAlarmInfoList = new ArrayList<>();
                tempAlarmInfoList = new ArrayList<>();
                licenseAlarmInfoList = new ArrayList<>();
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                // Every field read with getString or getInt is required; a single entry missing a
                // key aborts the whole parse into the catch block.
                JSONObject object = jsonArray.getJSONObject(i);
                AlarmInfo alarmInfo = new AlarmInfo();
                alarmInfo.setAlarmTime(object.getString("alarmTime"));
                alarmInfo.setAlarmtType(object.getInt("alarmTypeId"));
                alarmInfo.setAlarmName(object.getString("caption"));
                alarmInfo.setAlarmContent(object.getString("description"));
                alarmInfo.setViolationId(object.getString("relationId"));
                alarmInfo.setAlarmId(object.getString("id"));
                alarmInfo.setOperateStatus(object.getInt("operateStatus"));
                // Alarm types outside the role's categories are skipped, so they appear nowhere in
                // the list or the chart.
                if (user.getRoleType() == AppMacro.USER_ROLE_REGULATORY) {
                    if (AppMacro.ALARM_HEALTH_WARNING == alarmInfo.getAlarmtType() || AppMacro.ALARM_HEALTH == alarmInfo.getAlarmtType() || AppMacro.ALARM_LICENSE == alarmInfo.getAlarmtType() || AppMacro.ALARM_LICENSE_WARNING == alarmInfo.getAlarmtType()) {
                        //证件失效信息
                        lawEnforcementAlarmInfoList.add(alarmInfo);
                    } else if (AppMacro.ALARM_OFFLINE == alarmInfo.getAlarmtType()) {
                        //企业离线
                        tempAlarmInfoList.add(alarmInfo);
                    } else if (AppMacro.ALARM_CHECK_WARNING == alarmInfo.getAlarmtType() || AppMacro.ALARM_CHECK == alarmInfo.getAlarmtType()) {
                        //自查信息
                        licenseAlarmInfoList.add(alarmInfo);
                    }
                } else if (user.getRoleType() == AppMacro.USER_ROLE_COMPANY) {
                    if (AppMacro.ALARM_RAT == alarmInfo.getAlarmtType()) {
                        //执法报警信息
                        lawEnforcementAlarmInfoList.add(alarmInfo);
                    } else if (AppMacro.ALARM_TEMP == alarmInfo.getAlarmtType()) {
                        //温湿度超标信息
                        tempAlarmInfoList.add(alarmInfo);
                    } else if (AppMacro.ALARM_HEALTH_WARNING == alarmInfo.getAlarmtType() || AppMacro.ALARM_HEALTH == alarmInfo.getAlarmtType() || AppMacro.ALARM_LICENSE == alarmInfo.getAlarmtType() || AppMacro.ALARM_LICENSE_WARNING == alarmInfo.getAlarmtType()) {
                        //证件失效信息
                        licenseAlarmInfoList.add(alarmInfo);
                    } else if (AppMacro.ALARM_CHECK == alarmInfo.getAlarmtType() || AppMacro.ALARM_CHECK_WARNING == alarmInfo.getAlarmtType()) {
                        //抽查信息
                        checkAlarmInfoList.add(alarmInfo);
                    } else if (AppMacro.ALARM_INSPECTION == alarmInfo.getAlarmtType()) {
                        //执法预警信息
                        warningAlarmInfoList.add(alarmInfo);
                    }
                }
            }
            // Groups are added in a fixed order, which fixes their positions in the list.
            // showLegends, the chart colours and onChildClick test the alarm type set on each
            // group, not the bucket variable's name.
            if (user.getRoleType() == AppMacro.USER_ROLE_COMPANY) {
                lawEnforcementAlarm.setAlarmCaption(getResources().getString(R.string.law_enforcement_alarm));
                lawEnforcementAlarm.setList(lawEnforcementAlarmInfoList);
                lawEnforcementAlarm.setAlarmType(AppMacro.ALARM_RAT);
                enterpriseAlarmList.add(lawEnforcementAlarm);

                tempAlarm.setAlarmCaption(getResources().getString(R.string.temperature_and_humidity_alarm));
                tempAlarm.setList(tempAlarmInfoList);
                tempAlarm.setAlarmType(AppMacro.ALARM_TEMP);
                enterpriseAlarmList.add(tempAlarm);

                licenseAlarm.setAlarmCaption(getResources().getString(R.string.license_expired_alarm));
                licenseAlarm.setList(licenseAlarmInfoList);
                licenseAlarm.setAlarmType(AppMacro.ALARM_LICENSE_ALL);
                enterpriseAlarmList.add(licenseAlarm);

                checkAlarm.setAlarmCaption(getResources().getString(R.string.alarm_check_expired_alarm));
                checkAlarm.setList(checkAlarmInfoList);
                checkAlarm.setAlarmType(AppMacro.ALARM_CHECK_ALL);
                enterpriseAlarmList.add(checkAlarm);

                warningAlarm.setAlarmCaption(getResources().getString(R.string.law_enforcement_warning));
                warningAlarm.setList(warningAlarmInfoList);
                warningAlarm.setAlarmType(AppMacro.ALARM_INSPECTION);
                enterpriseAlarmList.add(warningAlarm);
            } else if (user.getRoleType() == AppMacro.USER_ROLE_REGULATORY) {
                lawEnforcementAlarm.setAlarmCaption(getResources().getString(R.string.license_expired_alarm));
                lawEnforcementAlarm.setList(lawEnforcementAlarmInfoList);
                lawEnforcementAlarm.setAlarmType(AppMacro.ALARM_LICENSE_ALL);
                enterpriseAlarmList.add(lawEnforcementAlarm);

                tempAlarm.setAlarmCaption(getResources().getString(R.string.alarm_enterprise_online_rate_abnormal));
                tempAlarm.setList(tempAlarmInfoList);
                tempAlarm.setAlarmType(AppMacro.ALARM_OFFLINE);
                enterpriseAlarmList.add(tempAlarm);

                licenseAlarm.setAlarmCaption(getResources().getString(R.string.alarm_enterprise_checkself_abnormal));
                licenseAlarm.setList(licenseAlarmInfoList);
                licenseAlarm.setAlarmType(AppMacro.ALARM_CHECK_ALL);
                enterpriseAlarmList.add(licenseAlarm);
            }
            // Hands the grouped list to setAlarmDataList, the one place that updates the adapter,
            // the chart and the count rows.
            setAlarmDataList(enterpriseAlarmList);
        } catch (Exception e) {
            //数据处理失败
            showNoDataMessage(AppMacro.REQUEST_ERROR);
            T.showShort(getActivity(), R.string.alarm_list_get_failed);
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed(int what, Response response) {
        // A network failure shows the same error state and toast as a bad response.
        showNoDataMessage(AppMacro.REQUEST_ERROR);
        T.showShort(getActivity(), R.string.alarm_list_get_failed);
    }

    @Override
    public void onFinish(int what) {
        circleProgressBarView.setVisibility(View.GONE);
        // Set after every request, including failed ones, so lazyLoad does not retry by itself.
        // The query button loads again, and a refresh broadcast lets the next lazyLoad fetch.
        mHasLoadedOnce = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next view registers its own receiver and needs an adapter of its own.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(refreshReceiver);
        adapter = null;
    }

    @Override
    public void onDestroy() {
        // Cancels every request still pending under this fragment's sign before the fragment is
        // destroyed.
        NetWorkServer.getInstance().cancelBySign(cancelObject);
        super.onDestroy();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Converts the first visible flat position into a packed group and child position, so the
        // pinned header can show the group currently at the top.
        long flatPos = this.expandablelistview.getExpandableListPosition(firstVisibleItem);
        int groupPosition = AlarmExpandableListView.getPackedPositionGroup(flatPos);
        int childPosition = AlarmExpandableListView.getPackedPositionChild(flatPos);
        // The child position is -1 when the top row is a group header itself, which lets the list
        // tell the two cases apart.
        this.expandablelistview.needShowHeedView(groupPosition, childPosition);
    }

    @Override
    public void onClickClose() {
        // The list's delegate calls this; it shows the chart area again, like the collapse branch
        // of onGroupClick.
        mChartLl.setVisibility(View.VISIBLE);
    }
}
