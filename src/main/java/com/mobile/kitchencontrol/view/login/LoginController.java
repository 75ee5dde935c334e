/*
 * Login screen: onCreate fills the server fields with defaults from AppURL, a click checks the
 * four inputs and queues a login request through NetWorkServer, and this activity is its own
 * response listener. NoHttp calls onStart, then onSucceed or onFailed, then onFinish, and these
 * show and hide the spinner. A parsed User is saved with LoginUtils, and MainFragment is opened
 * before this screen finishes.
 */
package com.mobile.kitchencontrol.view.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mobile.kitchencontrol.R;
import com.mobile.kitchencontrol.base.CircleProgressBarView;
import com.mobile.kitchencontrol.base.NetWorkServer;
import com.mobile.kitchencontrol.macro.AppMacro;
import com.mobile.kitchencontrol.macro.AppURL;
import com.mobile.kitchencontrol.util.L;
import com.mobile.kitchencontrol.util.LoginUtils;
import com.mobile.kitchencontrol.util.T;
import com.mobile.kitchencontrol.view.main.MainFragment;
import com.mobile.kitchencontrol.vo.User;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面：服务器地址、端口、用户名、密码
 */
public class LoginController extends Activity implements View.OnClickListener, OnResponseListener<String> {

    /**
     * The what code passed back to the callbacks; they ignore it because only one kind of request
     * is sent.
     */
    private static final int LOGIN_TAG = 1;

    private EditText serverIpEdt, serverPortEdt, userNameEdt, passwordEdt;
    private CircleProgressBarView loginCircle;
    /**
     * Cancel sign for this screen's requests, so onDestroy drops any that are still pending.
     */
    private final Object cancelObject = new Object();
    /**
     * Set on each click and copied into the User on success, so they hold the values from the
     * latest click.
     */
    private String serverIp;
    private int serverPort;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        serverIpEdt = (EditText) findViewById(R.id.edt_server_ip);
        serverPortEdt = (EditText) findViewById(R.id.edt_server_port);
        userNameEdt = (EditText) findViewById(R.id.edt_user_name);
        passwordEdt = (EditText) findViewById(R.id.edt_password);
        loginCircle = (CircleProgressBarView) findViewById(R.id.login_circle);
        serverIpEdt.setText(AppURL.DEFUALT_IP);
        serverPortEdt.setText(String.valueOf(AppURL.DEFUALT_PORT));
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        serverIp = serverIpEdt.getText().toString().trim();
        String port = serverPortEdt.getText().toString().trim();
        String userName = userNameEdt.getText().toString().trim();
        // The password is not trimmed, so leading or trailing spaces are sent as typed.
        String password = passwordEdt.getText().toString();
        if (TextUtils.isEmpty(serverIp) || TextUtils.isEmpty(port) || TextUtils.isEmpty(userName)
                || TextUtils.isEmpty(password)) {
            T.showShort(this, R.string.login_input_empty);
            return;
        }
        serverPort = Integer.parseInt(port);
        Request<String> request = new StringRequest("http://" + serverIp + ":" + serverPort + AppURL.LOGIN_URL);
        request.setCancelSign(cancelObject);
        request.add("userName", userName);
        request.add("password", password);
        NetWorkServer.getInstance().add(LOGIN_TAG, request, this);
    }

    @Override
    public void onStart(int what) {
        loginCircle.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        // Success needs responseCode to equal AppMacro.RESPONCESUCCESS and analyticLogin to return
        // a User; if either fails, the same login-failed toast is shown.
        User user = response.responseCode() == AppMacro.RESPONCESUCCESS ? analyticLogin(response.get()) : null;
        if (user == null) {
            T.showShort(this, R.string.login_failed);
            return;
        }
        LoginUtils.saveUserInfo(this, user);
        startActivity(new Intent(this, MainFragment.class));
        // Finishing removes the login screen from the back stack.
        finish();
    }

    /**
     * @return 登录成功时返回用户，否则返回null
     */
    private User analyticLogin(String result) {
        try {
            JSONObject jsonResult = new JSONObject(result);
            // A missing ret defaults to -1 and counts as failure.
            if (jsonResult.optInt("ret", -1) != 0) {
                return null;
            }
            JSONObject content = jsonResult.getJSONObject("content");
            User user = new User();
            // userId, userName and roleType are required, and a missing one throws into the catch;
            // enterpriseId and platformId fall back to empty strings.
            user.setUserID(content.getString("userId"));
            user.setUserName(content.getString("userName"));
            user.setRoleType(content.getInt("roleType"));
            user.setConpanyId(content.optString("enterpriseId"));
            user.setStrPlatformId(content.optString("platformId"));
            user.setServerIp(serverIp);
            user.setServerPort(serverPort);
            return user;
        } catch (JSONException e) {
            L.e("analyticLogin: " + e.getMessage());
            return null;
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        // Network-level failure, separate from a login the server rejected.
        T.showShort(this, R.string.login_network_failed);
    }

    @Override
    public void onFinish(int what) {
        loginCircle.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetWorkServer.getInstance().cancelBySign(cancelObject);
    }
}
