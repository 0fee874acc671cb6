/*
 * Profile page: a header with name, avatar and level, plus ten entry rows that each open an
 * activity. The header is read from preferences by showHead. It runs on resume when the fragment
 * is visible and whenever it is un-hidden, so switching back to a hidden tab also refreshes it.
 * The level appears only when the stored level record belongs to the current lawyer. onClick maps
 * each row id to its target activity.
 */
package com.ralvodor.android.lvshi.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.javabean.UserProfile;
import com.ralvodor.android.lvshi.ui.activity.my.AboutActivity;
import com.ralvodor.android.lvshi.ui.activity.my.CommonProblemActivity;
import com.ralvodor.android.lvshi.ui.activity.my.LevelRightsActivity;
import com.ralvodor.android.lvshi.ui.activity.my.MyCaseListActivity;
import com.ralvodor.android.lvshi.ui.activity.my.MyOrdersActivity;
import com.ralvodor.android.lvshi.ui.activity.my.PersonalInformationActivity;
import com.ralvodor.android.lvshi.ui.activity.my.RalvodorDoudouRecordActivity;
import com.ralvodor.android.lvshi.ui.activity.my.ReceivedEvaluationActivity;
import com.ralvodor.android.lvshi.ui.activity.my.SystemSettingActivity;
import com.ralvodor.android.lvshi.ui.activity.my.income.MyIncomeActivity;
import com.ralvodor.android.lvshi.utils.SharedPreferencesUtil;

/**
 * 我的: 头像、名字、等级(首页记录的等级), 以及等级、收入、订单、评价、案件、律豆、问题、关于、设置入口
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onAttach; showHead and onClick use it to read preferences and build intents.
     */
    private Context mContext;
    private View convertView;
    private ImageView iv_my_headpic;
    private TextView tv_my_name;
    private ImageView iv_my_level;
    private TextView tv_my_level;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        convertView = inflater.inflate(R.layout.fragment_my, container, false);
        return convertView;
    }

    /**
     * Views are looked up here because onCreateView has already inflated convertView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        iv_my_headpic = convertView.findViewById(R.id.iv_my_headpic);
        tv_my_name = convertView.findViewById(R.id.tv_my_name);
        iv_my_level = convertView.findViewById(R.id.iv_my_level);
        tv_my_level = convertView.findViewById(R.id.tv_my_level);

        // All ten rows share this fragment as click listener, and onClick tells them apart by id.
        // Each id must exist in fragment_my, or findViewById returns null here.
        int[] entries = {R.id.ll_my_head, R.id.rl_my_level, R.id.rl_my_income, R.id.rl_my_orders,
                R.id.rl_my_evaluation, R.id.rl_my_case, R.id.rl_my_doudou, R.id.rl_my_common_problem,
                R.id.rl_my_about, R.id.rl_my_setting};
        for (int id : entries) {
            convertView.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also fires for a fragment hidden by a transaction. Skipping it then avoids
        // work; onHiddenChanged refreshes it when it is shown.
        if (isVisible()) {
            showHead();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The null check skips the refresh when the fragment is not attached, since showHead needs
        // mContext.
        if (!hidden && mContext != null) {
            showHead();
        }
    }

    /**
     * 头部: 名字和头像取登录时保存的资料, 等级取首页保存的等级
     */
    private void showHead() {
        UserProfile userProfile = SharedPreferencesUtil.getUserProfile(mContext);
        String lawyerName = userProfile.getLawyerName();
        // A missing name shows as empty text rather than "null".
        tv_my_name.setText(lawyerName == null ? "" : lawyerName);
        // The avatar URL is the stored path appended to a fixed host prefix. It is cropped to a
        // circle, and the default head picture is shown if loading fails.
        Glide.with(this).load("http://img.lawapp.example/" + userProfile.getLawyerAvatarUrl())
                .apply(RequestOptions.bitmapTransform(new CircleCrop())
                        .error(R.drawable.icon_default_lawyer_headpic))
                .into(iv_my_headpic);

        // The level record lives in its own "LawyerLevel" preferences file with keys "Level" and
        // "MemberGuid".
        SharedPreferences sp = mContext.getSharedPreferences("LawyerLevel", Context.MODE_PRIVATE);
        String level = sp.getString("Level", "");
        // The level is shown only if the record's MemberGuid equals the current lawyer id.
        // Otherwise, after switching accounts, the previous account's level would appear.
        if (TextUtils.equals(sp.getString("MemberGuid", ""), userProfile.getLawyerId())
                && !TextUtils.isEmpty(level)) {
            int lawyerLevel = Integer.parseInt(level);
            tv_my_level.setText(String.format("Lv.%s", level));
            // 等级区间与首页一致
            if (lawyerLevel <= 5) {
                iv_my_level.setImageResource(R.drawable.sj_xr_icon);
            } else if (lawyerLevel <= 10) {
                iv_my_level.setImageResource(R.drawable.sj_cj_icon);
            } else if (lawyerLevel <= 15) {
                iv_my_level.setImageResource(R.drawable.sj_zj_icon);
            } else {
                iv_my_level.setImageResource(R.drawable.sj_mx_icon);
            }
            iv_my_level.setVisibility(View.VISIBLE);
        } else {
            // With no matching record, the text is cleared and the icon hidden so an earlier value
            // is not left on screen.
            tv_my_level.setText("");
            iv_my_level.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_my_head:   //个人信息(含认证审核)
                startActivity(new Intent(mContext, PersonalInformationActivity.class));
                break;
            case R.id.rl_my_level:
                startActivity(new Intent(mContext, LevelRightsActivity.class));
                break;
            case R.id.rl_my_income:
                startActivity(new Intent(mContext, MyIncomeActivity.class));
                break;
            case R.id.rl_my_orders:
                // fromType "My" tells the orders screen it was opened from this page.
                startActivity(new Intent(mContext, MyOrdersActivity.class).putExtra("fromType", "My"));
                break;
            case R.id.rl_my_evaluation:
                startActivity(new Intent(mContext, ReceivedEvaluationActivity.class));
                break;
            case R.id.rl_my_case:
                startActivity(new Intent(mContext, MyCaseListActivity.class));
                break;
            case R.id.rl_my_doudou:
                startActivity(new Intent(mContext, RalvodorDoudouRecordActivity.class));
                break;
            case R.id.rl_my_common_problem:
                startActivity(new Intent(mContext, CommonProblemActivity.class));
                break;
            case R.id.rl_my_about:
                startActivity(new Intent(mContext, AboutActivity.class));
                break;
            case R.id.rl_my_setting:
                startActivity(new Intent(mContext, SystemSettingActivity.class));
                break;
            default:
                break;
        }
    }
}
