/*
 * Holds app-wide constants: storage paths, alarm type codes, role codes, request states, picture
 * categories and other codes compared elsewhere. LATITUDE, LONGITUDE, ADDRESS, APP_SHOW_TYPE and
 * ADD_INSPECTION_SUCESS are the only non-final fields, shared and writable across the process. The
 * path fields are computed once when the class is initialized, from the application instance, so
 * the first use of this class needs MyApplication already created and its external files directory
 * available.
 */
package com.mobile.kitchencontrol.macro;

import android.os.Environment;

import com.mobile.kitchencontrol.base.MyApplication;

/**
 * APP常量值配置类
 */
public class AppMacro {

    /**
     * Ends with a slash so the folder names below append directly, e.g. APP_PATH + "Photo/" for
     * TEMP_PATH.
     */
    public static final String APP_PATH = MyApplication.getInstance().getExternalFilesDir(null).getAbsolutePath()+"/";    //APP文件目录
    public static final String CRASH_MESSAGE_PATH = APP_PATH+"CrashMeaasge/";    //APP错误信息目录
    /**
     * Public camera folder on shared storage, outside APP_PATH.
     */
    public static final String PICTURE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/";    //图片路径
    public static final String PUBLIC_LOGIN_USERNAME = "游客";    //公共用户名
    public static final String PUBLIC_LOGIN_PASSWORD = "YOUR_PUBLIC_LOGIN_PASSWORD";
    public static final String PICTURE_REPORT_NAME = "inspection";    //上传至服务器的图片名称

    public static final String TEMP_PATH = APP_PATH + "Photo/";    //临时存放目录
    public static final String RECORDFILE_PATH = APP_PATH + "RecordFile/";
    public static final String CRASH_MESSAGE_BUSSINESS_PATH = APP_PATH + "BusinessJNI/";
    public static final String CRASH_MESSAGE_SWDECODE_PATH = APP_PATH + "SWDecodeJNI/";
    public static final String CRASH_MESSAGE_HWDECODE_PATH = APP_PATH + "HWDecodeJNI/";
    public static final String Water = "示例水印";    //水印文字
    /**
     * Non-final, so any code may reassign it; readers see the last value stored.
     */
    public static int APP_SHOW_TYPE = 1; //登录页app显示类型
    public static final int COMPANY_TYPE = 1;   //区分显示类型为普通版或者集团版   1表示显示普通版内容，2表示显示集团版内容

    public final static String SELECT_CONDITION_ENTERPRISETYPE_ID = "enterpriseTypeId";    //店铺类型选择条件
    public final static String SELECT_CONDITION_AREA_ID = "areaId";    //店铺所属片区的selectId
    public final static String SELECT_CONDITION_BUSINESSSCOPE_ID = "businessScopeId";    //店铺经营类型
    public final static String SELECT_CONDITION_ENTERPRISCALE_ID = "enterpriseScaleId";    //店铺规模
    public final static String SELECT_CONDITION_TRADINGAREA = "tradingAreaId";    //商圈id
    public final static String SELECT_CONDITION_XINBEI_DISTANCE = "radius";    //定位距离

    /**
     * Shared, writable location fields that hold 0, 0 and an empty string until some code assigns
     * them.
     */
    public static double LATITUDE = 0;
    public static double LONGITUDE = 0;
    public static String ADDRESS = "";

    /**
     * Alarm type codes 1 to 10, matched against the alarmType a push notification carries; the
     * receiver routes 1, 2, 9 and 10 to one licence screen.
     */
    public final static int ALARM_LICENSE = 1;    //证照过期初级警告
    public final static int ALARM_LICENSE_WARNING = 2;    //证照过期预警
    public final static int ALARM_OFFLINE = 3;    //商户离线
    public static final int ALARM_CHECK_WARNING = 4;    //商户未自检
    public static final int ALARM_CHECK = 5;    //商户自检未完成
    public static final int ALARM_INSPECTION = 6;    //巡查记录处理
    public static final int ALARM_RAT = 7;    //鼠患报警
    public static final int ALARM_TEMP = 8;    //设备温度警报
    public final static int ALARM_HEALTH_WARNING = 9;    //健康证到期预警
    public static final int ALARM_HEALTH = 10;    //健康证过期


    /**
     * These grouped codes reuse values from other groups, e.g. RESTAURANT_SERVICE_ALL and
     * ALARM_LICENSE_WARNING are both 2, so compare each only within its own group.
     */
    public final static int ALARM_LICENSE_ALL = 12;    //证照过期不区分初级警告与预警
    public final static int RESTAURANT_SERVICE_ALL = 2;    //从业人员证照，不区分是初级警告还是预警
    public final static int RESTAURANT_BUSINESS_ALL = 4;    //经营条件
    public final static int RESTAURANT_BUSINESS = 6;    //经营条件
    public final static int ALARM_CHECK_ALL = 45;    //商户自检不区分初级警告与预警


    /**
     * Not in declaration order: RESTAURANT_MANAGEMENT is 6 while LEVEL is 7, and 1 to 7 are each
     * used once.
     */
    public final static int TAKE_PICTURE_PERSON = 1;    //拍摄从业人员资料
    public final static int TAKE_PICTURE_DAILY = 2;    //拍摄每日检查项目
    public final static int TAKE_PICTURE_RESTAURANT = 3;    //餐饮户建档照片
    public final static int TAKE_PICTURE_RESTAURANT_LICENSE = 4;    //餐饮户建档照片-证件照
    public final static int TAKE_PICTURE_RESTAURANT_SERVICE = 5;    //餐饮户建档照片-证件照
    public final static int TAKE_PICTURE_LEVEL = 7;    //餐饮户建档照片-量化分级
    public final static int TAKE_PICTURE_RESTAURANT_MANAGEMENT = 6;    //餐饮户建档照片-营业执照
    public final static String PICTURE_SELECT_NAME ="temp.png";    //选择的照片名称
    /**
     * APP网络类型
     */
    public final static  int APP_NETWORK_NONE = -10;    //网络不可用
    public final static  int APP_NETWORK_MOBILE = 10;    //手机网络
    public final static  int APP_NETWORK_WIFI = 20;    //WiFi网络

    public final static int APP_TYPE = 1;    //苹果或Android

    /**
     * PASS is 0 and NO_PASS is 1, so a default int of 0 reads as passed.
     */
    public final static int PASS= 0;    //通过项
    public final static int NO_PASS = 1;    //未通过项目

    public final static int FROM_COMPANY_LIST = 1;    //标记查看法人信息来自企业列表

    /**
     * 设备通道状态
     */
    public final static int CHANNEL_UN_LINE = 0;    //离线
    public final static int CHANNEL_ON_LINE = 1;    //在线

    /**
     * PT请求返回与数据状态
     */
    public static final int REQUEST_ERROR = 1;    //请求失败
    public static final int REQUEST_ZERO_DATA = 2;    //请求成功，但无数据
    public static final int REQUEST_DATA = 3;    //请求成功，有数据

    /**
     * 标记从业人员资料的类型
     */
    public static final int PERSON_MANAGER_FOOD_SAFETY = 1;    //食品安全人员
    public static final int PERSON_MANAGER_RESTAURANT_HEAD = 2;    //餐饮组织负责人
    public static final int PERSON_MANAGER_EMDICAL_CERTIFICATE = 3;    //从业人员体检证


    /**
     * The HTTP 200 OK status code.
     */
    public static final int RESPONCESUCCESS = 200;

    /**
     * Fixed earliest time in year-month-day hour:minute form.
     */
    public final static String TIME_START = "1980-01-01 00:00";    //标记普查起始时间

    public final static int CHECK_SELF_TYPE_NORMAL = 0;    //自检正常结束并生成报告
    public final static int CHECK_SELF_TYPE_ALL = 1;    //商户自行结束从业人员检查


    public final static int FIND_PASSWORD = 1;    //忘记密码

    public final static int MALE = 0;    //性别男
    public final static int FEMALE = 1;    //性别女

    public final static int BIND_PHONENUM = 0;    //绑定手机号
    public final static int CHANGE_PHONENUM = 2;    //更换绑定的手机号

    /**
     * Role codes compared with User.getRoleType(); the push receiver only gives check alarms a
     * route for roles 1 and 2.
     */
    public final static int USER_ROLE_NO = 0;    //没有权限
    public final static int USER_ROLE_REGULATORY = 1;    //监管用户
    public final static int USER_ROLE_COMPANY = 2;    //企业用户
    public final static int USER_ROLE_PUBLIC = 3;    //公共用户
    public final static int USER_ROLE_TOURIST = 4;    //游客

    /**
     * Sensor alarm subtypes in the 100s, apart from the alarm types 1 to 10.
     */
    public static final int TEMP_UP = 102;    //温度传感器温度超过正常值
    public static final int TEMP_DOWN = 103;    //温度传感器温度低于正常值
    public static final int HU_UP = 104;    //湿度传感器湿度超过正常值
    public static final int HU_DOWN = 105;    //湿度传感器湿度低于正常值

    public static final int BUSINESS_CLRCLE = 1;    //商圈数据对应的类型

    /**
     * Starts false; any reader sees whatever value was last assigned, since one static field is
     * shared.
     */
    public static boolean ADD_INSPECTION_SUCESS = false;    //用来通知拍照后提交巡检信息是否成功

    /**
     * Values repeat across these codes: ENFORCEMENT_TYPE and FOOD_SAMPLE are both 2, so they
     * cannot be told apart in one switch.
     */
    public static final int DAILY_DISINFECTION = 1;    //日常监督消杀
    public static final int ENFORCEMENT_TYPE = 2;    //1.日常监督 2.执法 3.信访执法
    public static final int AGRICULTURAL_INSPECTION = 0;    //农产品检测
    public static final int FOOD_SAMPLE = 2;    //食品抽检

}
