/*
 * Fragment for the personal page. It fills MineView with the logged-in user, shows a badge when a
 * version check returns true, and turns the view's delegate callbacks into screen changes. Logout
 * sends a request to the user's server, clears push notifications and the push alias, and returns
 * to the login screen. The request's start and finish callbacks show and hide a progress circle. A
 * shared cancel sign lets onDestroy cancel a request that is still running.
 */
package com.mobile.kitchencontrol.view.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jpush.android.api.JPushInterface;

import com.mobile.kitchencontrol.R;
import com.mobile.kitchencontrol.base.BaseFragment;
import com.mobile.kitchencontrol.base.MyApplication;
import com.mobile.kitchencontrol.base.NetWorkServer;
import com.mobile.kitchencontrol.jpush.JPushController;
import com.mobile.kitchencontrol.macro.AppURL;
import com.mobile.kitchencontrol.util.AppIgnoreVersionUtil;
import com.mobile.kitchencontrol.util.AppUtils;
import com.mobile.kitchencontrol.util.CompareAppVersion;
import com.mobile.kitchencontrol.util.LoginUtils;
import com.mobile.kitchencontrol.view.login.LoginController;
import com.mobile.kitchencontrol.view.mine.about.AboutController;
import com.mobile.kitchencontrol.view.mine.bindphone.BindPhoneNumController;
import com.mobile.kitchencontrol.view.mine.modify.ModifyPasswordController;
import com.mobile.kitchencontrol.view.mine.restaurantInfo.RestaurantInfoController;
import com.mobile.kitchencontrol.vo.User;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

public class MineController extends BaseFragment implements MineView.MineViewDelegate, OnResponseListener {

    private MineView mineView;
    private User user;
    /**
     * Sign attached to each request so that onDestroy can cancel them all at once.
     */
    private Object cancelObject = new Object();

    @Override
    protected View onCreateViewFunc(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_mine_controller, null);
        mineView = (MineView) view.findViewById(R.id.mine_view);
        mineView.setDelegate(this);
        // May be null, in which case onClickLogout skips the server request.
        user = LoginUtils.getUserInfo(getActivity());
        mineView.initData(user);
        String newVersion = AppIgnoreVersionUtil.getNewVersion(MyApplication.getInstance());
        String version = AppUtils.getVersionCode(MyApplication.getInstance());
        // Compares the installed version code with the stored newer version; the badge is only
        // turned on here, never off.
        boolean result = CompareAppVersion.compareVersion(version, newVersion);
        if (result) {
            mineView.showNewImg(true);
        }
        return view;
    }

    @Override
    protected void getBundleData() {

    }

    @Override
    public void onClickCompanyInfo() {
        Intent intent = new Intent();
        intent.setClass(context, RestaurantInfoController.class);
        startActivity(intent);
    }

    @Override
    public void onClickChangePwd() {
        Intent intent = new Intent();
        intent.setClass(context, ModifyPasswordController.class);
        startActivity(intent);
    }

    @Override
    public void onClickBindPhoneNum() {
        Intent intent = new Intent();
        intent.setClass(context, BindPhoneNumController.class);
        startActivity(intent);
    }

    @Override
    public void onClickLogout() {
        // The logout request is sent only when a user was loaded; else the app returns to login at
        // once. Notifications are cleared and the push alias removed either way.
        if (user != null) {
            loginOff();
        } else {
            jumpLogin();
        }
        // These run right after loginOff has only queued its request, so push cleanup does not
        // wait for the server reply.
        JPushInterface.clearAllNotifications(getActivity());
        //调用极光删除ALIAS并注销推送
        JPushController.getInstance(context).
                deleteAlias();
        JPushController.getInstance(context).unregisterJPush();
    }

    /**
     * 调用退出接口
     */
    private void loginOff() {
        // The address is built from the server IP and port saved with the user, followed by fixed
        // service paths.
        String url = "http://" + user.getServerIp() + ":" +
                user.getServerPort() + AppURL.WEB_SERVICE_NAME + AppURL.LOGIN_OFF;
        NetWorkServer nc = NetWorkServer.getInstance();
        Request<String> stringRequest = new StringRequest(url);
        stringRequest.setCancelSign(cancelObject);
        stringRequest.add("userId", user.getUserID());
        // 1 is the request code passed back to the callbacks, which do not check it.
        nc.add(1, stringRequest, this);
    }

    @Override
    public void onClickAbout() {
        Intent intent = new Intent();
        intent.setClass(context, AboutController.class);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the logout request if the fragment is destroyed before the request finishes.
        NetWorkServer.getInstance().cancelBySign(cancelObject);
    }

    @Override
    public void onStart(int what) {
        mineView.setShowCircle(true);
    }

    @Override
    public void onSucceed(int what, Response response) {
    }

    @Override
    public void onFailed(int what, Response response) {
    }

    @Override
    public void onFinish(int what) {
        // The move to login happens here rather than in onSucceed, so it follows a failed request
        // as well; the success and failure callbacks do nothing.
        mineView.setShowCircle(false);
        jumpLogin();
    }

    private void jumpLogin() {
        Intent intent = new Intent();
        intent.setClass(context, LoginController.class);
        startActivity(intent);
        // Finishing the host activity keeps the back button from returning to this screen after
        // logout.
        getActivity().finish();
    }
}
