/*
 * Shows the detail page for one lawyer badge right, chosen by two string extras on the launching
 * Intent: "medal" picks the tier colours and section images, and "right_interests" picks the badge
 * icon, badge caption, right title and description text. onCreate binds the views, fills them from
 * the extras in one pass, and then hooks up the back button, which closes the page. All content is
 * decided once at creation; nothing here updates the views afterwards. The four icon arrays and
 * rightsNames are read by fixed index inside nested switch statements, so their order must stay in
 * step with those case labels.
 */
package com.ralvodor.android.lvshi.ui.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.ui.activity.BaseActivity;

/**
 * Implements View.OnClickListener itself so one onClick can serve the back button, which
 * initListener registers.
 */
public class RightsInterestsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    /**
     * Each right is shown as a pair of views, an image and a text, for the badge, the right's name
     * and its description; initData sets both halves of a pair together.
     */
    private ImageView iv_badge;  //徽章
    private TextView tv_badge_name;  //徽章名称
    private ImageView iv_right_interests_name;  //权益名称
    private TextView tv_right_interests_name;  //权益名称
    private ImageView iv_right_interests_introduce;  //权益介绍
    private TextView tv_right_interests_introduce;  //权益介绍
    /**
     * Its background colour is the only visual that tells the tiers apart apart from the icon sets
     * and section images.
     */
    private LinearLayout ll_badge_bg;  //整个背景

    /**
     * Holds the raw "medal" extra; only "A" to "D" produce tier content, and any other value
     * leaves every view except the title untouched.
     */
    private String medal;   //徽章等级
    /**
     * Holds the raw "right_interests" extra; its valid letters depend on the tier: "X" to "Z" for
     * tier "A", "A" to "G" for the other three.
     */
    private String right_interests;  //徽章代表的权益

    /**
     * Read only by the tier "B" to "D" branches, at index 1 to 6; the first key of those branches
     * takes its caption from a tier-specific string resource instead of index 0.
     */
    private String[] rightsNames = {"个性徽章", "企业服务", "线下服务", "案源服务", "平台推荐", "开放抢单", "活动专享"};
    /**
     * Only three entries, in the order X, Y, Z of tier "A", so its positions do not line up with
     * rightsNames: index 1 here is open grabbing, while rightsNames[1] is enterprise service.
     */
    private int noviceImageSrcs[] = {R.drawable.xr_xunzhang_icon, R.drawable.xr_qiangdan_icon, R.drawable.xr_shouyi_icon};  //新锐律师徽章权益图片资源
    /**
     * Seven entries in the same order as rightsNames; the other two tier arrays below follow the
     * same order, so index n in any of them is the icon for rightsNames[n].
     */
    private int talentImageSrcs[] = {R.drawable.cj_xunzhang_icon, R.drawable.cj_qiye_icon, R.drawable.cj_xianxia_icon, R.drawable.cj_anyuan_icon,
            R.drawable.cj_tuijian_icon, R.drawable.cj_qiangdan_icon, R.drawable.cj_zhuanxiang_icon
    };  //才俊律师徽章权益图片资源
    private int nucleusImageSrcs[] = {R.drawable.zj_xunzhang_icon, R.drawable.zj_qiye_icon, R.drawable.zj_xianxia_icon, R.drawable.zj_anyuan_icon,
            R.drawable.zj_tuijian_icon, R.drawable.zj_qiangdan_icon, R.drawable.zj_zhuanxiang_icon
    };  //中坚律师徽章权益图片资源
    private int starImageSrcs[] = {R.drawable.mx_xunzhang_icon, R.drawable.mx_qiye_icon, R.drawable.mx_xianxia_icon, R.drawable.mx_anyuan_icon,
            R.drawable.mx_tuijian_icon, R.drawable.mx_qiangdan_icon, R.drawable.mx_zhuanxiang_icon
    };  //明星律师徽章权益图片资源

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initUI, because findViewById can only return views from
        // the layout that is already inflated.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rights_interests);

        // The order matters: initData writes to the fields initUI assigns, so swapping them would
        // call methods on null view references.
        initUI();//初始化控件
        initData();//初始化数据
        initListener();//初始化监听

    }

    /**
     * Binds every view the page changes to its field; each id is expected to exist in
     * activity_rights_interests, since nothing here checks for a missing view.
     */
    private void initUI() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        iv_badge = findViewById(R.id.iv_badge);
        tv_badge_name = findViewById(R.id.tv_badge_name);
        iv_right_interests_name = findViewById(R.id.iv_right_interests_name);
        tv_right_interests_name = findViewById(R.id.tv_right_interests_name);
        iv_right_interests_introduce = findViewById(R.id.iv_right_interests_introduce);
        tv_right_interests_introduce = findViewById(R.id.tv_right_interests_introduce);
        ll_badge_bg = findViewById(R.id.ll_badge_bg);
    }

    /**
     * Fills the page in two levels: the outer switch on medal sets the tier background and the two
     * section images, and the inner switch on right_interests sets the badge icon, caption, right
     * name and description.
     */
    private void initData() {
        // Both extras must be present, since a switch on a null String throws NullPointerException
        // before any case is tested.
        medal = getIntent().getStringExtra("medal");
        right_interests = getIntent().getStringExtra("right_interests");

        // The title is set before the switch, so it is the one piece of content that still appears
        // when medal matches no case.
        tv_title.setText(context.getResources().getString(R.string.right_interests_details));

        //判断律师是哪个等级,全屏背景和权益介绍名称等级不同的律师名称和图标不同
        switch (medal) {
            // This tier's inner switch uses the letters X, Y and Z, not A to G, so a key such as
            // "B" sent with medal "A" matches nothing and leaves the badge views at their layout
            // defaults.
            case "A":  //新锐律师
                ll_badge_bg.setBackgroundResource(R.color.bg_color_2080ca);  //卡片背景颜色
                iv_right_interests_name.setBackgroundResource(R.drawable.djsm_mc_xr_icon);  //权益介绍名称图片资源提供
                iv_right_interests_introduce.setBackgroundResource(R.drawable.djsm_sm_xr_icon);   //权益介绍图片资源提供
                //判断律师的权益等级提供不同的权益图片和介绍文字
                switch (right_interests) {
                    // X is the only key in this tier whose caption comes from a string resource,
                    // the tier's own badge name.
                    case "X":
                        //个性徽章
                        iv_badge.setBackgroundResource(noviceImageSrcs[0]);
                        tv_badge_name.setText(getResources().getString(R.string.badge_xinrui));
                        tv_right_interests_name.setText(context.getResources().getString(R.string.badge_personality));
                        tv_right_interests_introduce.setText(context.getString(R.string.right_interests_introduce_xingrui_gxhz));
                        break;
                    // The caption here is a literal Chinese string rather than a rightsNames
                    // entry; rightsNames[5] holds the same text.
                    case "Y":
                        //开放抢单
                        iv_badge.setBackgroundResource(noviceImageSrcs[1]);
                        tv_badge_name.setText("开放抢单");
                        tv_right_interests_name.setText(context.getResources().getString(R.string.open_grab));
                        tv_right_interests_introduce.setText(context.getString(R.string.right_interests_introduce_xingrui_kfqd));
                        break;
                    // Uses the last of the three novice icons, index 2.
                    case "Z":
                        //收益保障
                        iv_badge.setBackgroundResource(noviceImageSrcs[2]);
                        tv_badge_name.setText("收益保障");
                        tv_right_interests_name.setText(context.getResources().getString(R.string.income_security_xingrui));
                        tv_right_interests_introduce.setText(context.getString(R.string.right_interests_introduce_sybz));
                        break;
                }
                // Without this break, tier "A" would fall through and overwrite its colours with
                // tier "B"'s.
                break;
            // Tiers "B", "C" and "D" share one layout: letters A to G map to array index 0 to 6,
            // counting from 'A'.
            case "B":  //才俊律师
                ll_badge_bg.setBackgroundResource(R.color.bg_color_687683);  //卡片背景颜色
                iv_right_interests_name.setBackgroundResource(R.drawable.djsm_mc_cj_icon);  //权益介绍名称图片资源提供
                iv_right_interests_introduce.setBackgroundResource(R.drawable.djsm_sm_cj_icon);   //权益介绍图片资源
                //判断律师的权益等级提供不同的权益图片和介绍文字
                switch (right_interests) {
                    // Key A shows the tier's own badge name as the caption, while its right name
                    // is the personality-badge string shared by all four tiers.
                    case "A":
                        //个性徽章
                        iv_badge.setBackgroundResource(talentImageSrcs[0]);
                        tv_badge_name.setText(context.getResources().getString(R.string.badge_caijun));
                        tv_right_interests_name.setText(context.getResources().getString(R.string.badge_personality));
                        tv_right_interests_introduce.setText(context.getString(R.string.right_interests_introduce_caijun_gxhz));
                        break;
                    // Keys B to G take their caption from rightsNames at the same index as the
                    // icon, so the two always describe the same right.
                    case "B":
                        //企业服务
                        iv_badge.setBackgroundResource(talentImageSrcs[1]);
                        tv_badge_name.setText(rightsNames[1]);
                        tv_right_interests_name.setText(context.getResources().getString(R.string.enterprise_service));
                        tv_right_interests_introduce.setText(context.getString(R.string.right_interests_introduce_qyfw));
                        break;
                    case "C":
                        //线下服务
                        iv_badge.setBackgroundResource(talentImageSrcs[2]);
                        tv_badge_name.setText(rightsNames[2]);
                        tv_right_interests_name.setText(context.getResources().getString(R.string.offline_service));
                        tv_right_interests_introduce.setText(context.getString(R.string.right_interests_introduce_xxfw));
                        break;
                    // Worked example: medal "B" with right_interests "D" takes index 3, giving the
                    // icon talentImageSrcs[3] and the caption rightsNames[3], "案源服务", plus the
                    // shared case-resource name and description strings.
                    case "D":
                        //案源服务
                        iv_badge.setBackgroundResource(talentImageSrcs[3]);
                        tv_badge_name.setText(rightsNames[3]);
                        tv_right_interests_name.setText(context.getResources().getString(R.string.case_resources_service));
                        tv_right_interests_introduce.setText(context.getString(R.string.right_interests_introduce_ayfw));
                        break;
                    case "E":
                        //平台推荐
                        iv_badge.setBackgroundResource(talentImageSrcs[4]);
                        tv_badge_name.setText(rightsNames[4]);
                        tv_right_interests_name.setText(context.getResources().getString(R.string.platform_recommendation));
                        tv_right_interests_introduce.setText(context.getString(R.string.right_interests_introduce_pttj));
                        break;
                    case "F":
                        //开放抢单
                        iv_badge.setBackgroundResource(talentImageSrcs[5]);
                        tv_badge_name.setText(rightsNames[5]);
                        tv_right_interests_name.setText(context.getResources().getString(R.string.open_grab));
                        tv_right_interests_introduce.setText(context.getString(R.string.right_interests_introduce_kfqd));
                        break;
                    // The caption here is rightsNames[6], "活动专享", while the right name comes from
                    // a string resource specific to this tier.
                    case "G":
                        //活动专享
                        iv_badge.setBackgroundResource(talentImageSrcs[6]);
                        tv_badge_name.setText(rightsNames[6]);
                        tv_right_interests_name.setText(context.getResources().getString(R.string.income_security_caijun));
                        tv_right_interests_introduce.setText(context.getString(R.string.right_interests_introduce_hdzx));
                        break;
                }
                break;
            // Same key-to-index mapping as tier "B", with nucleusImageSrcs in place of
            // talentImageSrcs; descriptions for keys B to G are the same resources, and only key
            // A's description is specific to this tier.
            case "C":  //中坚律师
                ll_badge_bg.setBackgroundResource(R.color.bg_color_d8960c);  //卡片背景颜色
                iv_right_interests_name.setBackgroundResource(R.drawable.djsm_mc_zj_icon);  //权益介绍名称图片资源提供
                iv_right_interests_introduce.setBackgroundResource(R.drawable.djsm_sm_zj_icon);   //权益介绍图片资源
                //判断律师的权益等级提供不同的权益图片和介绍文字
                switch (right_interests) {
                    // Key A for this tier swaps in its own badge-name and description resources;
                    // the right name is unchanged.
                    case "A":
                        //个性徽章
                        iv_badge.setBackgroundResource(nucleusImageSrcs[0]);
                        tv_badge_name.setText(context.getResources().getString(R.string.badge_zhongjian));
                        tv_right_interests_name.setText(context.getResources().getString(R.string.badge_personality));
                        tv_right_interests_introduce.setText(context.getString(R.string.right_interests_introduce_zhongjian_gxhz));
                        break;
                    case "B":
                        //企业服务
                        iv_badge.setBackgroundResource(nucleusImageSrcs[1]);
                        tv_badge_name.setText(rightsNames[1]);
                        tv_right_interests_name.setText(context.getResources().getString(R.string.enterprise_service));
                        tv_right_interests_introduce.setText(context.getString(R.string.right_interests_introduce_qyfw));
                        break;
                    case "C":
                        //线下服务
                        iv_badge.setBackgroundResource(nucleusImageSrcs[2]);
                        tv_badge_name.setText(rightsNames[2]);
                        tv_right_interests_name.setText(context.getResources().getString(R.string.offline_service));
                        tv_right_interests_introduce.setText(context.getString(R.string.right_interests_introduce_xxfw));
                        break;
                    case "D":
                        //案源服务
                        iv_badge.setBackgroundResource(nucleusImageSrcs[3]);
                        tv_badge_name.setText(rightsNames[3]);
                        tv_right_interests_name.setText(context.getResources().getString(R.string.case_resources_service));
                        tv_right_interests_introduce.setText(context.getString(R.string.right_interests_introduce_ayfw));
                        break;
                    case "E":
                        //平台推荐
                        iv_badge.setBackgroundResource(nucleusImageSrcs[4]);
                        tv_badge_name.setText(rightsNames[4]);
                        tv_right_interests_name.setText(context.getResources().getString(R.string.platform_recommendation));
                        tv_right_interests_introduce.setText(context.getString(R.string.right_interests_introduce_pttj));
                        break;
                    case "F":
                        //开放抢单
                        iv_badge.setBackgroundResource(nucleusImageSrcs[5]);
                        tv_badge_name.setText(rightsNames[5]);
                        tv_right_interests_name.setText(context.getResources().getString(R.string.open_grab));
                        tv_right_interests_introduce.setText(context.getString(R.string.right_interests_introduce_kfqd));
                        break;
                    // As in the other tiers, the right name resource for key G is specific to this
                    // tier.
                    case "G":
                        //活动专享
                        iv_badge.setBackgroundResource(nucleusImageSrcs[6]);
                        tv_badge_name.setText(rightsNames[6]);
                        tv_right_interests_name.setText(context.getResources().getString(R.string.income_security_zhongjian));
                        tv_right_interests_introduce.setText(context.getString(R.string.right_interests_introduce_hdzx));
                        break;
                }
                break;
            // Same key-to-index mapping again, drawing icons from starImageSrcs; an unmatched key
            // here sets the tier colours and section images but leaves the badge views unchanged.
            case "D":  //明星律师
                ll_badge_bg.setBackgroundResource(R.color.bg_color_a42cd6);  //卡片背景颜色
                iv_right_interests_name.setBackgroundResource(R.drawable.djsm_mc_mx_icon);  //权益介绍名称图片资源提供
                iv_right_interests_introduce.setBackgroundResource(R.drawable.djsm_sm_mx_icon);   //权益介绍图片资源
                //判断律师的权益等级提供不同的权益图片和介绍文字
                switch (right_interests) {
                    // Key A uses this tier's own badge-name and description resources.
                    case "A":
                        //个性徽章
                        iv_badge.setBackgroundResource(starImageSrcs[0]);
                        tv_badge_name.setText(context.getResources().getString(R.string.badge_mingxing));
                        tv_right_interests_name.setText(context.getResources().getString(R.string.badge_personality));
                        tv_right_interests_introduce.setText(context.getString(R.string.right_interests_introduce_mingxing_gxhz));
                        break;
                    case "B":
                        //企业服务
                        iv_badge.setBackgroundResource(starImageSrcs[1]);
                        tv_badge_name.setText(rightsNames[1]);
                        tv_right_interests_name.setText(context.getResources().getString(R.string.enterprise_service));
                        tv_right_interests_introduce.setText(context.getString(R.string.right_interests_introduce_qyfw));
                        break;
                    case "C":
                        //线下服务
                        iv_badge.setBackgroundResource(starImageSrcs[2]);
                        tv_badge_name.setText(rightsNames[2]);
                        tv_right_interests_name.setText(context.getResources().getString(R.string.offline_service));
                        tv_right_interests_introduce.setText(context.getString(R.string.right_interests_introduce_xxfw));
                        break;
                    case "D":
                        //案源服务
                        iv_badge.setBackgroundResource(starImageSrcs[3]);
                        tv_badge_name.setText(rightsNames[3]);
                        tv_right_interests_name.setText(context.getResources().getString(R.string.case_resources_service));
                        tv_right_interests_introduce.setText(context.getString(R.string.right_interests_introduce_ayfw));
                        break;
                    case "E":
                        //平台推荐
                        iv_badge.setBackgroundResource(starImageSrcs[4]);
                        tv_badge_name.setText(rightsNames[4]);
                        tv_right_interests_name.setText(context.getResources().getString(R.string.platform_recommendation));
                        tv_right_interests_introduce.setText(context.getString(R.string.right_interests_introduce_pttj));
                        break;
                    case "F":
                        //开放抢单
                        iv_badge.setBackgroundResource(starImageSrcs[5]);
                        tv_badge_name.setText(rightsNames[5]);
                        tv_right_interests_name.setText(context.getResources().getString(R.string.open_grab));
                        tv_right_interests_introduce.setText(context.getString(R.string.right_interests_introduce_kfqd));
                        break;
                    // The icon is at index 6, the last entry of starImageSrcs; a longer key range
                    // would need a larger array.
                    case "G":
                        //活动专享
                        iv_badge.setBackgroundResource(starImageSrcs[6]);
                        tv_badge_name.setText(rightsNames[6]);
                        tv_right_interests_name.setText(context.getResources().getString(R.string.income_security_mingxing));
                        tv_right_interests_introduce.setText(context.getString(R.string.right_interests_introduce_hdzx));
                        break;
                }
                // Ends the outer switch; with no default case, an unknown medal simply falls out
                // here with nothing beyond the title set.
                break;
        }
    }

    /**
     * Only the back button gets a listener; every other view on this page stays non-clickable from
     * this class.
     */
    private void initListener() {
        iv_back.setOnClickListener(this);
    }

    /**
     * Dispatches on the clicked view's id; since only iv_back is registered, any other id falls
     * through the switch without effect.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Closes this page and returns to the one that started it, passing back no result.
                finish();
                break;
        }
    }
}
