/*
 * Holds the default server host and port plus the paths of server endpoints. Almost every path
 * starts with a slash and is relative, so it must be joined to a host, port and service name
 * before use. A few already begin with WEB_SERVICE_ADD_MODIFY_PERSON and so point under the image
 * service path, and GET_ADDRESS is a full external URL. DEFUALT_IP, DEFUALT_PORT and
 * GET_ALARM_DETAIL_BY_ID are non-final, so any code can reassign them at run time.
 */
package com.mobile.kitchencontrol.macro;

public class AppURL {

	/**
	 * Non-final defaults; joined, they give a base such as server.example:7000.
	 */
	public static String DEFUALT_IP = "server.example";
	public static int DEFUALT_PORT = 7000;

	//web服务名称
	public static final String WEB_SERVICE_NAME = "/NetVideo";
	/**
	 * Same value as WEB_SERVICE_NAME, so either name yields /NetVideo.
	 */
	public static final String WEB_SERVICE_NETVIDEO = "/NetVideo";
	/**
	 * Image server path; constants built on it resolve like /ImageServer/rest/upload/uploadFile.
	 */
	public static final String WEB_SERVICE_ADD_MODIFY_PERSON = "/ImageServer";
	public static final String WEB_SERVICE_EASY7 = "/Easy7";

	//用户登录的Url
	public static final String LOGIN_URL = "/apps/WebService/LogIn.jsp";

	//首页记录条数
	public static final String LAW_RECORD_NUM_URL = "/rest/enterprise/getHomePageInfo";

	//轮播图
	public static final String GET_NEWS_BANNER_URL = "/rest/newsBulletin/query";

	//新闻列表二级界面
	public static final String GET_NEWS_LIST_URL = "/rest/newsBulletin/query";

	//法律法规
	public static final String LAWS_LIST_URL = "/ShiYao/laws_list.html";

	//记录界面的企业列表
	public static final String GET_RECORD_COMPANY_LIST = "/rest/enterprise/query";
	/**
	 * Same path as GET_INSPECTION_RECORD_LIST_URL; only the names differ.
	 */
	public static final String MOBILE_INSPECTION_LIST_URL = "/rest/eventSign/queryViolationRecord";
	public static final String MOBILE_INSPECTION_DEAL_URL = "/rest/eventSign/updateViolationRecordStatus";
	public static final String GET_FOOD_SAFETY_RESTAURANT_HEAD = "/rest/enterprise/queryPostPerson";
	public static final String DELETE_FOOD_SAFETY_RESTAURANT_HEAD = "/rest/enterprise/deletePostPerson";
	public static final String ADD_FOOD_SAFETY_RESTAURANT_HEAD = "/rest/enterprise/addPostPerson";
	public static final String MODIFY_FOOD_SAFETY_RESTAURANT_HEAD = "/rest/enterprise/modifyPostPerson";
	public static final String UPDATE_LICENCE_INFO = "/rest/enterprise/modifyLicence";

	public static final String GET_INSPECTION_RECORD_LIST_URL = "/rest/eventSign/queryViolationRecord";
	/**
	 * Same path as UNPATROL_LIST_URL; only the names differ.
	 */
	public static final String PATROL_LIST_URL = "/rest/eventSign/queryPatrolRecord";
	public static final String UNREGISTER_OFFLINE_ENTERPRISE = "/rest/enterprise/logOff";
	public static final String GET_COMPANY_INFO_AUTHORITY_URL = "/rest/authGroup/getDetailsAuthById";
	public static final String GET_VIOLATION_LIST_INFO_URL = "/rest/eventSign/queryViolationType";
	/**
	 * Four constants resolve to /ImageServer/rest/upload/uploadFile: this one, UPDATE_DAILY_INFO,
	 * ADD_COMPLAINT__URL and ADD_APPRAIUSE_HISTORY.
	 */
	public static final String GET_UPLOAD_ILLEGAL_INFO_URL = WEB_SERVICE_ADD_MODIFY_PERSON + "/rest/upload/uploadFile";
	public static final String UNPATROL_LIST_URL = "/rest/eventSign/queryPatrolRecord";
	public static final String FOCUS_LIST_URL= "/rest/enterprise/queryPointEnterprise";
	public static final String COMPLAIN_LIST_URL= "/rest/feedback/queryEnterprise";
	/**
	 * The .jsp endpoints sit under /apps/WebService, apart from the /rest paths.
	 */
	public static final String GET_CMS_INFO_URL = "/apps/WebService/GetCurrentCmsInfo.jsp";
	public static final String EXPOSURE_URL = "/rest/systemInfo/getSystemInfo";
	//获取位置信息的百度链接
	public static final String GET_ADDRESS = "http://api.map.baidu.com/geocoder";
	/**
	 * Same path as GET_RESTARUATION_CHECK_INFO.
	 */
	public static final String GET_DAILY_INFO = "/rest/enterprise/queryDailyInfo";
	public static final String UPDATE_DAILY_INFO = WEB_SERVICE_ADD_MODIFY_PERSON+"/rest/upload/uploadFile";
	public static final String DELETE_DAILY_INFO = "/rest/enterprise/deleteDailyInfo";
	public static final String ADD_COMPLAINT__URL = WEB_SERVICE_ADD_MODIFY_PERSON+"/rest/upload/uploadFile";
	public static final String GET_RATING_TYPE = "/rest/appraiseLevel/query";
	public static final String SEND_GPS_URL = "/apps/WebService/SetUserActive.jsp";
	public static final String ADD_APPRAIUSE_HISTORY = WEB_SERVICE_ADD_MODIFY_PERSON+"/rest/upload/uploadFile";
	public static final String CHECK_APPRAISE_UNIQUENESS_URL = "/rest/appraiseHistory/checkAppraiseUniqueness";
	public static final String MODIFY_USER_PASSWORD = "/rest/user/modifyPassword";
	public static final String GET_COMPANY_ALARM_URL = "/rest/enterpriseForm/getAlarmStaByAlarmType";
	/**
	 * Same path as GET_PERMITURL_LIST_URL.
	 */
	public static final String COMPANY_INFO_URL = "/rest/enterprise/getInfoById";
	/**
	 * The alarmPush paths handle alarm status updates, full lists and single lookups by id.
	 */
	public static final String DEAL_ALARM = "/rest/alarmPush/updateAlarmStatus";
	public static final String GET_ALL_ALARM_LIST = "/rest/alarmPush/getAllAlarm";
	public static final String GET_ALARM_INFO = "/rest/alarmPush/getAlarmById";
	public static final String GET_APP_NEW_VERSION = "/rest/appConfig/query";
    public static final String GET_PT_RECTEMPLATE = "/apps/WebService/GetRecTemplate.jsp";
    public static final String LOGIN_OFF = "/rest/user/offLogin";
	public static final String GET_PEOPLE_HEALTH_LISENCE_ALARM_INFO = "/rest/eventSign/queryExpiryRecordStatus";
	public static final String GET_MANAGER_INFO = "/rest/enterprise/queryRange";
	public static final String MCLZ_GET_MENUAUTH_URL = "/rest/authGroup/getMenuAuthByUserId";
	public static final String UPDATEHUMITURE_DEAL_URL = "/rest/alarmPush/updateHumiture";

	//获取企业信息
	public static final String GET_COMPANY_INFO_BY_ID = "/rest/enterprise/getEnterpriseInfo";
	public static final String SET_MANAGER_INFO = "/rest/enterprise/saveRange";
	//获取相关ID下的公司列表
	public static final String GET_COMPANY_LIST_BY_USER_ID = "/rest/supervisorEnterprise/queryEnterprisePerson";
	public static final String GET_COMPANY_ID_BY_USER_URL = "/rest/enterprise/getEnterpriseId";

	//根据条件查询企业信息
	public static final String GET_QUERY_URL = "/rest/enterprise/getEnterpriseListByCondition";
	public static final String GET_QUERY_SELECT_CONDITION_URL = "/rest/enterprise/getSelectCondition";
	public static final String GET_PERMITURL_LIST_URL = "/rest/enterprise/getInfoById";
	public static final String GET_PERSON_LIST_URL = "/rest/enterprise/getPersonById";
	/**
	 * Carries no /ImageServer prefix, so the service name a caller puts before it decides which
	 * service receives the upload.
	 */
	public static final String ADD_MODIFY_PERSON_LIST_URL = "/rest/upload/uploadFile";
	public static final String DELETE_PERSON_LIST_URL = "/rest/enterprise/deletePerson";
	public static final String GET_AVERAGE_SCORE = "/rest/enterpriseEvaluate/queryShopAverageScore";
	public static final String GET_SELF_CHECK_LIST = "/rest/checkTypeConfig/queryTypeByEnterprise";
	public static final String GET_EVALUATION_LIST = "/rest/enterpriseEvaluate/queryShopEvaluateList";
	public static final String UPDATE_SELF_CHECK_LIST = "/rest/checkTypeConfig/modifyCheckHistory";
	public static final String GET_RESTARUATION_CHECK_INFO = "/rest/enterprise/queryDailyInfo";
	public static final String GET_QUERY_COMPANY_BY_GPS = "/rest/enterprise/getNearbyEnterprises";


	//获取视频通道的数据
	public static final String GET_CHANNEL_INFO_URL = "/rest/obj/getItemById";

	//获取设备列表
	public static final String GET_DEVICE_LIST_URL = "/rest/enterprise/getChannelInfosByEnterpriseId";
	//获取报警详情
	public static String GET_ALARM_DETAIL_BY_ID = "/rest/enterprise/getAlarmhuDetailById";

	/**
	 * Relative like the other /rest paths, so it too needs a host and service name in front.
	 */
	public static final String GET_BIGPARTY_LIST_URL = "/rest/activitie/query";

}
