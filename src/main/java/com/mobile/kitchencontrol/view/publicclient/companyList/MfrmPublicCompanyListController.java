/*
 * Shows companies near the current position as cards in a HorizontalTumbleView. Creating the view
 * wires a MapTumbleAdapter to the tumble view and immediately queries the user's server, using the
 * coordinates last stored in AppMacro. A successful response is parsed into CompanyInfo objects,
 * loaded into the adapter, and the tumble view is told to redraw. Any failure shows the same
 * toast. Tapping a card's "more" opens RestaurantInfoController. onDestroy cancels the pending
 * query through the shared cancel sign.
 */
package com.mobile.kitchencontrol.view.publicclient.companyList;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.kitchencontrol.R;
import com.mobile.kitchencontrol.base.BaseFragment;
import com.mobile.kitchencontrol.base.NetWorkServer;
import com.mobile.kitchencontrol.macro.AppMacro;
import com.mobile.kitchencontrol.macro.AppURL;
import com.mobile.kitchencontrol.util.L;
import com.mobile.kitchencontrol.util.LoginUtils;
import com.mobile.kitchencontrol.util.T;
import com.mobile.kitchencontrol.view.map.HorizontalTumbleView;
import com.mobile.kitchencontrol.view.map.MapTumbleAdapter;
import com.mobile.kitchencontrol.view.mine.restaurantInfo.RestaurantInfoController;
import com.mobile.kitchencontrol.vo.CompanyInfo;
import com.mobile.kitchencontrol.vo.User;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺选项卡：当前位置附近的企业，以自动翻页的卡片显示
 */
public class MfrmPublicCompanyListController extends BaseFragment implements OnResponseListener<String>,
        MapTumbleAdapter.MapTumbleDelegate {

    private static final int GET_COMPANY_BY_GPS_TAG = 1;
    /**
     * Sent under the AppMacro.SELECT_CONDITION_XINBEI_DISTANCE key as the search radius, so only
     * companies within 3000 m are asked for.
     */
    private static final int NEARBY_RADIUS_METERS = 3000;    //附近企业的搜索半径

    /**
     * Marks every request from this fragment, so onDestroy can cancel them all with one call.
     */
    private final Object cancelObject = new Object();
    private HorizontalTumbleView tumbleView;
    private MapTumbleAdapter adapter;

    @Override
    protected void getBundleData() {

    }

    @Override
    protected View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_company_list, container, false);
        tumbleView = (HorizontalTumbleView) view.findViewById(R.id.company_tumble_view);
        // The adapter needs its delegate before cards are shown, so that a card's "more" tap
        // reaches onClickCompanyMore.
        adapter = new MapTumbleAdapter(getActivity());
        adapter.setDelegate(this);
        tumbleView.setAdapter(adapter);
        // Runs on every view creation, so each time the view is rebuilt the list is fetched again
        // for the then-current position.
        getNearbyCompanies();
        return view;
    }

    /**
     * 按AppMacro中的当前位置查询附近企业
     */
    private void getNearbyCompanies() {
        User user = LoginUtils.getUserInfo(getActivity());
        // With no stored user there is no server to ask: no request goes out, no toast appears,
        // and the cards stay empty.
        if (user == null) {
            L.e("user == null");
            return;
        }
        String url = "http://" + user.getServerIp() + ":" + user.getServerPort() + AppURL.WEB_SERVICE_NAME
                + AppURL.GET_QUERY_COMPANY_BY_GPS;
        Request<String> request = new StringRequest(url);
        request.setCancelSign(cancelObject);
        // These are whatever the GPS service last stored. Before the first fix they are AppMacro's
        // initial values, so the query is made around those instead.
        request.add("latitude", AppMacro.LATITUDE);
        request.add("longitude", AppMacro.LONGITUDE);
        request.add(AppMacro.SELECT_CONDITION_XINBEI_DISTANCE, NEARBY_RADIUS_METERS);
        NetWorkServer.getInstance().add(GET_COMPANY_BY_GPS_TAG, request, this);
    }

    @Override
    public void onStart(int what) {

    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        // A non-success response code and a body that cannot be parsed end the same way, with a
        // null list and the failure toast.
        List<CompanyInfo> companyInfoList = response.responseCode() == AppMacro.RESPONCESUCCESS ? analyticCompanyList(response.get()) : null;
        if (companyInfoList == null) {
            T.showShort(context, R.string.company_list_get_failed);
            return;
        }
        // The adapter's list is replaced first, then the tumble view is told to redraw from it;
        // the reverse order would redraw stale cards.
        adapter.updateList(companyInfoList);
        tumbleView.notifyDataSetChanged();
    }

    /**
     * Returns null for an empty body, for a "ret" other than 0 (a missing "ret" reads as -1), for
     * a missing "content" array, or when any element fails to parse. One bad element drops the
     * whole list. Missing string fields become "" through optString, and missing coordinates
     * become 0. For example, {"ret":0,"content":[]} yields an empty list, not null: no toast
     * appears and all cards are cleared.
     */
    private List<CompanyInfo> analyticCompanyList(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        try {
            JSONObject jsonResult = new JSONObject(result);
            if (jsonResult.optInt("ret", -1) != 0) {
                return null;
            }
            JSONArray content = jsonResult.getJSONArray("content");
            List<CompanyInfo> companyInfoList = new ArrayList<>();
            for (int i = 0; i < content.length(); i++) {
                JSONObject object = content.getJSONObject(i);
                CompanyInfo companyInfo = new CompanyInfo();
                companyInfo.setCaption(object.optString("caption"));
                companyInfo.setAddress(object.optString("address"));
                companyInfo.setLatitude(object.optDouble("latitude", 0));
                companyInfo.setLongitude(object.optDouble("longitude", 0));
                companyInfo.setLevelImageUrl(object.optString("levelImageUrl"));
                companyInfo.setCurrentLevel(object.optString("currentLevel"));
                companyInfo.setScore(object.optString("score"));
                companyInfo.setDistance(object.optString("distance"));
                companyInfoList.add(companyInfo);
            }
            return companyInfoList;
        } catch (JSONException e) {
            L.e("analyticCompanyList: " + e.getMessage());
            return null;
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        T.showShort(context, R.string.company_list_get_failed);
    }

    @Override
    public void onFinish(int what) {

    }

    @Override
    public void onClickCompanyMore(CompanyInfo companyInfo) {
        Intent intent = new Intent(context, RestaurantInfoController.class);
        intent.putExtra("companyInfo", companyInfo);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Cancelling the pending query keeps onSucceed from updating the adapter and tumble view
        // after the fragment is destroyed.
        super.onDestroy();
        NetWorkServer.getInstance().cancelBySign(cancelObject);
    }
}
