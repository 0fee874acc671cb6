/*
 * Shows one order in a dialog so a lawyer can grab it, and reports acceptance through a listener.
 * newInstance puts the order into the fragment arguments. onCreateView reads it back through
 * initData before inflating, and onViewCreated fills the label, price, hints and accept button
 * from it. For most orders the accept button stays disabled while an RxJava interval counts down
 * three seconds; its Disposable is kept in a field and disposed in onDestroy. Back presses and
 * touches that reach the decor view are swallowed, and the accept click only dismisses after a
 * listener has been notified, so setEnsureListener should be called before the dialog is used.
 */
package com.ralvodor.android.lvshi.ui.view.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.bean.OneOrder;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class GrabOrderDialog extends BaseDialogFragment {

    /**
     * Order shown by the dialog, read from the arguments by initData. It stays null when no
     * arguments were set; onViewCreated then leaves the layout's default content and starts no
     * countdown.
     */
    private OneOrder oneOrder;

    /**
     * Receives the accept click. When it is null, tapping the accept button does nothing and the
     * dialog stays open.
     */
    private OnClickListener mListener;

    /**
     * Kept as a field because the countdown callbacks update it after onViewCreated has returned.
     */
    private TextView tvOk;

    /**
     * Countdown subscription. It stays null for orders that are enabled at once, which is why
     * onDestroy checks for null before disposing.
     */
    private Disposable subscribe;

    /**
     * The key "OneOrder" must match the one read in initData, and putParcelable requires OneOrder
     * to be Parcelable.
     */
    public static GrabOrderDialog newInstance(OneOrder oneOrder) {

        Bundle args = new Bundle();
        args.putParcelable("OneOrder", oneOrder);
        GrabOrderDialog fragment = new GrabOrderDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The listener is not saved in the arguments, so a fragment recreated by the system comes back
     * without one until this is called again.
     */
    public void setEnsureListener(OnClickListener listener){
        mListener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // OR-ing the flag keeps the existing window flags while adding dimming of the content
        // behind the dialog.
        windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(windowParams);
        //让点击dialog的黑色背景不会dismiss
        View decor = window.getDecorView();
        // Returning true consumes every touch delivered to the decor view itself, so such touches
        // never get to the dialog's cancel handling.
        decor.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.versionUpdate);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // initData must run before onViewCreated reads oneOrder; calling it here, ahead of
        // inflation, guarantees that order.
        initData();

        return inflater.inflate(R.layout.dialog_grab_single, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Returning true for KEYCODE_BACK keeps the back button from cancelling the dialog;
        // returning false passes every other key through.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return (keyCode == KeyEvent.KEYCODE_BACK);
            }
        });
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvProductType = view.findViewById(R.id.tv_product_type);
        TextView tvPrice = view.findViewById(R.id.tv_price);
        TextView tvDescription = view.findViewById(R.id.tv_description);
        ImageView ivAdvertisement = view.findViewById(R.id.iv_advertisement);
        ImageView ivCancel = view.findViewById(R.id.iv_cancel);
        TextView tvHint = view.findViewById(R.id.tv_hint);
        TextView tvGzfwHint = view.findViewById(R.id.tv_gzfw_hint);
        tvOk = view.findViewById(R.id.tv_ok);
        TextView tv_rmb = view.findViewById(R.id.tv_rmb);
        TextView tv_finish = view.findViewById(R.id.tv_finish);

        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Dismissal happens only after the listener has been notified, and only when a listener is
        // set.
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener!=null){
                    mListener.onOkClick();
                    dismiss();
                }
            }
        });
        ivAdvertisement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        if(oneOrder != null){
            // Builds the product-type label: an optional "上海法网-" prefix, then the writing type if
            // present, else the question type name. For example, a matching title with writing
            // type "A" gives "上海法网-A". With both types empty, the label is just the prefix or an
            // empty string.
            String orderTypeStr = "";
            if(oneOrder.getOrderTitle().contains("上海法网")){
                orderTypeStr = orderTypeStr+"上海法网-";
            }
            if (!TextUtils.isEmpty(oneOrder.getWritingType())) { //文书
                orderTypeStr = orderTypeStr + oneOrder.getWritingType();
            } else if(!TextUtils.isEmpty(oneOrder.getQuestionTypeName())){ //文字咨询
                orderTypeStr = orderTypeStr + oneOrder.getQuestionTypeName();
            }
            tvProductType.setText(orderTypeStr);

            // price keeps the raw server value even when the branch below shows a pending-quote
            // label, so the later "待报价" comparison tests this raw value, not the displayed text.
            String price = oneOrder.getOrderNeedPay();
            //该产品显示交付日期，价格待报价
            if("02F96960-BA3E-4D23-8370-D51F76D00059".equalsIgnoreCase(oneOrder.getProductGuid())) {
                tv_rmb.setVisibility(View.GONE);
                tv_finish.setVisibility(View.VISIBLE);
                tv_finish.setText(String.format("交付日期 %s", oneOrder.getLawyerFinish()));
                tvPrice.setText("待报价");
            } else {
                tv_rmb.setVisibility(View.VISIBLE);
                tv_finish.setVisibility(View.GONE);
                tvPrice.setText(price);
            }

            // Hint visibility is set only when the order source is non-empty; otherwise both hints
            // keep their layout visibility.
            if(!TextUtils.isEmpty(oneOrder.getOrderFrom())){
                if("广州法网".equals(oneOrder.getOrderFrom())){
                    tvGzfwHint.setVisibility(View.VISIBLE);
                    tvHint.setVisibility(View.GONE);
                }else {
                    tvGzfwHint.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(oneOrder.getQuestionTypeName())) {
                        if("网络电话订单".equals(oneOrder.getQuestionTypeName())){
                            tvHint.setVisibility(View.VISIBLE);
                            tvHint.setText(getString(R.string.grab_single_network_hint));
                        }else {
                            if("待报价".equals(price)){
                                tvHint.setVisibility(View.GONE);
                            } else {
                                tvHint.setVisibility(("0".equals(price)) ? View.VISIBLE : View.GONE);
                            }
                            tvHint.setText(getString(R.string.grab_single_hint_title));
                        }
                    }
                }
            }

            tvTitle.setText(oneOrder.getOrderTitle());
            tvDescription.setText(oneOrder.getDescription());

            // The same title check as the label prefix decides whether accepting is allowed at
            // once.
            if (oneOrder.getOrderTitle().contains("上海法网")) {   //直接可接单
                tvOk.setEnabled(true);
                tvOk.setText("立即接单");
                tvOk.setBackgroundResource(R.drawable.semi_round_88px_e60050_reverse);
                tvOk.setTextColor(0xFFFFFFFF);
            }else {   //3秒倒计时后才可接单
                // intervalRange(0, 4, 0, 1, SECONDS) emits 0, 1, 2, 3 at 0 s, 1 s, 2 s and 3 s, so
                // the button reads 3s, 2s, 1s, 0s. Completion right after the last item enables
                // it. observeOn moves these callbacks to the main thread because the interval
                // ticks on a background scheduler.
                subscribe = Flowable.intervalRange(0, 4, 0, 1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) {
                                tvOk.setEnabled(false);
                                tvOk.setText(String.format(Locale.CHINA, "%ds", 3 - aLong));
                            }
                        })
                        .doOnComplete(new Action() {
                            @Override
                            public void run(){
                                tvOk.setEnabled(true);
                                tvOk.setText("立即接单");
                                tvOk.setBackgroundResource(R.drawable.semi_round_88px_e60050_reverse);
                                tvOk.setTextColor(0xFFFFFFFF);
                            }
                        })
                        .subscribe();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops pending ticks so the callbacks no longer touch tvOk once the fragment is
        // destroyed.
        if (subscribe != null && !subscribe.isDisposed()) {
            subscribe.dispose();
        }
    }

    private void initData() {
        // Without arguments, for example when the fragment was built directly instead of through
        // newInstance, oneOrder stays null.
        if (getArguments() != null) {
            oneOrder = getArguments().getParcelable("OneOrder");
        }
    }

    /**
     * Implemented by the caller to act on acceptance; it is invoked from the accept button's click
     * handler on the main thread.
     */
    public interface OnClickListener {
        void onOkClick();
    }
}
