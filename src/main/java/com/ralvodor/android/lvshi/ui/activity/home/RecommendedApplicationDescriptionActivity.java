/*
 * Shows a fixed description text, read from the app's assets, below a title bar with a back
 * button. onCreate must call initView before getRecommendApplicationDescription, because the
 * latter writes into the TextView that initView looks up.
 */
package com.ralvodor.android.lvshi.ui.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.ui.activity.BaseActivity;
import com.ralvodor.android.lvshi.utils.FileUtil;

public class RecommendedApplicationDescriptionActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_recommend_application_description;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommended_application_description);
        initView();
        getRecommendApplicationDescription();
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_recommend_application_description = findViewById(R.id.tv_recommend_application_description);
        tv_title.setText(getString(R.string.recommend_application_description_title));
        iv_back.setOnClickListener(this);
    }

    /**
     * Reads recommended_application_description.txt from assets as UTF-8 through FileUtil. The
     * whole text goes into the description view in one call, on the thread running onCreate.
     */
    private void getRecommendApplicationDescription() {
        String recommendApplication = FileUtil.readAssets(context, "recommended_application_description.txt", "UTF-8");
        tv_recommend_application_description.setText(recommendApplication);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }
}
