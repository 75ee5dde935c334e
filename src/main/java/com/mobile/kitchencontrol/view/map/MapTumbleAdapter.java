/*
 * Supplies company cards for the map's HorizontalTumbleView. Each call to getContentView inflates
 * a fresh item layout and fills it from the CompanyInfo at that position. A tap on the card's
 * map_tumble_item_more text passes that CompanyInfo to the MapTumbleDelegate. updateList and
 * setDetailGone only change stored state, which shows up when the tumble view next asks for views.
 */
package com.mobile.kitchencontrol.view.map;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mobile.kitchencontrol.R;
import com.mobile.kitchencontrol.util.T;
import com.mobile.kitchencontrol.vo.CompanyInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * 说明：地图上翻页的数据源
 * </pre>
 */
public class MapTumbleAdapter implements HorizontalTumbleView.TumbleAdapter, View.OnClickListener {
    private Context context;
    /**
     * Starts empty, so getCount returns 0 before the first updateList.
     */
    private List<CompanyInfo> companyInfoList = new ArrayList<>();
    private MapTumbleDelegate delegate;
    /**
     * When true, the map_tumble_item_more text is hidden on cards built from then on.
     */
    private boolean isHide;

    public MapTumbleAdapter(Context context) {
        this.context = context;
    }

    public void setDetailGone(boolean isHide) {
        this.isHide = isHide;
    }

    @Override
    public int getCount() {
        return companyInfoList.size();
    }

    @Override
    public View getContentView(int position, View contentView, ViewGroup parent) {
        // The contentView argument is not used; a new layout is inflated on every call, which the
        // tumble view needs because it builds the first and last items twice.
        View convertView = LayoutInflater.from(context).inflate(R.layout.maptumbleitem, null);
        TextView map_tumble_item_name = (TextView) convertView.findViewById(R.id.map_tumble_item_name);
        TextView map_tumble_item_address = (TextView) convertView.findViewById(R.id.map_tumble_item_address);
        TextView map_tumble_item_level_now = (TextView) convertView.findViewById(R.id.map_tumble_item_level_now);
        TextView map_tumble_item_level_all = (TextView) convertView.findViewById(R.id.map_tumble_item_level_all);
        ImageView map_tumble_item_smile = (ImageView) convertView.findViewById(R.id.map_tumble_item_smile);
        TextView map_tumble_item_more = (TextView) convertView.findViewById(R.id.map_tumble_item_more);
        TextView companyDistance = (TextView) convertView.findViewById(R.id.map_tumble_item_position);

        CompanyInfo companyInfo = companyInfoList.get(position);
        map_tumble_item_name.setText("" + companyInfo.getCaption());
        map_tumble_item_address.setText("" + companyInfo.getAddress());
        if (isHide) {
            map_tumble_item_more.setVisibility(View.GONE);
        } else {
            map_tumble_item_more.setVisibility(View.VISIBLE);
        }
        // A zero latitude or longitude counts as no location and only triggers a short message;
        // the card is still built. The message appears once for each card that is built.
        if (companyInfo.getLatitude() == 0 || companyInfo.getLongitude() == 0) {
            T.showShort(context, R.string.no_company_location);
        }

        // 加载图片
        Glide.with(context).load(companyInfo.getLevelImageUrl()).placeholder(R.mipmap.default_face).error(R.mipmap.default_face).dontAnimate().into(map_tumble_item_smile);

        // 当前星级
        if (companyInfo.getCurrentLevel() == null || "".equals(companyInfo.getCurrentLevel())) {
            map_tumble_item_level_now.setText(R.string.company_score_no);
        } else {
            map_tumble_item_level_now.setText("" + companyInfo.getCurrentLevel());
        }

        // 综合评分
        if (companyInfo.getScore() == null || "".equals(companyInfo.getScore())) {
            map_tumble_item_level_all.setText("0.0");
        } else {
            map_tumble_item_level_all.setText(companyInfo.getScore());
        }

        // 距离
        if (TextUtils.isEmpty(companyInfo.getDistance())) {
            companyDistance.setVisibility(View.GONE);
        } else {
            companyDistance.setVisibility(View.VISIBLE);
            // The distance text is followed by a string resource; with no distance the row is
            // hidden instead.
            companyDistance.setText(companyInfo.getDistance() + context.getString(R.string.map_all_position));
        }

        // The tag carries the company, so the single shared click listener can tell which card was
        // tapped.
        map_tumble_item_more.setTag(companyInfo);
        map_tumble_item_more.setOnClickListener(this);
        return convertView;
    }

    public void updateList(List<CompanyInfo> list) {
        // The list is kept by reference, not copied; the tumble view's pages must be rebuilt for
        // it to show.
        this.companyInfoList = list;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.map_tumble_item_more:
                // With no delegate set, the tap is ignored.
                CompanyInfo info = (CompanyInfo) v.getTag();
                if (delegate != null) {
                    delegate.onClickCompanyMore(info);
                }
                break;
        }
    }

    public void setDelegate(MapTumbleDelegate delegate) {
        this.delegate = delegate;
    }

    public interface MapTumbleDelegate {
        void onClickCompanyMore(CompanyInfo companyInfo);
    }

}
