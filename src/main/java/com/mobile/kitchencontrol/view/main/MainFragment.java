/*
 * Runs the app's main screen: it loads the logged-in user, shows one of two bottom-tab sets
 * according to the user's role, and swaps tab fragments inside one container by hiding them all
 * and then adding or showing the chosen one. While it is being created it also starts a GPS flow
 * (permission, then system settings, then binding SendGpsLocalService) and asks the server for the
 * newest app version. The version reply is parsed, saved, and compared with the installed and
 * ignored versions, and it may open an update dialog. That dialog's buttons either record an
 * ignored version or queue an APK download. The selected tab is kept in a static field so onResume
 * can restore it, and two back presses within two seconds kill the process.
 */
package com.mobile.kitchencontrol.view.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.Process;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.kitchencontrol.R;
import com.mobile.kitchencontrol.base.CommomDialog;
import com.mobile.kitchencontrol.base.MyApplication;
import com.mobile.kitchencontrol.base.NetWorkServer;
import com.mobile.kitchencontrol.jpush.JPushController;
import com.mobile.kitchencontrol.macro.AppMacro;
import com.mobile.kitchencontrol.macro.AppURL;
import com.mobile.kitchencontrol.util.AppIgnoreVersionUtil;
import com.mobile.kitchencontrol.util.AppUtils;
import com.mobile.kitchencontrol.util.CompareAppVersion;
import com.mobile.kitchencontrol.util.GPSUtil;
import com.mobile.kitchencontrol.util.L;
import com.mobile.kitchencontrol.util.LoginUtils;
import com.mobile.kitchencontrol.util.StatusBarUtil;
import com.mobile.kitchencontrol.util.T;
import com.mobile.kitchencontrol.view.alarm.AlarmManagerController;
import com.mobile.kitchencontrol.view.main.restaurantManager.inspectionRecord.InspectionRecordController;
import com.mobile.kitchencontrol.view.main.restaurantManager.restaurantHome.RestaurantManagementController;
import com.mobile.kitchencontrol.view.mine.MineController;
import com.mobile.kitchencontrol.view.publicclient.companyList.MfrmPublicCompanyListController;
import com.mobile.kitchencontrol.view.publicclient.news.MfrmPublicInformationController;
import com.mobile.kitchencontrol.vo.User;
import com.mobile.kitchencontrol.vo.VersionInfo;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Although it is named like a fragment, this is the hosting activity. It is also its own tab click
 * listener, its own NoHttp response listener, and the listener for the update dialog's buttons.
 */
public class MainFragment extends FragmentActivity implements View.OnClickListener,
        OnResponseListener, CommomDialog.OnClickUpdateVersionDialogListener {
    /**
     * The "what" value passed to NetWorkServer.add; onSucceed switches on it to know that the
     * reply is the version query.
     */
    private static final int GET_APP_NEW_VERSION_TAG = 0;//获取服务器app的更新信息开启之自动更新的标识
    /**
     * Set in onCreate, so getInstanceActivity returns the activity that is running.
     */
    private static MainFragment instanceActivity;
    private LinearLayout restaurantLL, alarmInfoLL, advisoryLL, shopLL, enforcementLL, alarmLL,bottomLL;
    private RelativeLayout mineRL;
    /**
     * Static and reached only through the two static accessors below; nothing else in this class
     * reads it.
     */
    private static int currentInspoectionPage;

    /**
     * Static, so the value outlives this activity instance for the life of the process. It starts
     * at 0, which is FRAGEMENT_RESTAURANT, and onResume reselects whatever it holds.
     */
    private static int currentPage = 0;    //当前选中的选项卡
    /**
     * Time of the last back press that showed the quit prompt; 0 means no press is pending.
     */
    private long lastCall_ACTION_BACT_Time = 0;//上次按下返回键的时间
    private final long DOUBLE_CLICK_TIME_DELAY = 2000;//两次连续按下返回键最大时间差值，默认两秒
    /**
     * Attached to every request as its cancel sign, so onDestroy can drop all pending requests
     * with one cancelBySign call.
     */
    private Object cancelObject = new Object();
    private ImageView restaurantImg, allAlarmImg, adviseImg, mineImg, mineNewImg, inspectionRecordImg,
            shopImg, alarmImg;
    private TextView restaurantTxt, alarmInfoTxt, advisoryTxt, mineTxt, shopTxt, alarmTxt ,inspectionRecordTxt;

    private User user;
    /**
     * Holds the return value of each bindService call and is also set on connection; onDestroy
     * unbinds only while it is true.
     */
    Boolean isServiceBound = false;
    private Fragment restaurantManagementFragment, alarmInfoFragment, advisoryFragment, mineFragment,
            restaurantInfoFragment, restaurantSelfCheckFragment, restaurantVideoFragment, quantitativeLevelFragment, personnelManagementFragment,
            dailyInfoFragment, shopFragment, inspectionRecordFragment;
    /**
     * Tab indexes understood by setSelect's switch; onClick maps each tab view to one of them.
     */
    private final int FRAGEMENT_RESTAURANT = 0;
    private final int FRAGEMENT_RESTAURANT_ALARM = 1;
    private final int FRAGEMENT_INFO = 2;
    private final int FRAGEMENT_MINE = 3;
    private final int FRAGEMENT_INSPECTION = 4;
    private final int FRAGEMENT_COMPANY_LIST = 5;
    /**
     * Public so other code can open the enterprise alarm tab. It reuses the same alarmInfoFragment
     * as FRAGEMENT_RESTAURANT_ALARM but highlights a different tab.
     */
    public static final int FRAGEMENT_INSPECTION_ALARM = 6;//企业端报警信息点击后直接跳转的页面


    //GPS
    private Intent serviceIntent;
    /**
     * Stays null until onServiceConnected runs, which happens after bindService returns.
     */
    private SendGpsLocalService bindService;
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder service) {
            // The cast holds only for a binder returned by SendGpsLocalService running in this
            // process.
            SendGpsLocalService.LocalBinder binder = (SendGpsLocalService.LocalBinder) service;
            bindService = binder.getService();//获取到service服务
            isServiceBound = true;
        }
    };



    public MainFragment() {
    }

    //获取企业端报警详情选择的页面
    public static int getCurrentInspoectionPage() {
        return currentInspoectionPage;
    }

    //设置企业端报警详情选择的页面
    public static void setCurrentInspoectionPage(int currentPage) {
        currentInspoectionPage = currentPage;
    }
    /**
     * Call order matters here. getUserInfo must come before getUpdateAppInfo because the version
     * URL is built from the user's server ip and port. initView must come before
     * setMineNewShowOrHidden, which uses mineNewImg.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before setContentView; Android rejects window feature requests once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_xinbei_enterprise_side_main);
        //设置状态栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KitKat on, the content is drawn under a transparent status bar and the status
            // bar icons are switched to light mode.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
            StatusBarUtil.StatusBarLightMode(this);
        }
        instanceActivity = this;
        // Built once from the application context and reused by every bindService call in the GPS
        // flow.
        serviceIntent = new Intent(MyApplication.getInstance().getApplicationContext(), SendGpsLocalService.class);
        /**
         * 获取用户信息
         */
        getUserInfo();
        /**
         * 获取在线更新的服务器版本信息
         */
        getUpdateAppInfo(AppMacro.APP_SHOW_TYPE);
        /**
         * 初始化底部导航菜单
         */
        initView();
        /**
         * "我的"选项卡的红点是否显示
         */
        setMineNewShowOrHidden();
        /**
         * 注册推送JPush
         */
        registJPush();
    }

    /**
     * Registers push only when both the platform id and the user id are present; otherwise it
     * silently does nothing.
     */
    private void registJPush() {
        if(user==null){
            L.e("ptUser == null");
            return;
        }
        if(user.getStrPlatformId()!=null&&user.getUserID()!=null){
            JPushController.getInstance(this).registerJPush(user.getStrPlatformId(), user.getUserID());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the stored tab each time the activity comes forward. On first launch
        // setAppType has already added that fragment in onCreate, so this call only shows it
        // again.
        setSelect(currentPage);
    }

    //获取MainFragment实例
    public static MainFragment getInstanceActivity() {
        // Returns the instance stored by onCreate when there is one.
        if(instanceActivity==null){
            instanceActivity = new MainFragment();
        }
        return instanceActivity;
    }
    /**
     * Three outcomes. If permission is already granted, it goes straight to disposeGPSRequest. On
     * Marshmallow and later it asks for coarse location with request code 1, and the flow resumes
     * in onRequestPermissionsResult. On older systems permission is granted at install, so it
     * proceeds directly.
     */
    public void checkGPSPermission() {
        if (GPSUtil.checkGPSPermission(this)) {
            disposeGPSRequest();
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},1);
        }else {
            disposeGPSRequest();
        }
    }

    /**
     * Either shows a toast when there is no GPS hardware, sends the user to the location settings
     * (request code 0, handled in onActivityResult), tries GPSUtil.openGPS on older systems, or
     * binds SendGpsLocalService right away when GPS is already on.
     */
    private void disposeGPSRequest(){
        if (!GPSUtil.hasGPSDevice(this)) {
            T.showShort(this, R.string.no_support);
        } else if (!GPSUtil.isGPSOPen(this)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!GPSUtil.lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    Intent in = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(in, 0);
                }
            } else {
                if (GPSUtil.openGPS(this)) {
                    // BIND_AUTO_CREATE starts the service if it is not running; binding is
                    // attempted only after openGPS reports success.
                    isServiceBound = bindService(serviceIntent, conn, Context.BIND_AUTO_CREATE);
                } else {
                    T.showShort(this, R.string.open_GPS_failed);
                }
            }
        } else {
            isServiceBound = bindService(serviceIntent, conn, Context.BIND_AUTO_CREATE);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one permission was requested, so only the first result is checked. A denial or an
        // empty result simply leaves GPS unbound.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            disposeGPSRequest();
        }
    }

    /**
     * Request code 0 is the location settings screen opened by disposeGPSRequest. The service is
     * bound only if the user actually turned GPS on before coming back.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //从GPS设置界面返回
        if (requestCode == 0 && GPSUtil.isGPSOPen(this)) {
            isServiceBound = bindService(serviceIntent, conn, Context.BIND_AUTO_CREATE);
        }
    }
    private void getUserInfo() {
        // An empty User replaces a missing login, so later code can call its getters without null
        // checks.
        user = LoginUtils.getUserInfo(this);
        if (user == null) {
            user = new User();
        }
        // Starts the GPS flow during onCreate, before initView has found any views.
        checkGPSPermission();
    }

    //**********************************
    private void initView() {
        //餐饮展示
        restaurantLL = (LinearLayout) findViewById(R.id.ll_tab_restaurant_management);
        //报警信息
        alarmInfoLL = (LinearLayout) findViewById(R.id.ll_tab_alarm_info);
        //用发咨询
        advisoryLL = (LinearLayout) findViewById(R.id.ll_tab_advisory);
        //我的选项卡
        mineRL = (RelativeLayout) findViewById(R.id.rl_tab_mine);

        //检查记录
        enforcementLL = (LinearLayout) findViewById(R.id.ll_tab_inspection_record);
        //店铺
        shopLL = (LinearLayout) findViewById(R.id.ll_tab_shop);
        //企业端报警
        alarmLL = (LinearLayout) findViewById(R.id.ll_tab_alarm);

        //imageView
        restaurantImg = (ImageView) findViewById(R.id.img_tab_restaurant_management);
        allAlarmImg = (ImageView) findViewById(R.id.img_tab_alarm_info);
        adviseImg = (ImageView) findViewById(R.id.img_tab_advisory);
        mineImg = (ImageView) findViewById(R.id.img_tab_mine);
        mineNewImg = (ImageView) findViewById(R.id.img_mine_new);

        inspectionRecordImg = (ImageView) findViewById(R.id.img_tab_inspection_record);
        shopImg = (ImageView) findViewById(R.id.img_tab_shop);
        alarmImg = (ImageView) findViewById(R.id.img_tab_alarm);

        //文字
        restaurantTxt = (TextView) findViewById(R.id.txt_tab_restaurant_management);
        alarmInfoTxt = (TextView) findViewById(R.id.txt_tab_alarm_info);
        advisoryTxt = (TextView) findViewById(R.id.txt_tab_advisory);
        mineTxt = (TextView) findViewById(R.id.txt_tab_mine);
        inspectionRecordTxt = (TextView) findViewById(R.id.txt_tab_inspection_record);
        shopTxt = (TextView) findViewById(R.id.txt_tab_shop);
        alarmTxt = (TextView) findViewById(R.id.txt_tab_alarm);

        bottomLL = (LinearLayout) findViewById(R.id.ll_bottom_main);

        // Listeners are attached before setAppType because setAppType immediately selects a tab.
        // That selection relies on resetImg, which touches every image and text view found above.
        setOnClickListener();
        setAppType();
    }

    public void setAppType() {
    if(user != null){
        // Regulatory users get the inspection, shop, alarm and mine tabs, with inspection
        // selected. Every other role, including the empty User fallback, gets the restaurant,
        // alarm info, advisory and mine tabs, with restaurant selected.
        if (user.getRoleType() == AppMacro.USER_ROLE_REGULATORY) {
            restaurantLL.setVisibility(View.GONE);
            alarmInfoLL.setVisibility(View.GONE);
            advisoryLL.setVisibility(View.GONE);
            mineRL.setVisibility(View.VISIBLE);
            enforcementLL.setVisibility(View.VISIBLE);
            shopLL.setVisibility(View.VISIBLE);
            alarmLL.setVisibility(View.VISIBLE);
            //默认选中巡检类型
            setSelect(FRAGEMENT_INSPECTION);//企业端巡检
        } else {
            restaurantLL.setVisibility(View.VISIBLE);
            alarmInfoLL.setVisibility(View.VISIBLE);
            advisoryLL.setVisibility(View.VISIBLE);
            mineRL.setVisibility(View.VISIBLE);

            enforcementLL.setVisibility(View.GONE);
            shopLL.setVisibility(View.GONE);
            alarmLL.setVisibility(View.GONE);
            //默认选中home类型
            setSelect(FRAGEMENT_RESTAURANT);
        }
    }

    }

    /**
     * Runs during onCreate, before the version request answers, so it compares against the newest
     * version saved by an earlier onSucceed. It only ever makes the red dot visible; it never
     * hides it.
     */
    private void setMineNewShowOrHidden() {
        String newVersion;
        String oldVersionCode;

        newVersion = AppIgnoreVersionUtil.getNewVersion(this);
        oldVersionCode = AppUtils.getVersionCode(this);
        if (TextUtils.isEmpty(newVersion)) {
            L.e("TextUtils.isEmpty(newVersion)");
        } else {
            // A true result is treated here as the saved server version being newer than the
            // installed one, the same reading isNeedUpdate uses.
            boolean isNewVersion = CompareAppVersion.compareVersion(oldVersionCode, newVersion);
            if (isNewVersion) {
                mineNewImg.setVisibility(View.VISIBLE);
            }
        }


    }

    private void setOnClickListener() {
        restaurantLL.setOnClickListener(this);
        alarmInfoLL.setOnClickListener(this);
        advisoryLL.setOnClickListener(this);
        mineRL.setOnClickListener(this);

        enforcementLL.setOnClickListener(this);
        shopLL.setOnClickListener(this);
        alarmLL.setOnClickListener(this);
    }



    /**
     * Every call starts from a clean state: all tab icons and labels are reset, every existing
     * fragment is hidden, and then only the chosen one is shown. A tab's fragment is created and
     * added on its first selection and only shown afterwards, so it keeps its state. For example,
     * tapping mine twice adds one MineController and then shows that same instance.
     */
    public void setSelect(int i) {
        resetImg();
        FragmentManager fm = getSupportFragmentManager();

        FragmentTransaction transaction = fm.beginTransaction();
        hideFragment(transaction);
        // An index outside the known constants hides everything, shows nothing, and is still
        // stored as the current page.
        switch (i) {

            case FRAGEMENT_RESTAURANT:
                if (restaurantManagementFragment == null) {
                    restaurantManagementFragment = new RestaurantManagementController();
                    transaction.add(R.id.frame_content, restaurantManagementFragment);
                } else {
                    transaction.show(restaurantManagementFragment);
                }

                // Only the restaurant tab gives the bottom bar the mainfragment_view2 color; every
                // other case sets it to white.
                restaurantImg.setImageResource(R.mipmap.restaurant_management_press);
                restaurantTxt.setTextColor(getResources().getColor(R.color.mainfragment_view4));
                //改变底部导航栏的颜色
                bottomLL.setBackgroundColor(getResources().getColor(R.color.mainfragment_view2));
                break;
            case FRAGEMENT_RESTAURANT_ALARM:
                if (alarmInfoFragment == null) {
//                    报警信息
                    alarmInfoFragment = new AlarmManagerController();
                    transaction.add(R.id.frame_content, alarmInfoFragment);
                } else {
                    transaction.show(alarmInfoFragment);
                }
                allAlarmImg.setImageResource(R.mipmap.alarm_manager_press);
                alarmInfoTxt.setTextColor(getResources().getColor(R.color.mainfragment_view4));
                bottomLL.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case FRAGEMENT_INFO:
                if (advisoryFragment == null) {
                    advisoryFragment = new MfrmPublicInformationController();
                    transaction.add(R.id.frame_content, advisoryFragment);
                } else {
                    transaction.show(advisoryFragment);
                }
                adviseImg.setImageResource(R.mipmap.information_press);
                advisoryTxt.setTextColor(getResources().getColor(R.color.mainfragment_view4));
                bottomLL.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case FRAGEMENT_MINE:
                if (mineFragment == null) {
                    mineFragment = new MineController();
                    transaction.add(R.id.frame_content, mineFragment);
                } else {
                    transaction.show(mineFragment);
                }
                mineImg.setImageResource(R.mipmap.mine_press);
                mineTxt.setTextColor(getResources().getColor(R.color.mainfragment_view4));
                bottomLL.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            case FRAGEMENT_INSPECTION:
                if (inspectionRecordFragment == null) {
                    inspectionRecordFragment = new InspectionRecordController();
                    transaction.add(R.id.frame_content, inspectionRecordFragment);
                } else {
                    transaction.show(inspectionRecordFragment);
                }
                inspectionRecordImg.setImageResource(R.mipmap.inspection_record_press);
                inspectionRecordTxt.setTextColor(getResources().getColor(R.color.mainfragment_view4));
                bottomLL.setBackgroundColor(getResources().getColor(R.color.white));
                break;

            case FRAGEMENT_COMPANY_LIST:
                if (shopFragment == null) {
                    shopFragment = new MfrmPublicCompanyListController();
                    transaction.add(R.id.frame_content, shopFragment);
                } else {
                    transaction.show(shopFragment);
                }
                shopImg.setImageResource(R.mipmap.company_tab_h);
                shopTxt.setTextColor(getResources().getColor(R.color.mainfragment_view4));
                bottomLL.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            // Shares alarmInfoFragment with case 1, so whichever of the two tabs opens first
            // creates the AlarmManagerController that both of them show.
            case FRAGEMENT_INSPECTION_ALARM:
                if (alarmInfoFragment == null) {
                    alarmInfoFragment = new AlarmManagerController();
                    transaction.add(R.id.frame_content, alarmInfoFragment);
                } else {
                    transaction.show(alarmInfoFragment);
                }
                alarmImg.setImageResource(R.mipmap.warning_tab_h);
                alarmTxt.setTextColor(getResources().getColor(R.color.mainfragment_view4));
                bottomLL.setBackgroundColor(getResources().getColor(R.color.white));
                break;
            default:
                break;
        }

        // Stored before the commit, so getCurrentPage already reports the new tab even though the
        // transaction runs asynchronously.
        setCurrentPage(i);
        // Allows state loss so a selection arriving after the activity state has been saved does
        // not throw.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Adds a hide for every fragment field that is non-null. Fields that were never created are
     * skipped.
     */
    private void hideFragment(FragmentTransaction transaction) {

        if (restaurantManagementFragment != null) {
            transaction.hide(restaurantManagementFragment);
        }
        if (alarmInfoFragment != null) {
            transaction.hide(alarmInfoFragment);
        }
        if (advisoryFragment != null) {
            transaction.hide(advisoryFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }

        if (restaurantInfoFragment != null) {
            transaction.hide(restaurantInfoFragment);
        }


        if (restaurantSelfCheckFragment != null) {
            transaction.hide(restaurantSelfCheckFragment);
        }

        if (restaurantVideoFragment != null) {
            transaction.hide(restaurantVideoFragment);
        }
        if (quantitativeLevelFragment != null) {
            transaction.hide(quantitativeLevelFragment);
        }
        if (personnelManagementFragment != null) {
            transaction.hide(personnelManagementFragment);
        }
        if (dailyInfoFragment != null) {
            transaction.hide(dailyInfoFragment);
        }
        if (shopFragment != null) {
            transaction.hide(shopFragment);
        }
        if (alarmInfoFragment != null) {
            transaction.hide(alarmInfoFragment);
        }
        if(inspectionRecordFragment != null){
            transaction.hide(inspectionRecordFragment);
        }
    }
    /**
     * Puts all seven tabs into their unselected look, including tabs hidden for the current role,
     * before setSelect highlights one.
     */
    private void resetImg() {
        restaurantImg.setImageResource(R.mipmap.restaurant_management_normal);
        allAlarmImg.setImageResource(R.mipmap.alarm_manager_normal);
        adviseImg.setImageResource(R.mipmap.information_normal);
        mineImg.setImageResource(R.mipmap.mine_normal);
        alarmImg.setImageResource(R.mipmap.warning_tab);
        shopImg.setImageResource(R.mipmap.company_tab);
        inspectionRecordImg.setImageResource(R.mipmap.inspection_tab);

        restaurantTxt.setTextColor(getResources().getColor(R.color.mainfragment_view3));
        alarmInfoTxt.setTextColor(getResources().getColor(R.color.mainfragment_view3));
        advisoryTxt.setTextColor(getResources().getColor(R.color.mainfragment_view3));
        mineTxt.setTextColor(getResources().getColor(R.color.mainfragment_view3));
        shopTxt.setTextColor(getResources().getColor(R.color.mainfragment_view3));
        alarmTxt.setTextColor(getResources().getColor(R.color.mainfragment_view3));
        inspectionRecordTxt.setTextColor(getResources().getColor(R.color.mainfragment_view3));
    }

    //get current page
    public int getCurrentPage() {
        return currentPage;
    }

    //set current page
    public void setCurrentPage(int cPage) {
        // Static field, so the value carries over to the next instance of this activity within the
        // same process.
        currentPage = cPage;
    }

    @Override
    public void onClick(View v) {
        // Each tab's container id maps to its page constant; any other clicked view is ignored.
        switch (v.getId()) {
            //点击了餐饮展示选项卡
            case R.id.ll_tab_restaurant_management:
                setSelect(FRAGEMENT_RESTAURANT);
                setCurrentPage(FRAGEMENT_RESTAURANT);
                break;
            //点击了报警信息选项卡
            case R.id.ll_tab_alarm_info:
                setSelect(FRAGEMENT_RESTAURANT_ALARM);
                setCurrentPage(FRAGEMENT_RESTAURANT_ALARM);
                break;
            //点击了咨询选项卡
            case R.id.ll_tab_advisory:
                setSelect(FRAGEMENT_INFO);
                setCurrentPage(FRAGEMENT_INFO);
                break;
            //点击了检查记录选项卡
            case R.id.ll_tab_inspection_record:
                setSelect(FRAGEMENT_INSPECTION);
                setCurrentPage(FRAGEMENT_INSPECTION);
                break;
            //点击了店铺选项卡
            case R.id.ll_tab_shop:
                setSelect(FRAGEMENT_COMPANY_LIST);
                setCurrentPage(FRAGEMENT_COMPANY_LIST);
                break;
            //点击了报警选项卡
            case R.id.ll_tab_alarm:
                setSelect(FRAGEMENT_INSPECTION_ALARM);
                setCurrentPage(FRAGEMENT_INSPECTION_ALARM);
                break;
            //点击了我的选项卡
            case R.id.rl_tab_mine:
                setSelect(FRAGEMENT_MINE);
                setCurrentPage(FRAGEMENT_MINE);
                break;


            default:
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in two stages. First the advisory page's WebView goes back a page if it
        // can. Otherwise a quit prompt appears, and a second press confirms the exit.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (advisoryFragment != null) {
                    // Looks up the WebView by id inside the advisory fragment's view. The check
                    // only runs once that tab has been opened.
                    WebView wvInfo = (WebView) advisoryFragment.getView().findViewById(R.id.web_view);
                    if (wvInfo != null) {
                        if (wvInfo.canGoBack()) {
                            wvInfo.goBack();
                            return true;
                        }
                    }
                }
                // Only the initial press counts. Auto-repeat events from holding the key fall
                // through to the default branch and reach super.onKeyDown.
                if (event.getRepeatCount() == 0) {
                    // For example, a first press at t=10000 ms shows the toast and stores 10000. A
                    // press at 11500 gives a difference of 1500, which is within 2000, so the app
                    // exits. A press at 12500 instead gives 2500, so the prompt shows again and
                    // 12500 is stored.
                    if (System.currentTimeMillis() - lastCall_ACTION_BACT_Time <= DOUBLE_CLICK_TIME_DELAY) {
                        ExitApp();
                        return false;
                    }
                    T.showShort(this, R.string.mainframe_whethertoquit);
                    lastCall_ACTION_BACT_Time = System.currentTimeMillis();
                    return true;
                }
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Kills this app's own process from the Timer's background thread 500 ms after scheduling;
     * nothing cancels the timer before then.
     */
    private void ExitApp() {
        Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {

            @Override
            public void run() {
                Process.killProcess(Process.myPid());
            }
        };
        timer.schedule(timerTask, 500);
    }
    /**
     * The dialog is shown first and filled afterwards. The current version label is the app name
     * followed by versionCode, and the new version label is the update prompt text followed by
     * newVersionCode.
     */
    public void showUpdateDialog(String versionCode, String newVersionCode, String newVersionDetail) {
        // Passing this as the listener routes the dialog's buttons to onClickCancel and
        // onClickSure below.
        CommomDialog commomDialog = new CommomDialog(this, R.style.dialog, true, this);
        commomDialog.show();
        String oldVersionCode = getResources().getString(R.string.app_name);
        oldVersionCode = oldVersionCode + versionCode;
        String newVersionText = getResources().getString(R.string.update_new_version);
        newVersionText = newVersionText + newVersionCode;
        commomDialog.setCurrentVersion(oldVersionCode);
        commomDialog.setNewVersion(newVersionText);
        commomDialog.setNewVersionDetail(newVersionDetail);
        // Asks the dialog to show its selection image; the selection state returns as isSelect in
        // onClickCancel.
        commomDialog.setSelectImgShow(true);
    }

    private void getUpdateAppInfo(int clientFlag) {
        String appVersionURL = "http://" + user.getServerIp() + ":" + user.getServerPort() + AppURL.WEB_SERVICE_NAME + AppURL.GET_APP_NEW_VERSION;
        NetWorkServer netWork = NetWorkServer.getInstance();
        Request<String> request = new StringRequest(appVersionURL);
        request.setCancelSign(cancelObject);
        request.add("appType", clientFlag);
        // Queued under GET_APP_NEW_VERSION_TAG, with this activity receiving the callbacks.
        netWork.add(GET_APP_NEW_VERSION_TAG, request, this);
    }
    @Override
    public void onStart(int what) {

    }

    @Override
    public void onSucceed(int what, Response response) {
        // Non-success response codes are dropped without any message, as are failures in onFailed.
        if (response.responseCode() != AppMacro.RESPONCESUCCESS) {

        } else {
            String result = (String) response.get();
            if (TextUtils.isEmpty(result)) {
                L.e("TextUtils.isEmpty(result)");
            } else {
                boolean isNeedUpdate;
                switch (what) {
                    case GET_APP_NEW_VERSION_TAG:
                        // Stored in the field, not a local, because the dialog callbacks read it
                        // after this method returns.
                        versionInfo = analyticGetUpdateInfo(result);
                        if (versionInfo != null) {
                            // Saved before the update check, so even a version that will not
                            // trigger a dialog is recorded. That saved value drives the red dot on
                            // the next launch.
                            AppIgnoreVersionUtil.saveNewVersion(this, versionInfo.getVersionCode());
                            isNeedUpdate = isNeedUpdate(versionInfo);
                            if(isNeedUpdate){
                                showUpdateDialog(AppUtils.getVersionCode(this), versionInfo.getVersionCode(),versionInfo.getVersionDetail());
                            }
                        }
                        break;
                }
            }

        }
    }

    /**
     * Returns false as soon as the installed, ignored or server version string is empty. Otherwise
     * it returns true only when compareVersion reports the server version as newer and that
     * version is not the one the user chose to ignore.
     */
    private boolean isNeedUpdate(VersionInfo versionInfo) {
        if(versionInfo == null){
            L.e("versionInfo == null");
            return false;
        }
        String ignoreVersionCode = AppIgnoreVersionUtil.getAppIgnoreVersion(this);
        String newVersionCode = versionInfo.getVersionCode();
        String currentVerionCode = AppUtils.getVersionCode(MainFragment.this);
        if (TextUtils.isEmpty(currentVerionCode)){
            return false;
        }
        if(TextUtils.isEmpty(ignoreVersionCode)){
            return false;
        }
        if(TextUtils.isEmpty(newVersionCode)){
            return false;
        }
        boolean isNeedUpdate = CompareAppVersion.compareVersion(currentVerionCode, newVersionCode);
        if (isNeedUpdate) {
            // For example, with installed 1.0.2 and server 1.0.3: if the ignored version is 1.0.3
            // the result is false, and if it is 1.0.1 the result is true.
            if(ignoreVersionCode.equals(newVersionCode)){
                return false;
            }else{
                return true;
            }
        }
        return false;
    }

    /**
     * The last successfully parsed server version; it stays null until a valid reply arrives.
     */
    private VersionInfo versionInfo;

    /**
     * Expects a JSON object whose ret is 0 and whose content array holds entries with appUrl,
     * describe and version. It returns null for empty input, malformed JSON, a non-zero or missing
     * ret, an empty array, or a missing appUrl or version.
     */
    private VersionInfo analyticGetUpdateInfo(String result) {
        VersionInfo versionInfo;
        if (TextUtils.isEmpty(result)) {
            L.e("TextUtils.isEmpty(result)");
            return null;
        } else {
            versionInfo = new VersionInfo();
        }
        JSONObject jsonResult;
        try {
            jsonResult = new JSONObject(result);
            // A missing ret defaults to -1, which takes the failure branch at the end.
            int ret = jsonResult.optInt("ret", -1);
            if (ret == 0) {
                JSONArray contentList = jsonResult.optJSONArray("content");
                if (contentList == null) {
                    L.e("contentList == null");
                    return null;
                }
                int contentListLength = contentList.length();
                if (contentListLength <= 0) {
                    L.e("content.length() <= 0");
                    return null;
                }
                // Only the last entry is used. With three entries in content, index 2 is read.
                JSONObject contentObjcet = contentList.optJSONObject(contentListLength - 1);
                if (contentObjcet == null) {
                    L.e("contentList == null");
                    return null;
                }
                String url = contentObjcet.optString("appUrl");
                if (TextUtils.isEmpty(url)) {
                    L.e("url == null");
                    return null;
                }
                // optString yields an empty string for a missing key, so a description is optional
                // while appUrl and version are required.
                String describle = contentObjcet.optString("describe");
                String version = contentObjcet.optString("version");
                if (TextUtils.isEmpty(version)) {
                    L.e("version == null");
                    return null;
                }
                versionInfo.setVersionUrl("http://" + user.getServerIp() + ":" + user.getServerPort() + "/" + url);
                versionInfo.setVersionDetail(describle);
                versionInfo.setVersionCode(version);
            } else {
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return versionInfo;
    }
    @Override
    public void onFailed(int what, Response response) {

    }



    @Override
    public void onFinish(int what) {

    }

    /**
     * Cancels pending requests so no response callback reaches this destroyed activity. It then
     * calls the service's onDestroy directly, if the connection was ever made, before unbinding.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetWorkServer.getInstance().cancelBySign(cancelObject);
        if (isServiceBound) {
            if (bindService != null) {
                bindService.onDestroy();
            }
            unbindService(conn);
            isServiceBound = false;
        }
    }

    @Override
    public void onClickCancel(Dialog dialog, boolean isSelect) {
        if(versionInfo ==null){
            L.e("versionInfo == null");
        }else{
            if (isSelect) {
                AppIgnoreVersionUtil.saveAppIgnoreVersion(this, versionInfo.getVersionCode());
            }
        }
    }

    @Override
    public void onClickSure(Dialog dialog) {
        final DownloadManager dManager = (DownloadManager)
                getSystemService(Context.DOWNLOAD_SERVICE);
        String url = versionInfo.getVersionUrl();
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        //设置下载的路径
        String filePath = Environment.DIRECTORY_DOWNLOADS;
        File file = Environment.getExternalStoragePublicDirectory(filePath);
        // Creates the public Downloads folder if it is missing, so the destination exists before
        // the request is queued.
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        String[] urlSegments = url.split("/");
        request.setDestinationInExternalPublicDir(filePath, urlSegments[urlSegments.length - 1]);
        request.setDescription(getResources().getString(R.string.app_name) + getResources().getString(R.string.update_new_versions_download));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The APK MIME type lets the completed download be opened as a package to install.
        request.setMimeType("application/vnd.android.package-archive");
        request.allowScanningByMediaScanner();
        request.setVisibleInDownloadsUi(true);
        // Reads the enabled state of the system download provider. If it is disabled in any of the
        // three ways checked, a toast is shown instead of queueing the request.
        int state = getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
        if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED ||
                state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED ||
                state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {
            T.showShort(this, R.string.update_auto_update);
        } else {
            //调用系统文件进行下载
            long refernece = dManager.enqueue(request);
            // 把当前下载的ID保存起来
            SharedPreferences sPreferences = getSharedPreferences("downloadcomplete", Context.MODE_PRIVATE);
            // The download id from enqueue is stored in private preferences named downloadcomplete
            // under the key refernece, so the id stays available after this method returns.
            sPreferences.edit().putLong("refernece", refernece).apply();
        }
    }
    /**
     * Does not call super, so no fragment or view state is written to the bundle. A re-created
     * activity starts with null fragment fields and rebuilds its tabs through setAppType.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(Bundle outState) {
    }
}
