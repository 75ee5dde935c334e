/*
 * Shows the laws-and-regulations page from the stored user's server in a WebView. When no user is
 * stored, nothing is loaded and the WebView stays blank.
 */
package com.mobile.kitchencontrol.view.publicclient.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mobile.kitchencontrol.R;
import com.mobile.kitchencontrol.base.BaseFragment;
import com.mobile.kitchencontrol.macro.AppURL;
import com.mobile.kitchencontrol.util.LoginUtils;
import com.mobile.kitchencontrol.vo.User;

/**
 * 咨询选项卡：服务器上的法律法规页面
 */
public class MfrmPublicInformationController extends BaseFragment {

    @Override
    protected void getBundleData() {

    }

    @Override
    protected View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // fragment_information must have a WebView as its root, because it is cast directly.
        WebView webView = (WebView) inflater.inflate(R.layout.fragment_information, container, false);
        // 链接在本界面内打开，返回键可逐页后退
        webView.setWebViewClient(new WebViewClient());
        User user = LoginUtils.getUserInfo(getActivity());
        if (user != null) {
            webView.loadUrl("http://" + user.getServerIp() + ":" + user.getServerPort() + AppURL.LAWS_LIST_URL);
        }
        return webView;
    }
}
