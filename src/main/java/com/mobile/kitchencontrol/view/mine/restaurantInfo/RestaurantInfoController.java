/*
 * Shows one company's caption, address, current level and score as a single text, formatted by
 * company_info_format. The company arrives as the serialized "companyInfo" extra, which the
 * nearby-company list attaches when a card is tapped.
 */
package com.mobile.kitchencontrol.view.mine.restaurantInfo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.mobile.kitchencontrol.R;
import com.mobile.kitchencontrol.vo.CompanyInfo;

/**
 * 企业信息：显示传入的CompanyInfo（"companyInfo"），标题取自清单
 */
public class RestaurantInfoController extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plain_text);
        CompanyInfo companyInfo = (CompanyInfo) getIntent().getSerializableExtra("companyInfo");
        // Without the extra, the text view keeps its text as inflated.
        if (companyInfo != null) {
            ((TextView) findViewById(R.id.txt_plain)).setText(getString(R.string.company_info_format,
                    companyInfo.getCaption(), companyInfo.getAddress(), companyInfo.getCurrentLevel(),
                    companyInfo.getScore()));
        }
    }
}
