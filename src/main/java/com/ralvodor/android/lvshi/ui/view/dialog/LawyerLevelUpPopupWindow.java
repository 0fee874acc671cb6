/*
 * Builds a full-size popup announcing a lawyer's new level. The constructor inflates the layout,
 * sizes the window to fill its parent, looks up the views, fills the title, medal image, level
 * line and medal name for the given level string, and wires the confirm button to dismiss. The
 * constructor does not show the popup; displaying it is left to the caller through the PopupWindow
 * show methods.
 */
package com.ralvodor.android.lvshi.ui.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;

public class LawyerLevelUpPopupWindow extends PopupWindow {//律师升级弹窗

    /**
     * Inflated root, kept so initView can look up the child views.
     */
    private View contentView;
    private Context mContext;

    private TextView tv_pop_title;  //主标题
    private ImageView iv_lawyer_medal;  //图标
    private TextView tv_lawyer_level;  //律师等级
    private TextView tv_lawyer_medal;  //律师称号
    private TextView tv_sure;  //确定按钮

    /**
     * levelNo must be non-null, because switching on a null String throws NullPointerException.
     * Values other than "1" to "20" are accepted but leave the views with their layout content.
     */
    public LawyerLevelUpPopupWindow(Context context,String levelNo) {
        super(context);
        mContext = context;
        // Inflating with a null parent drops the root's layout params from XML; the window size
        // comes from setWidth and setHeight below instead.
        contentView = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_lawyer_level_up, null);
        contentView.setFocusable(true);
        setContentView(contentView);

        // MATCH_PARENT in both directions makes the popup cover the whole area it is shown in, so
        // the layout itself draws any backdrop.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // A non-focusable popup does not receive key events, so the back key is handled by the
        // underlying window rather than by this popup.
        setFocusable(false);
        // Touches outside the popup are not delivered to it, so tapping outside does not dismiss
        // it.
        setOutsideTouchable(false);

        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // A background drawable is set so the window itself stays transparent; with an alpha of 0
        // it draws nothing, leaving only the layout's own background visible.
        setBackgroundDrawable(dw);

        // initView must run first because initLevel and initAction use the fields it assigns;
        // reversing the order throws NullPointerException.
        initView();
        initLevel(levelNo);
        initAction();
    }

    /**
     * The confirm button only dismisses the popup; no result is reported back to the caller.
     */
    private void initAction() {
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initView() {
        tv_pop_title =  contentView.findViewById(R.id.tv_pop_title);
        iv_lawyer_medal =  contentView.findViewById(R.id.iv_lawyer_medal);
        tv_lawyer_level =  contentView.findViewById(R.id.tv_lawyer_level);
        tv_lawyer_medal =  contentView.findViewById(R.id.tv_lawyer_medal);
        tv_sure =  contentView.findViewById(R.id.tv_sure);
    }

    /**
     * Each case sets the same four views, and the medal image changes in groups of five levels:
     * 1–5 use sj_xr_icon, 6–10 sj_cj_icon, 11–15 sj_zj_icon, 16–20 sj_mx_icon. Matching is exact
     * string comparison, so " 1" or "01" fall through to default.
     */
    private void initLevel(String levelNo) {
        switch (levelNo) {
            case "1":  //LV.1升级，初学乍练
                tv_pop_title.setText("恭喜升级啦！");
                iv_lawyer_medal.setImageResource(R.drawable.sj_xr_icon);
                tv_lawyer_medal.setText("初学乍练");
                tv_lawyer_level.setText("恭喜你等级升级到LV.1");
                break;
            case "2":  //LV.2升级，略知一二
                tv_pop_title.setText("恭喜升级啦！");
                iv_lawyer_medal.setImageResource(R.drawable.sj_xr_icon);
                tv_lawyer_medal.setText("略知一二");
                tv_lawyer_level.setText("恭喜你等级升级到LV.2");
                break;
            case "3":  //LV.3升级，发奋图强
                tv_pop_title.setText("恭喜升级啦！");
                iv_lawyer_medal.setImageResource(R.drawable.sj_xr_icon);
                tv_lawyer_medal.setText("发奋图强");
                tv_lawyer_level.setText("恭喜你等级升级到LV.3");
                break;
            case "4":  //LV.4升级，融会贯通
                tv_pop_title.setText("恭喜升级啦！");
                iv_lawyer_medal.setImageResource(R.drawable.sj_xr_icon);
                tv_lawyer_medal.setText("融会贯通");
                tv_lawyer_level.setText("恭喜你等级升级到LV.4");
                break;
            case "5":  //LV.5升级，学霸出山
                tv_pop_title.setText("恭喜升级啦！");
                iv_lawyer_medal.setImageResource(R.drawable.sj_xr_icon);
                tv_lawyer_medal.setText("学霸出山");
                tv_lawyer_level.setText("恭喜你等级升级到LV.5");
                break;
            // Level 6 starts the second image group and uses a badge-award title instead of the
            // generic upgrade title.
            case "6":  //LV.6升级，少年壮志
                tv_pop_title.setText("恭喜获得才俊徽章！");
                iv_lawyer_medal.setImageResource(R.drawable.sj_cj_icon);
                tv_lawyer_medal.setText("少年壮志");
                tv_lawyer_level.setText("恭喜你等级升级到LV.6");
                break;
            case "7":  //LV.7升级，千磨万砺
                tv_pop_title.setText("恭喜升级啦！");
                iv_lawyer_medal.setImageResource(R.drawable.sj_cj_icon);
                tv_lawyer_medal.setText("千磨万砺");
                tv_lawyer_level.setText("恭喜你等级升级到LV.7");
                break;
            case "8":  //LV.8升级，得心应手
                tv_pop_title.setText("恭喜升级啦！");
                iv_lawyer_medal.setImageResource(R.drawable.sj_cj_icon);
                tv_lawyer_medal.setText("得心应手");
                tv_lawyer_level.setText("恭喜你等级升级到LV.8");
                break;
            case "9":  //LV.9升级，炉火纯青
                tv_pop_title.setText("恭喜升级啦！");
                iv_lawyer_medal.setImageResource(R.drawable.sj_cj_icon);
                tv_lawyer_medal.setText("炉火纯青");
                tv_lawyer_level.setText("恭喜你等级升级到LV.9");
                break;
            case "10":  //LV.10升级，小有成就
                tv_pop_title.setText("恭喜升级啦！");
                iv_lawyer_medal.setImageResource(R.drawable.sj_cj_icon);
                tv_lawyer_medal.setText("小有成就");
                tv_lawyer_level.setText("恭喜你等级升级到LV.10");
                break;
            // First level using sj_zj_icon, so the title announces a new badge rather than a plain
            // upgrade.
            case "11":  //LV.11升级，出类拔萃
                tv_pop_title.setText("恭喜获得中坚徽章！");
                iv_lawyer_medal.setImageResource(R.drawable.sj_zj_icon);
                tv_lawyer_medal.setText("出类拔萃");
                tv_lawyer_level.setText("恭喜你等级升级到LV.11");
                break;
            case "12":  //LV.12升级，锋芒毕露
                tv_pop_title.setText("恭喜升级啦！");
                iv_lawyer_medal.setImageResource(R.drawable.sj_zj_icon);
                tv_lawyer_medal.setText("锋芒毕露");
                tv_lawyer_level.setText("恭喜你等级升级到LV.12");
                break;
            case "13":  //LV.13升级，技冠群雄
                tv_pop_title.setText("恭喜升级啦！");
                iv_lawyer_medal.setImageResource(R.drawable.sj_zj_icon);
                tv_lawyer_medal.setText("技冠群雄");
                tv_lawyer_level.setText("恭喜你等级升级到LV.13");
                break;
            case "14":  //LV.14升级，自成一派
                tv_pop_title.setText("恭喜升级啦！");
                iv_lawyer_medal.setImageResource(R.drawable.sj_zj_icon);
                tv_lawyer_medal.setText("自成一派");
                tv_lawyer_level.setText("恭喜你等级升级到LV.14");
                break;
            case "15":  //LV.15升级，威名远播
                tv_pop_title.setText("恭喜升级啦！");
                iv_lawyer_medal.setImageResource(R.drawable.sj_zj_icon);
                tv_lawyer_medal.setText("威名远播");
                tv_lawyer_level.setText("恭喜你等级升级到LV.15");
                break;
            // First level of the last image group; levels 17 to 20 return to the generic title
            // while keeping sj_mx_icon.
            case "16":  //LV.16升级，全民偶像
                tv_pop_title.setText("恭喜获得明星徽章！");
                iv_lawyer_medal.setImageResource(R.drawable.sj_mx_icon);
                tv_lawyer_medal.setText("全民偶像");
                tv_lawyer_level.setText("恭喜你等级升级到LV.16");
                break;
            case "17":  //LV.17升级，登峰造极
                tv_pop_title.setText("恭喜升级啦！");
                iv_lawyer_medal.setImageResource(R.drawable.sj_mx_icon);
                tv_lawyer_medal.setText("登峰造极");
                tv_lawyer_level.setText("恭喜你等级升级到LV.17");
                break;
            case "18":  //LV.18升级，一代宗师
                tv_pop_title.setText("恭喜升级啦！");
                iv_lawyer_medal.setImageResource(R.drawable.sj_mx_icon);
                tv_lawyer_medal.setText("一代宗师");
                tv_lawyer_level.setText("恭喜你等级升级到LV.18");
                break;
            case "19":  //LV.19升级，江湖侠隐
                tv_pop_title.setText("恭喜升级啦！");
                iv_lawyer_medal.setImageResource(R.drawable.sj_mx_icon);
                tv_lawyer_medal.setText("江湖侠隐");
                tv_lawyer_level.setText("恭喜你等级升级到LV.19");
                break;
            // Highest level handled; any larger value falls into default.
            case "20":  //LV.20升级，律界传说
                tv_pop_title.setText("恭喜升级啦！");
                iv_lawyer_medal.setImageResource(R.drawable.sj_mx_icon);
                tv_lawyer_medal.setText("律界传说");
                tv_lawyer_level.setText("恭喜你等级升级到LV.20");
                break;
            // Unmatched values change nothing, so the popup shows whatever text and image the
            // layout defines.
            default:
                break;
        }
    }


}
