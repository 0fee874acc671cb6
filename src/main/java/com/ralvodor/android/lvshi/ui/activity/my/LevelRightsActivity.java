/*
 * Shows the signed-in lawyer's level, experience progress and the rights of each tier, and lets
 * the user browse the rights of other tiers. onCreate reads the stored profile, starts the level
 * request, binds the views and registers listeners. The reply sets exp, levUpExp and level.
 * showLevel then picks the group row, background, medal icon and grid contents, isLevelUp decides
 * on the level-up popup, and setEXP places the exp text under the current level. Tab clicks swap
 * the grid through adapter.refresh and set currentMedal, which onItemClick forwards with a
 * per-position code to the rights detail screen, so adapter must exist (created by showLevel)
 * before any tab or grid click. onNewIntent repeats the request and hides the previous level's
 * marker before the new one is shown.
 */
package com.ralvodor.android.lvshi.ui.activity.my;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.hyphenate.easeui.widget.GlideApp;
import com.ralvodor.android.lvshi.App;
import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.adapter.LevelRightsAdapter;
import com.ralvodor.android.lvshi.javabean.CommonModel;
import com.ralvodor.android.lvshi.javabean.LevelDetailBean;
import com.ralvodor.android.lvshi.javabean.LmodelBean;
import com.ralvodor.android.lvshi.javabean.UserProfile;
import com.ralvodor.android.lvshi.retrofit.CommonConsumer;
import com.ralvodor.android.lvshi.retrofit.RetrofitManager;
import com.ralvodor.android.lvshi.ui.activity.BaseActivity;
import com.ralvodor.android.lvshi.ui.view.dialog.LawyerLevelUpPopupWindow;
import com.ralvodor.android.lvshi.utils.CommonUtil;
import com.ralvodor.android.lvshi.utils.SharedPreferencesUtil;
import com.ralvodor.android.lvshi.utils.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;

/**
 * One onClick switch serves the two title bar buttons and all sixteen tier tabs, and onItemClick
 * serves the rights grid, because the activity itself is registered as both listeners in
 * initListener.
 */
public class LevelRightsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * ll_bg carries the tier background and is redrawn after the exp text moves;
     * activity_level_rights is the root view the level-up popup is anchored to.
     */
    private LinearLayout app_title, activity_level_rights, ll_bg;
    /**
     * tv_exp_details is placed horizontally by its left padding in setEXP, not by the layout.
     */
    private TextView tv_title, tv_name, tv_level, tv_exp_details, tv_ok;
    private ImageView iv_headpic, iv_levelIcon, iv_back;

    // 类型图片
    private ImageView iv_novice1_5, iv_novice6_10, iv_novice11_15, iv_novice16_20,
            iv_talent1_5, iv_talent6_10, iv_talent11_15, iv_talent16_20,
            iv_nucleus1_5, iv_nucleus6_10, iv_nucleus11_15, iv_nucleus16_20,
            iv_star1_5, iv_star6_10, iv_star11_15, iv_star16_20;


    // 选中指示图标
    private ImageView iv_direct_novice1_5, iv_direct_novice6_10, iv_direct_novice11_15, iv_direct_novice16_20,
            iv_direct_talent1_5, iv_direct_talent6_10, iv_direct_talent11_15, iv_direct_talent16_20,
            iv_direct_nucleus1_5, iv_direct_nucleus6_10, iv_direct_nucleus11_15, iv_direct_nucleus16_20,
            iv_direct_star1_5, iv_direct_star6_10, iv_direct_star11_15, iv_direct_star16_20;

    /**
     * Each group panel has its own four tier tabs (novice, talent, nucleus, star); the suffix
     * names the panel a tab lives in, not the tier it selects.
     */
    private RelativeLayout rl_novice1_5, rl_talent1_5, rl_nucleus1_5, rl_star1_5;
    private RelativeLayout rl_novice6_10, rl_talent6_10, rl_nucleus6_10, rl_star6_10;
    private RelativeLayout rl_novice11_15, rl_talent11_15, rl_nucleus11_15, rl_star11_15;
    private RelativeLayout rl_novice16_20, rl_talent16_20, rl_nucleus16_20, rl_star16_20;

    // 等级布局
    private LinearLayout level_1to5, level_6to10, level_11to15, level_16to20;
    /**
     * Per-level markers inside the group rows; initUI binds rl_lv1 to rl_lv15, and levels 16 to 20
     * are shown by their group row alone.
     */
    private RelativeLayout rl_lv1, rl_lv2, rl_lv3, rl_lv4, rl_lv5, rl_lv6, rl_lv7, rl_lv8, rl_lv9, rl_lv10,
            rl_lv11, rl_lv12, rl_lv13, rl_lv14, rl_lv15, rl_lv16;

    /**
     * One rights panel per group row, each found inside its row, so hiding a row also hides its
     * panel and tabs.
     */
    private LinearLayout level_rights_novice_1to5, level_rights_talent_6to10, level_rights_nucleus_11to15,
            level_rights_star_16to20;


    /**
     * Replaced by a new popup each time one is shown; only the latest reference is kept.
     */
    private LawyerLevelUpPopupWindow lawyerLevelUpPopupWindow;
    /**
     * Created anew by showLevel on every reply that carries a level; tab clicks only call refresh
     * on it, so it stays null until such a reply arrives.
     */
    private LevelRightsAdapter adapter;
    private GridView gv_rights;

    /**
     * Only exp starts as an empty string; the three lawyer fields stay null until onCreate copies
     * them from the stored profile.
     */
    private String lawyerGuid, lawyerName, lawyerAvartar, exp = "";
    /**
     * exp and levUpExp keep their earlier values when a reply leaves them empty, so the text
     * around the slash may be empty or from an earlier reply.
     */
    private String levUpExp = "";

    // 等级
    private int level;


    // 各等级段的权益图片
    private int[] imageSrcs, noviceImageSrcs = {
            R.drawable.xr_xunzhang_icon,
            R.drawable.xr_qiangdan_icon,
            R.drawable.xr_shouyi_icon
    }, noviceImageSrcs1_3 = {
            R.drawable.xr_xunzhang_icon,
            R.drawable.xr_shouyi_icon
    }, talentImageSrcs = {
            R.drawable.cj_xunzhang_icon,
            R.drawable.cj_qiye_icon,
            R.drawable.cj_xianxia_icon,
            R.drawable.cj_anyuan_icon,
            R.drawable.cj_tuijian_icon,
            R.drawable.cj_qiangdan_icon,
            R.drawable.cj_zhuanxiang_icon
    }, nucleusImageSrcs = {
            R.drawable.zj_xunzhang_icon,
            R.drawable.zj_qiye_icon,
            R.drawable.zj_xianxia_icon,
            R.drawable.zj_anyuan_icon,
            R.drawable.zj_tuijian_icon,
            R.drawable.zj_qiangdan_icon,
            R.drawable.zj_zhuanxiang_icon
    }, starImageSrcs = {
            R.drawable.mx_xunzhang_icon,
            R.drawable.mx_qiye_icon,
            R.drawable.mx_xianxia_icon,
            R.drawable.mx_anyuan_icon,
            R.drawable.mx_tuijian_icon,
            R.drawable.mx_qiangdan_icon,
            R.drawable.mx_zhuanxiang_icon
    };


    // 权益名称
    private String[] rightsNames, otherNames = {
            "个性徽章",
            "企业服务",
            "线下服务",
            "案源服务",
            "平台推荐",
            "开放抢单",
            "活动专享"
    }, noviceNames = {
            "个性徽章",
            "开放抢单",
            "收益保障"
    }, noviceNames1_3 = {
            "个性徽章",
            "收益保障"
    };

    // 未达到等级时的灰色图片
    private int[]
            greyImageSrcs = {
            R.drawable.hs_xunzhang_icon,
            R.drawable.hs_qiye_icon,
            R.drawable.hs_xianxia_icon,
            R.drawable.hs_anyuan_icon,
            R.drawable.hs_tuijian_icon,
            R.drawable.hs_qiangdan_icon,
            R.drawable.hs_zhuanxiang_icon
    }, greyNoviceImageSrcs = {
            R.drawable.hs_xunzhang_icon,
            R.drawable.hs_qiangdan_icon,
            R.drawable.hs_shouyi_icon
    };

    // 类别
    private String currentMedal = "A";


    /**
     * Set true by onNewIntent and never reset, so every reply after the first new intent hides the
     * marker of the level held before it is overwritten.
     */
    private boolean isRequireHide;

    /**
     * Hides the marker of the level currently held in level. For 5, 10 and 15 the whole group row
     * is hidden instead, since the level after it lies in the next group. Levels 16 to 20 share one
     * group row, which is hidden whole. A value outside 1 to 20 hides nothing.
     */
    private void hideView() {
        switch (level) {
            case 1:
                rl_lv1.setVisibility(View.GONE);
                break;
            case 2:
                rl_lv2.setVisibility(View.GONE);
                break;
            case 3:
                rl_lv3.setVisibility(View.GONE);
                break;
            case 4:
                rl_lv4.setVisibility(View.GONE);
                break;
            case 5:
                level_1to5.setVisibility(View.GONE);
                break;
            case 6:
                rl_lv6.setVisibility(View.GONE);
                break;
            case 7:
                rl_lv7.setVisibility(View.GONE);
                break;
            case 8:
                rl_lv8.setVisibility(View.GONE);
                break;
            case 9:
                rl_lv9.setVisibility(View.GONE);
                break;
            case 10:
                level_6to10.setVisibility(View.GONE);
                break;
            case 11:
                rl_lv11.setVisibility(View.GONE);
                break;
            case 12:
                rl_lv12.setVisibility(View.GONE);
                break;
            case 13:
                rl_lv13.setVisibility(View.GONE);
                break;
            case 14:
                rl_lv14.setVisibility(View.GONE);
                break;
            case 15:
                level_11to15.setVisibility(View.GONE);
                break;
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
                level_16to20.setVisibility(View.GONE);
                break;
            default:
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level_rights);

        // Name, avatar and id come from the locally stored profile, not from the reply; initData
        // shows the name and avatar, initAPI sends the id.
        UserProfile userProfile = SharedPreferencesUtil.getUserProfile(context);
        lawyerGuid = userProfile.getLawyerId();
        lawyerName = userProfile.getLawyerName();
        lawyerAvartar = userProfile.getLawyerAvatarUrl();

        // initAPI runs before initUI but only starts the request; its reply handler, which uses
        // the views, is delivered through the main-thread scheduler, after this method has bound
        // them.
        initAPI();

        initUI();

        initData();

        initListener();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Set before the new request so the reply hides the old level's views before showing the
        // new ones.
        isRequireHide = true;

        // The profile is not read again here; the request reuses lawyerGuid from onCreate.
        initAPI();
    }


    private void initAPI() {
        // Without a network the method returns before the dialog is shown, so no dialog is left
        // open on this path.
        if (!CommonUtil.isNetworkConnected(context)) {
            ToastHelper.showShort(this.getString(R.string.network_not_available_title));
            return;
        }
        // The dialog opens before the id check, which is why the empty-id branch below has to
        // close it again.
        showDialog();

        if (TextUtils.isEmpty(lawyerGuid)) {
            hideDialog();
            ToastHelper.showShort(this.getString(R.string.lawyer_info_error));
            return;
        }

        // levelDetail runs on the io scheduler and its result is observed on the main thread; the
        // subscription goes to addSubscription from BaseActivity.
        addSubscription(RetrofitManager.INSTANCE.getService().levelDetail(lawyerGuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonConsumer<LevelDetailBean>() {
                    @Override
                    public void onCustomNext(@NotNull CommonModel<? extends LevelDetailBean> tCommonModel) {
                        // The dialog closes first, on success and on a non-zero state alike.
                        hideDialog();
                        // State 0 is the success case; any other state only shows the server's
                        // description, and only when it is non-empty.
                        if (tCommonModel.getState() == 0) {
                            LevelDetailBean data = tCommonModel.getData();
                            if (data != null) {
                                // An empty field leaves the previous value in place instead of
                                // clearing it.
                                if (!TextUtils.isEmpty(data.getExp())) {
                                    exp = data.getExp();
                                }
                                if (!TextUtils.isEmpty(data.getLevUpExp())) {
                                    levUpExp = data.getLevUpExp();
                                }

                                // With no lmodel, level, tv_level, the grid and the popup stay as
                                // they were, yet setEXP below still runs with the old level.
                                LmodelBean mLevelBean = data.getLmodel();
                                String levelName = "";

                                if (mLevelBean != null) {
                                    if (!TextUtils.isEmpty(mLevelBean.getLevelName())) {
                                        levelName = mLevelBean.getLevelName();
                                    }

                                    if (!TextUtils.isEmpty(mLevelBean.getLawyerLevel())) {

                                        // hideView runs before level is overwritten, so it still
                                        // sees the earlier level. Example: 7 then 8 hides rl_lv7
                                        // and showLevel shows rl_lv8 with level_6to10 still
                                        // visible; 5 then 6 hides level_1to5 whole and shows
                                        // level_6to10.
                                        if (LevelRightsActivity.this.isRequireHide) {
                                            LevelRightsActivity.this.hideView();
                                        }
                                        // Integer.parseInt throws NumberFormatException for
                                        // anything but an optionally signed decimal integer, so
                                        // lawyerLevel must be plain digits.
                                        level = Integer.parseInt(mLevelBean.getLawyerLevel());


                                        // 等级
                                        tv_level.setText("LV." + level + " " + levelName);

                                        showLevel();

                                        // isLevelUp compares the new level with the one saved in
                                        // preferences, may show the popup, and saves the level.
                                        isLevelUp();

                                    }

                                }

                                // exp
                                setEXP();

                            }
                        } else {
                            if (!TextUtils.isEmpty(tCommonModel.getDes())) {
                                ToastHelper.showShort(tCommonModel.getDes());
                            }
                        }
                    }
                }));
    }

    // 设置exp
    private void setEXP() {
        // Example: exp "120" and levUpExp "300" give "120/300".
        String s = exp + "/" + levUpExp;
        tv_exp_details.setText(s);

        // 屏幕宽度
        WindowManager w = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // half is the margin on each side of a 338dp strip centred on the screen. Example: density
        // 2 on a 720px-wide screen, 338dp is 676px, so half is (720 - 676) / 2 = 22.
        int half = (w.getDefaultDisplay().getWidth() - dip2px(this, 338)) / 2;
        // The x position used for level 1: strip margin plus 12dp, 22 + 24 = 46px at density 2.
        int left = half + dip2px(this, 12);


        // Each level above 1 moves the point 21dp right; the loop adds level - 1 steps and none
        // for level 0 or 1. Example at density 2, level 3: 46 + 2 * 42 = 130px.
        int offset = dip2px(this, 21);
        // 每级宽度
        for (int i = 1; i < level; i++) {
            left += offset;
        }
        // exp字体宽度
        float len = tv_exp_details.getPaint().measureText(s);

        int left_em = dip2px(this, 0);
        // Half the measured text width is subtracted so the text is centred on that x; left_em is
        // 0dp and changes nothing. Example: text 60px wide at x 130 gives padding 100.
        left = (int) (left - len / 2) - left_em;

        // 文字对准当前等级
        tv_exp_details.setPadding(left, 0, 0, 0);
        // Redraws the background container once the padding has changed.
        ll_bg.invalidate();


    }

    /**
     * All sixteen tabs get this listener, though only the panel that showLevel made visible can be
     * tapped.
     */
    private void initListener() {

        rl_talent1_5.setOnClickListener(this);
        rl_nucleus1_5.setOnClickListener(this);
        rl_star1_5.setOnClickListener(this);
        rl_novice1_5.setOnClickListener(this);

        rl_novice6_10.setOnClickListener(this);
        rl_nucleus6_10.setOnClickListener(this);
        rl_talent6_10.setOnClickListener(this);
        rl_star6_10.setOnClickListener(this);

        rl_novice11_15.setOnClickListener(this);
        rl_talent11_15.setOnClickListener(this);
        rl_star11_15.setOnClickListener(this);
        rl_nucleus11_15.setOnClickListener(this);

        rl_star16_20.setOnClickListener(this);
        rl_talent16_20.setOnClickListener(this);
        rl_novice16_20.setOnClickListener(this);
        rl_nucleus16_20.setOnClickListener(this);

        iv_back.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        gv_rights.setOnItemClickListener(this);

    }

    private void initData() {

        // 标头
        tv_title.setText("等级权益");
        // 说明
        tv_ok.setVisibility(View.VISIBLE);
        // The title bar's right button becomes the entry to the instruction screen handled in
        // onClick.
        tv_ok.setText("说明");

        // 姓名
        if (!TextUtils.isEmpty(lawyerName)) {
            // Set only for a non-empty name; otherwise the layout's own text stays.
            tv_name.setText("Hi," + lawyerName);
        }
        // The stored avatar path is appended to a fixed base address, cropped to a circle, and
        // replaced by the default head picture if loading fails; with no avatar the layout image
        // stays.
        if (!TextUtils.isEmpty(lawyerAvartar)) {
            //头像
            GlideApp.with(context)
                    .load("http://img.example/" + lawyerAvartar)
                    .error(R.drawable.icon_default_lawyer_headpic)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(iv_headpic);
        }

    }


    private void showLevel() {
        // Level 1 to 3 gets the two-entry list, 4 and 5 the three-entry list, 6 and up the
        // seven-entry list; 0 or less falls into the two-entry list. These lengths match the image
        // sets chosen in the switch below for levels 1 to 20.
        if (level >= 6) {
            rightsNames = otherNames;
        } else {
            if (level <= 3) {
                rightsNames = noviceNames1_3;
            }else {
                rightsNames = noviceNames;
            }

        }

        // 1-5级
        if (level >= 1 && level <= 5) {
            currentMedal = "A";
            iv_levelIcon.setBackgroundResource(R.drawable.sj_xr_icon);
        }

        // 6-10级
        else if (level >= 6 && level <= 10) {
            currentMedal = "B";
            iv_levelIcon.setBackgroundResource(R.drawable.sj_cj_icon);
        }
        // 11-15级
        else if (level >= 11 && level <= 15) {
            currentMedal = "C";
            iv_levelIcon.setBackgroundResource(R.drawable.sj_zj_icon);
        }

        // 16-20级
        else if (level >= 16 && level <= 20) {
            currentMedal = "D";
            iv_levelIcon.setBackgroundResource(R.drawable.sj_mx_icon);
        }
        // Each case makes visible the group row, the level's marker and the group's rights panel,
        // and sets background and image set; views are only shown here, hiding earlier ones is
        // left to hideView.
        switch (level) {
            case 1:
                // 图标
                rl_lv1.setVisibility(View.VISIBLE);
                level_1to5.setVisibility(View.VISIBLE);
                level_rights_novice_1to5.setVisibility(View.VISIBLE);

                // 背景
                ll_bg.setBackgroundResource(R.drawable.xr_gb);

                // Levels 1 to 3 use the two-icon set to match the two-entry noviceNames1_3.
                imageSrcs = noviceImageSrcs1_3;
                break;

            case 2:
                rl_lv2.setVisibility(View.VISIBLE);
                level_1to5.setVisibility(View.VISIBLE);
                level_rights_novice_1to5.setVisibility(View.VISIBLE);
                ll_bg.setBackgroundResource(R.drawable.xr_gb);

                imageSrcs = noviceImageSrcs1_3;

                break;
            case 3:
                rl_lv3.setVisibility(View.VISIBLE);
                level_1to5.setVisibility(View.VISIBLE);
                level_rights_novice_1to5.setVisibility(View.VISIBLE);
                ll_bg.setBackgroundResource(R.drawable.xr_gb);

                imageSrcs = noviceImageSrcs1_3;
                break;
            case 4:
                rl_lv4.setVisibility(View.VISIBLE);
                level_1to5.setVisibility(View.VISIBLE);
                level_rights_novice_1to5.setVisibility(View.VISIBLE);
                ll_bg.setBackgroundResource(R.drawable.xr_gb);

                // Levels 4 and 5 use the three-icon set matching noviceNames.
                imageSrcs = noviceImageSrcs;

                break;
            case 5:
                rl_lv5.setVisibility(View.VISIBLE);
                level_1to5.setVisibility(View.VISIBLE);
                level_rights_novice_1to5.setVisibility(View.VISIBLE);
                ll_bg.setBackgroundResource(R.drawable.xr_gb);

                imageSrcs = noviceImageSrcs;
                break;
            case 6:
                rl_lv6.setVisibility(View.VISIBLE);
                level_6to10.setVisibility(View.VISIBLE);
                level_rights_talent_6to10.setVisibility(View.VISIBLE);
                ll_bg.setBackgroundResource(R.drawable.cj_bg);

                imageSrcs = talentImageSrcs;
                break;
            case 7:
                level_6to10.setVisibility(View.VISIBLE);
                rl_lv7.setVisibility(View.VISIBLE);
                level_rights_talent_6to10.setVisibility(View.VISIBLE);
                ll_bg.setBackgroundResource(R.drawable.cj_bg);

                imageSrcs = talentImageSrcs;
                break;
            case 8:
                level_6to10.setVisibility(View.VISIBLE);
                rl_lv8.setVisibility(View.VISIBLE);
                level_rights_talent_6to10.setVisibility(View.VISIBLE);
                ll_bg.setBackgroundResource(R.drawable.cj_bg);

                imageSrcs = talentImageSrcs;
                break;
            case 9:
                level_6to10.setVisibility(View.VISIBLE);
                rl_lv9.setVisibility(View.VISIBLE);
                level_rights_talent_6to10.setVisibility(View.VISIBLE);
                ll_bg.setBackgroundResource(R.drawable.cj_bg);

                imageSrcs = talentImageSrcs;
                break;
            case 10:
                level_6to10.setVisibility(View.VISIBLE);
                rl_lv10.setVisibility(View.VISIBLE);
                level_rights_talent_6to10.setVisibility(View.VISIBLE);
                ll_bg.setBackgroundResource(R.drawable.cj_bg);

                imageSrcs = talentImageSrcs;
                break;
            case 11:
                level_11to15.setVisibility(View.VISIBLE);
                rl_lv11.setVisibility(View.VISIBLE);
                level_rights_nucleus_11to15.setVisibility(View.VISIBLE);
                ll_bg.setBackgroundResource(R.drawable.zj_bg);

                imageSrcs = nucleusImageSrcs;
                break;
            case 12:
                level_11to15.setVisibility(View.VISIBLE);
                rl_lv12.setVisibility(View.VISIBLE);
                level_rights_nucleus_11to15.setVisibility(View.VISIBLE);
                ll_bg.setBackgroundResource(R.drawable.zj_bg);

                imageSrcs = nucleusImageSrcs;
                break;
            case 13:
                level_11to15.setVisibility(View.VISIBLE);
                rl_lv13.setVisibility(View.VISIBLE);
                level_rights_nucleus_11to15.setVisibility(View.VISIBLE);
                ll_bg.setBackgroundResource(R.drawable.zj_bg);

                imageSrcs = nucleusImageSrcs;
                break;
            case 14:
                level_11to15.setVisibility(View.VISIBLE);
                rl_lv14.setVisibility(View.VISIBLE);
                level_rights_nucleus_11to15.setVisibility(View.VISIBLE);
                ll_bg.setBackgroundResource(R.drawable.zj_bg);

                imageSrcs = nucleusImageSrcs;
                break;
            case 15:
                level_11to15.setVisibility(View.VISIBLE);
                rl_lv15.setVisibility(View.VISIBLE);
                level_rights_nucleus_11to15.setVisibility(View.VISIBLE);
                ll_bg.setBackgroundResource(R.drawable.zj_bg);

                imageSrcs = nucleusImageSrcs;
                break;
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
                // Levels 16 to 20 share one row and have no per-level marker.
                level_16to20.setVisibility(View.VISIBLE);
                level_rights_star_16to20.setVisibility(View.VISIBLE);
                ll_bg.setBackgroundResource(R.drawable.mx_bg);

                imageSrcs = starImageSrcs;
                break;
            default:
                // Only a toast; imageSrcs and the background keep whatever an earlier reply set.
                ToastHelper.showShort("获取等级失败，请重试");
        }
        // A new adapter replaces the previous one on each reply; later tab clicks call refresh on
        // this instance.
        adapter = new LevelRightsAdapter(context, imageSrcs, rightsNames);
        // 去除点击背景
        gv_rights.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gv_rights.setAdapter(adapter);
    }

    private void initUI() {
        // Views are looked up inside their parent groups, so each id must lie within that group's
        // layout.
        activity_level_rights = (LinearLayout) findViewById(R.id.activity_level_rights);

        iv_levelIcon = (ImageView) findViewById(R.id.iv_levelIcon);
        iv_headpic = (ImageView) findViewById(R.id.iv_headpic);

        app_title = (LinearLayout) findViewById(R.id.app_title);
        // The title views are searched inside the included title bar, not the whole window.
        tv_title = app_title.findViewById(R.id.tv_title);
        tv_ok = app_title.findViewById(R.id.tv_ok);
        iv_back = app_title.findViewById(R.id.iv_back);


        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_level = (TextView) findViewById(R.id.tv_level);
        tv_exp_details = (TextView) findViewById(R.id.tv_exp_details);

        gv_rights = (GridView) findViewById(R.id.gv_rights);


        // The group rows are bound first because the level markers and rights panels below are
        // searched inside them.
        level_1to5 = (LinearLayout) findViewById(R.id.level_1to5);
        level_6to10 = (LinearLayout) findViewById(R.id.level_6to10);
        level_11to15 = (LinearLayout) findViewById(R.id.level_11to15);
        level_16to20 = (LinearLayout) findViewById(R.id.level_16to20);

        // lv
        rl_lv1 = (RelativeLayout) level_1to5.findViewById(R.id.ll_lv1);
        rl_lv2 = (RelativeLayout) level_1to5.findViewById(R.id.ll_lv2);
        rl_lv3 = (RelativeLayout) level_1to5.findViewById(R.id.ll_lv3);
        rl_lv4 = (RelativeLayout) level_1to5.findViewById(R.id.ll_lv4);
        rl_lv5 = (RelativeLayout) level_1to5.findViewById(R.id.ll_lv5);

        // The tabs, tier images and pointers that follow are searched inside this panel, so the
        // panel must be found before them.
        level_rights_novice_1to5 = (LinearLayout) level_1to5.findViewById(R.id.level_rights_novice);

        // 类型图片
        iv_novice1_5 = (ImageView) level_rights_novice_1to5.findViewById(R.id.iv_novice_1to5);
        iv_talent1_5 = (ImageView) level_rights_novice_1to5.findViewById(R.id.iv_talent_1to5);
        iv_nucleus1_5 = (ImageView) level_rights_novice_1to5.findViewById(R.id.iv_nucleus_1to5);
        iv_star1_5 = (ImageView) level_rights_novice_1to5.findViewById(R.id.iv_star_1to5);

        // 图标
        iv_direct_novice1_5 = (ImageView) level_rights_novice_1to5.findViewById(R.id.iv_direct_novice1_5);
        iv_direct_talent1_5 = (ImageView) level_rights_novice_1to5.findViewById(R.id.iv_direct_talent1_5);
        iv_direct_nucleus1_5 = (ImageView) level_rights_novice_1to5.findViewById(R.id.iv_direct_nucleus1_5);
        iv_direct_star1_5 = (ImageView) level_rights_novice_1to5.findViewById(R.id.iv_direct_star1_5);

        rl_novice1_5 = (RelativeLayout) level_rights_novice_1to5.findViewById(R.id.rl_novice_1to5);
        rl_talent1_5 = (RelativeLayout) level_rights_novice_1to5.findViewById(R.id.rl_talent_1to5);
        rl_nucleus1_5 = (RelativeLayout) level_rights_novice_1to5.findViewById(R.id.rl_nucleus_1to5);
        rl_star1_5 = (RelativeLayout) level_rights_novice_1to5.findViewById(R.id.rl_star_1to5);


        rl_lv6 = (RelativeLayout) level_6to10.findViewById(R.id.ll_lv6);
        rl_lv7 = (RelativeLayout) level_6to10.findViewById(R.id.ll_lv7);
        rl_lv8 = (RelativeLayout) level_6to10.findViewById(R.id.ll_lv8);
        rl_lv9 = (RelativeLayout) level_6to10.findViewById(R.id.ll_lv9);
        rl_lv10 = (RelativeLayout) level_6to10.findViewById(R.id.ll_lv10);

        // Same structure as the first group: markers, then the rights panel, then its tabs and
        // icons inside the panel.
        level_rights_talent_6to10 = (LinearLayout) level_6to10.findViewById(R.id.level_rights_talent);

        iv_novice6_10 = (ImageView) level_rights_talent_6to10.findViewById(R.id.iv_novice_6to10);
        iv_nucleus6_10 = (ImageView) level_rights_talent_6to10.findViewById(R.id.iv_nucleus_6to10);
        iv_star6_10 = (ImageView) level_rights_talent_6to10.findViewById(R.id.iv_star_6to10);
        iv_talent6_10 = (ImageView) level_rights_talent_6to10.findViewById(R.id.iv_talent_6to10);

        // 图标
        iv_direct_novice6_10 = (ImageView) level_rights_talent_6to10.findViewById(R.id.iv_direct_novice6_10);
        iv_direct_talent6_10 = (ImageView) level_rights_talent_6to10.findViewById(R.id.iv_direct_talent6_10);
        iv_direct_nucleus6_10 = (ImageView) level_rights_talent_6to10.findViewById(R.id.iv_direct_nucleus6_10);
        iv_direct_star6_10 = (ImageView) level_rights_talent_6to10.findViewById(R.id.iv_direct_star6_10);

        rl_novice6_10 = (RelativeLayout) level_rights_talent_6to10.findViewById(R.id.rl_novice_6to10);
        rl_talent6_10 = (RelativeLayout) level_rights_talent_6to10.findViewById(R.id.rl_talent_6to10);
        rl_nucleus6_10 = (RelativeLayout) level_rights_talent_6to10.findViewById(R.id.rl_nucleus_6to10);
        rl_star6_10 = (RelativeLayout) level_rights_talent_6to10.findViewById(R.id.rl_star_6to10);


        rl_lv11 = (RelativeLayout) level_11to15.findViewById(R.id.ll_lv11);
        rl_lv12 = (RelativeLayout) level_11to15.findViewById(R.id.ll_lv12);
        rl_lv13 = (RelativeLayout) level_11to15.findViewById(R.id.ll_lv13);
        rl_lv14 = (RelativeLayout) level_11to15.findViewById(R.id.ll_lv14);
        rl_lv15 = (RelativeLayout) level_11to15.findViewById(R.id.ll_lv15);

        level_rights_nucleus_11to15 = (LinearLayout) level_11to15.findViewById(R.id.level_rights_nucleus);

        // 图标
        iv_novice11_15 = (ImageView) level_rights_nucleus_11to15.findViewById(R.id.iv_novice_11to15);
        iv_talent11_15 = (ImageView) level_rights_nucleus_11to15.findViewById(R.id.iv_talent_11to15);
        iv_star11_15 = (ImageView) level_rights_nucleus_11to15.findViewById(R.id.iv_star_11to15);
        iv_nucleus11_15 = (ImageView) level_rights_nucleus_11to15.findViewById(R.id.iv_nucleus_11to15);

        iv_direct_novice11_15 = (ImageView) level_rights_nucleus_11to15.findViewById(R.id.iv_direct_novice11_15);
        iv_direct_talent11_15 = (ImageView) level_rights_nucleus_11to15.findViewById(R.id.iv_direct_talent11_15);
        iv_direct_nucleus11_15 = (ImageView) level_rights_nucleus_11to15.findViewById(R.id.iv_direct_nucleus11_15);
        iv_direct_star11_15 = (ImageView) level_rights_nucleus_11to15.findViewById(R.id.iv_direct_star11_15);

        rl_novice11_15 = (RelativeLayout) level_rights_nucleus_11to15.findViewById(R.id.rl_novice_11to15);
        rl_talent11_15 = (RelativeLayout) level_rights_nucleus_11to15.findViewById(R.id.rl_talent_11to15);
        rl_nucleus11_15 = (RelativeLayout) level_rights_nucleus_11to15.findViewById(R.id.rl_nucleus_11to15);
        rl_star11_15 = (RelativeLayout) level_rights_nucleus_11to15.findViewById(R.id.rl_star_11to15);


        // Found from the root, since its background is set by showLevel for every group.
        ll_bg = (LinearLayout) findViewById(R.id.ll_bg);


        // The star panel has the four tabs but its row has no level markers.
        level_rights_star_16to20 = (LinearLayout) level_16to20.findViewById(R.id.level_rights_star);

        rl_star16_20 = (RelativeLayout) level_rights_star_16to20.findViewById(R.id.rl_star_16to20);
        rl_novice16_20 = (RelativeLayout) level_rights_star_16to20.findViewById(R.id.rl_novice_16to20);
        rl_talent16_20 = (RelativeLayout) level_rights_star_16to20.findViewById(R.id.rl_talent_16to20);
        rl_nucleus16_20 = (RelativeLayout) level_rights_star_16to20.findViewById(R.id.rl_nucleus_16to20);


        // 类型图片
        iv_novice16_20 = (ImageView) level_rights_star_16to20.findViewById(R.id.iv_novice_16to20);
        iv_talent16_20 = (ImageView) level_rights_star_16to20.findViewById(R.id.iv_talent_16to20);
        iv_nucleus16_20 = (ImageView) level_rights_star_16to20.findViewById(R.id.iv_nucleus_16to20);
        iv_star16_20 = (ImageView) level_rights_star_16to20.findViewById(R.id.iv_star_16to20);

        // 图标
        iv_direct_novice16_20 = (ImageView) level_rights_star_16to20.findViewById(R.id.iv_direct_novice16_20);
        iv_direct_talent16_20 = (ImageView) level_rights_star_16to20.findViewById(R.id.iv_direct_talent16_20);
        iv_direct_nucleus16_20 = (ImageView) level_rights_star_16to20.findViewById(R.id.iv_direct_nucleus16_20);
        iv_direct_star16_20 = (ImageView) level_rights_star_16to20.findViewById(R.id.iv_direct_star16_20);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the instruction screen on top of this one.
            case R.id.tv_ok:
                Intent intent1 = new Intent(context, LevelInstructionActivity.class);
                startActivity(intent1);

                break;

            case R.id.iv_back:
                finish();
                break;

            // Tab pattern in every group: the tapped tab gets its link image, the others grey,
            // only the tapped tab's pointer shows, currentMedal takes the tab's tier letter and
            // the grid is refreshed. The group's own tier image, iv_nucleus11_15 here, is never
            // changed by these cases.
            case R.id.rl_talent_11to15:
                iv_novice11_15.setBackgroundResource(R.drawable.xz_xr_hs_icon);
                iv_talent11_15.setBackgroundResource(R.drawable.link_cj_icon);
                iv_star11_15.setBackgroundResource(R.drawable.xz_mx_hs_icon);

                iv_direct_novice11_15.setVisibility(View.GONE);
                iv_direct_talent11_15.setVisibility(View.VISIBLE);
                iv_direct_star11_15.setVisibility(View.GONE);
                iv_direct_nucleus11_15.setVisibility(View.GONE);

                currentMedal = "B";

                // A tier other than the group's own shows the seven grey icons from clickHigh.
                clickHigh();

                break;
            case R.id.rl_novice_11to15:
                iv_novice11_15.setBackgroundResource(R.drawable.link_xr_icon);
                iv_talent11_15.setBackgroundResource(R.drawable.xz_cj_hs_icon);
                iv_star11_15.setBackgroundResource(R.drawable.xz_mx_hs_icon);

                iv_direct_novice11_15.setVisibility(View.VISIBLE);
                iv_direct_talent11_15.setVisibility(View.GONE);
                iv_direct_star11_15.setVisibility(View.GONE);
                iv_direct_nucleus11_15.setVisibility(View.GONE);

                currentMedal = "A";

                // The novice tab in a higher group shows three grey icons with the three-entry
                // noviceNames, whatever the level.
                otherClickNovice();

                break;
            case R.id.rl_nucleus_11to15:
                iv_novice11_15.setBackgroundResource(R.drawable.xz_xr_hs_icon);
                iv_talent11_15.setBackgroundResource(R.drawable.xz_cj_hs_icon);
                iv_star11_15.setBackgroundResource(R.drawable.xz_mx_hs_icon);

                iv_direct_novice11_15.setVisibility(View.GONE);
                iv_direct_talent11_15.setVisibility(View.GONE);
                iv_direct_star11_15.setVisibility(View.GONE);
                iv_direct_nucleus11_15.setVisibility(View.VISIBLE);

                currentMedal = "C";

                // The group's own tier tab restores its coloured seven icons.
                imageSrcs = nucleusImageSrcs;
                rightsNames = otherNames;

                adapter.refresh(imageSrcs, rightsNames);

                break;
            case R.id.rl_star_11to15:
                iv_novice11_15.setBackgroundResource(R.drawable.xz_xr_hs_icon);
                iv_talent11_15.setBackgroundResource(R.drawable.xz_cj_hs_icon);
                iv_star11_15.setBackgroundResource(R.drawable.link_mx_icon);

                iv_direct_novice11_15.setVisibility(View.GONE);
                iv_direct_talent11_15.setVisibility(View.GONE);
                iv_direct_star11_15.setVisibility(View.VISIBLE);
                iv_direct_nucleus11_15.setVisibility(View.GONE);

                currentMedal = "D";

                clickHigh();

                break;


            // The 16 to 20 panel follows the same pattern, with star as its own tier.
            case R.id.rl_talent_16to20:
                iv_nucleus16_20.setBackgroundResource(R.drawable.xz_zj_hs_icon);
                iv_talent16_20.setBackgroundResource(R.drawable.link_cj_icon);
                iv_novice16_20.setBackgroundResource(R.drawable.xz_xr_hs_icon);

                iv_direct_nucleus16_20.setVisibility(View.GONE);
                iv_direct_talent16_20.setVisibility(View.VISIBLE);
                iv_direct_star16_20.setVisibility(View.GONE);
                iv_direct_novice16_20.setVisibility(View.GONE);

                currentMedal = "B";

                clickHigh();

                break;
            case R.id.rl_novice_16to20:
                iv_nucleus16_20.setBackgroundResource(R.drawable.xz_zj_hs_icon);
                iv_talent16_20.setBackgroundResource(R.drawable.xz_cj_hs_icon);
                iv_novice16_20.setBackgroundResource(R.drawable.link_xr_icon);

                iv_direct_nucleus16_20.setVisibility(View.GONE);
                iv_direct_talent16_20.setVisibility(View.GONE);
                iv_direct_star16_20.setVisibility(View.GONE);
                iv_direct_novice16_20.setVisibility(View.VISIBLE);

                currentMedal = "A";

                otherClickNovice();

                break;
            case R.id.rl_nucleus_16to20:
                iv_nucleus16_20.setBackgroundResource(R.drawable.link_zj_icon);
                iv_talent16_20.setBackgroundResource(R.drawable.xz_cj_hs_icon);
                iv_novice16_20.setBackgroundResource(R.drawable.xz_xr_hs_icon);

                iv_direct_nucleus16_20.setVisibility(View.VISIBLE);
                iv_direct_talent16_20.setVisibility(View.GONE);
                iv_direct_star16_20.setVisibility(View.GONE);
                iv_direct_novice16_20.setVisibility(View.GONE);

                currentMedal = "C";

                clickHigh();

                break;
            case R.id.rl_star_16to20:
                iv_nucleus16_20.setBackgroundResource(R.drawable.xz_zj_hs_icon);
                iv_talent16_20.setBackgroundResource(R.drawable.xz_cj_hs_icon);
                iv_novice16_20.setBackgroundResource(R.drawable.xz_xr_hs_icon);

                iv_direct_nucleus16_20.setVisibility(View.GONE);
                iv_direct_talent16_20.setVisibility(View.GONE);
                iv_direct_star16_20.setVisibility(View.VISIBLE);
                iv_direct_novice16_20.setVisibility(View.GONE);

                currentMedal = "D";

                // Own tier for this panel: coloured star icons.
                imageSrcs = starImageSrcs;
                rightsNames = otherNames;

                adapter.refresh(imageSrcs, rightsNames);

                break;

            // The 6 to 10 panel, with talent as its own tier.
            case R.id.rl_talent_6to10:
                iv_nucleus6_10.setBackgroundResource(R.drawable.xz_zj_hs_icon);
                iv_star6_10.setBackgroundResource(R.drawable.xz_mx_hs_icon);
                iv_novice6_10.setBackgroundResource(R.drawable.xz_xr_hs_icon);

                iv_direct_nucleus6_10.setVisibility(View.GONE);
                iv_direct_talent6_10.setVisibility(View.VISIBLE);
                iv_direct_star6_10.setVisibility(View.GONE);
                iv_direct_novice6_10.setVisibility(View.GONE);

                currentMedal = "B";

                imageSrcs = talentImageSrcs;
                rightsNames = otherNames;

                adapter.refresh(imageSrcs, rightsNames);

                break;
            case R.id.rl_novice_6to10:
                iv_nucleus6_10.setBackgroundResource(R.drawable.xz_zj_hs_icon);
                iv_star6_10.setBackgroundResource(R.drawable.xz_mx_hs_icon);
                iv_novice6_10.setBackgroundResource(R.drawable.link_xr_icon);


                iv_direct_nucleus6_10.setVisibility(View.GONE);
                iv_direct_talent6_10.setVisibility(View.GONE);
                iv_direct_star6_10.setVisibility(View.GONE);
                iv_direct_novice6_10.setVisibility(View.VISIBLE);

                currentMedal = "A";

                otherClickNovice();

                break;
            case R.id.rl_nucleus_6to10:
                iv_nucleus6_10.setBackgroundResource(R.drawable.link_zj_icon);
                iv_star6_10.setBackgroundResource(R.drawable.xz_mx_hs_icon);
                iv_novice6_10.setBackgroundResource(R.drawable.xz_xr_hs_icon);


                currentMedal = "C";

                iv_direct_nucleus6_10.setVisibility(View.VISIBLE);
                iv_direct_talent6_10.setVisibility(View.GONE);
                iv_direct_star6_10.setVisibility(View.GONE);
                iv_direct_novice6_10.setVisibility(View.GONE);

                clickHigh();

                break;
            case R.id.rl_star_6to10:
                iv_nucleus6_10.setBackgroundResource(R.drawable.xz_zj_hs_icon);
                iv_star6_10.setBackgroundResource(R.drawable.link_mx_icon);
                iv_novice6_10.setBackgroundResource(R.drawable.xz_xr_hs_icon);


                currentMedal = "D";

                iv_direct_nucleus6_10.setVisibility(View.GONE);
                iv_direct_talent6_10.setVisibility(View.GONE);
                iv_direct_star6_10.setVisibility(View.VISIBLE);
                iv_direct_novice6_10.setVisibility(View.GONE);

                clickHigh();

                break;


            // The 1 to 5 panel, with novice as its own tier; the talent, nucleus and star tabs all
            // fall back to clickHigh.
            case R.id.rl_talent_1to5:
                iv_nucleus1_5.setBackgroundResource(R.drawable.xz_zj_hs_icon);
                iv_talent1_5.setBackgroundResource(R.drawable.link_cj_icon);
                iv_star1_5.setBackgroundResource(R.drawable.xz_mx_hs_icon);

                currentMedal = "B";

                iv_direct_nucleus1_5.setVisibility(View.GONE);
                iv_direct_star1_5.setVisibility(View.GONE);
                iv_direct_novice1_5.setVisibility(View.GONE);
                iv_direct_talent1_5.setVisibility(View.VISIBLE);

                clickHigh();

                break;
            case R.id.rl_novice_1to5:
                iv_talent1_5.setBackgroundResource(R.drawable.xz_cj_hs_icon);
                iv_nucleus1_5.setBackgroundResource(R.drawable.xz_zj_hs_icon);
                iv_star1_5.setBackgroundResource(R.drawable.xz_mx_hs_icon);

                iv_direct_nucleus1_5.setVisibility(View.GONE);
                iv_direct_star1_5.setVisibility(View.GONE);
                iv_direct_talent1_5.setVisibility(View.GONE);
                iv_direct_novice1_5.setVisibility(View.VISIBLE);

                currentMedal = "A";

                // 1 2 3 较特殊
                if (level <= 3) {
                    // Same level split as showLevel, so returning to the novice tab rebuilds the
                    // grid the reply first showed.
                    rightsNames = noviceNames1_3;
                    imageSrcs = noviceImageSrcs1_3;
                }else {
                    rightsNames = noviceNames;
                    imageSrcs = noviceImageSrcs;
                }
                adapter.refresh(imageSrcs, rightsNames);
                break;
            case R.id.rl_nucleus_1to5:
                iv_talent1_5.setBackgroundResource(R.drawable.xz_cj_hs_icon);
                iv_nucleus1_5.setBackgroundResource(R.drawable.link_zj_icon);
                iv_star1_5.setBackgroundResource(R.drawable.xz_mx_hs_icon);

                currentMedal = "C";

                iv_direct_nucleus1_5.setVisibility(View.VISIBLE);
                iv_direct_star1_5.setVisibility(View.GONE);
                iv_direct_novice1_5.setVisibility(View.GONE);
                iv_direct_talent1_5.setVisibility(View.GONE);

                clickHigh();

                break;
            case R.id.rl_star_1to5:
                iv_talent1_5.setBackgroundResource(R.drawable.xz_cj_hs_icon);
                iv_nucleus1_5.setBackgroundResource(R.drawable.xz_zj_hs_icon);
                iv_star1_5.setBackgroundResource(R.drawable.link_mx_icon);

                currentMedal = "D";

                iv_direct_nucleus1_5.setVisibility(View.GONE);
                iv_direct_star1_5.setVisibility(View.VISIBLE);
                iv_direct_novice1_5.setVisibility(View.GONE);
                iv_direct_talent1_5.setVisibility(View.GONE);

                clickHigh();

                break;


            default:

        }
    }

    private void clickHigh() {
        // The grey set does not depend on the tier tapped, so every higher-tier tab outside the
        // group's own tier shows the same grid; only currentMedal differs, which changes what
        // onItemClick sends.
        imageSrcs = greyImageSrcs;
        rightsNames = otherNames;

        adapter.refresh(imageSrcs, rightsNames);
    }

    private void otherClickNovice() {
        // Three grey novice icons paired with the three-entry names, so lengths stay equal.
        imageSrcs = greyNoviceImageSrcs;
        rightsNames = noviceNames;

        adapter.refresh(imageSrcs, rightsNames);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only gv_rights has this listener, so the outer switch has one active case.
        switch (parent.getId()) {
            case R.id.gv_rights:

                Intent intent = new Intent();

                // 类别
                intent.putExtra("medal", currentMedal);
                // 权益
                switch (position){
                    // Non-novice lists map positions 0 to 6 to A to G. Novice lists use X, Y, Z:
                    // at level 4 and up the three entries send X, Y, Z; at levels 1 to 3 the
                    // middle entry is absent, so position 1 sends Z, the code the third entry
                    // sends. Example: level 2, second cell sends "Z".
                    case 0:
                        if (!currentMedal.equals("A")){
                            intent.putExtra("right_interests", "A");
                        }else {
                            intent.putExtra("right_interests", "X");
                        }

                        break;

                    case 1:
                        if (!currentMedal.equals("A")){
                            intent.putExtra("right_interests", "B");
                        }else {


                            if (level<=3){
                                intent.putExtra("right_interests", "Z");
                            }else {
                                intent.putExtra("right_interests", "Y");
                            }

                        }

                        break;
                    case 2:
                        if (!currentMedal.equals("A")){
                            intent.putExtra("right_interests", "C");
                        }else {
                            intent.putExtra("right_interests", "Z");
                        }

                        break;
                    case 3:
                        // Positions 3 to 6 exist only in the seven-entry lists, whose medal is
                        // never A, so no medal check is needed.
                        intent.putExtra("right_interests", "D");

                        break;
                    case 4:
                        intent.putExtra("right_interests", "E");

                        break;
                    case 5:
                        intent.putExtra("right_interests", "F");

                        break;
                    case 6:
                        intent.putExtra("right_interests", "G");

                        break;

                    // Any other position sends only the medal extra.
                    default:
                }

                // The extras are set first and the target class last; the same intent is started
                // for every position.
                intent.setClass(context, RightsInterestsActivity.class);
                startActivity(intent);
                break;

            default:
        }
    }


    /**
     * 等级上升提示框
     */
    private void isLevelUp() {

        // This private preference file keeps the last level seen, the lawyer id and an isLevelUp
        // flag.
        SharedPreferences sharedPreferences = getSharedPreferences("LawyerLevel", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Defaults to "1" when nothing is saved, so a first reply at level 2 or more shows the
        // popup; the stored value must be digits for the parseInt calls below.
        String saveLevel = sharedPreferences.getString("Level", "1");


        // The App flag chooses the branch; while it is set, a stored isLevelUp of true also shows
        // the popup, whatever the level comparison says.
        if (App.Companion.getHasSaveLevel()) {
            boolean isLevelUp = sharedPreferences.getBoolean("isLevelUp", false);
            // hasPopup keeps the level comparison below from showing a second popup when the flag
            // already showed one.
            boolean hasPopup = false;
            if (isLevelUp) {
                lawyerLevelUpPopupWindow = new LawyerLevelUpPopupWindow(context, String.valueOf(level));

                lawyerLevelUpPopupWindow.showAtLocation(activity_level_rights, Gravity.BOTTOM, 0, 0);
                hasPopup = true;
            }
            // Example: saved "5" and level 6 shows the popup; saved "5" and level 5 shows nothing;
            // levels above 20 never show it.
            if (level <= 20 && Integer.parseInt(saveLevel) < level && !hasPopup) {
                lawyerLevelUpPopupWindow = new LawyerLevelUpPopupWindow(context, String.valueOf(level));
                lawyerLevelUpPopupWindow.showAtLocation(activity_level_rights, Gravity.BOTTOM, 0, 0);
            }
            // In this branch the flag is cleared and the level saved every time, even when it went
            // down.
            editor.putBoolean("isLevelUp", false);

            // 保存数据
            editor.putString("MemberGuid", lawyerGuid);
            editor.putString("Level", String.valueOf(level));

            // commit writes synchronously, so the next reply reads the value just stored.
            editor.commit();
            // Clearing the App flag sends later calls to the else branch until it is set again.
            App.Companion.setHasSaveLevel(false);
        } else {
            // This branch writes only when the level rose, so a lower level leaves the stored one
            // in place. Example: saved "6", reply 4: no popup, "6" stays, and a later reply of 5
            // shows nothing either.
            if (level <= 20 && Integer.parseInt(saveLevel) < level) {
                // This method is called from the main-thread reply, so runOnUiThread runs the
                // Runnable at once.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        lawyerLevelUpPopupWindow = new LawyerLevelUpPopupWindow(context, String.valueOf(level));
                        lawyerLevelUpPopupWindow.showAtLocation(activity_level_rights, Gravity.BOTTOM, 0, 0);
                    }
                });

                // 保存数据
                editor.putString("MemberGuid", lawyerGuid);
                editor.putString("Level", String.valueOf(level));

                editor.commit();
                App.Companion.setHasSaveLevel(false);
            }
        }


    }

    /**
     * 返回时标记显示"我的"页面
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Only the system back path sets this flag; the title bar arrow calls finish() directly
        // and leaves it unset.
        App.Companion.setShowMyFragment(true);
    }

    private int dip2px(Context context, float dpValue) {
        // Multiplies by the display density and adds 0.5 before truncating, which rounds positive
        // values to the nearest pixel. Example: 21dp at density 2.75 is 57.75 + 0.5 = 58.25,
        // giving 58.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
