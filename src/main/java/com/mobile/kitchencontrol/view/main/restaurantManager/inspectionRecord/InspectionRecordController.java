/*
 * A tab fragment that shows one text view with the inspection-record tab title; it reads no
 * arguments and loads no data.
 */
package com.mobile.kitchencontrol.view.main.restaurantManager.inspectionRecord;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.kitchencontrol.R;
import com.mobile.kitchencontrol.base.BaseFragment;

/**
 * 检查记录
 */
public class InspectionRecordController extends BaseFragment {

    @Override
    protected void getBundleData() {

    }

    @Override
    protected View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment framework adds the returned view
        // to the container itself.
        TextView view = (TextView) inflater.inflate(R.layout.plain_text, container, false);
        view.setText(R.string.tab_inspection_record);
        return view;
    }
}
