/*
 * Hosts the customer and lawyer contact lists as two tabs in a ViewPager, and runs a shared edit
 * mode for them from a toolbar with edit, cancel, select-all, select-none and delete-confirm
 * controls. Each toolbar click changes which of those controls are visible, then goes to whichever
 * of the two registered listener interfaces matches the current page. Edit mode ends, and the
 * toolbar returns to its idle state, when the page changes, when the fragment is hidden, or when
 * either child reports a confirmed delete. String events on the bus flip the
 * select-all/select-none pair, and the views are looked up in onActivityCreated, so every handler
 * relies on onCreateView having run first.
 */
package com.ralvodor.android.lvshi.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.adapter.TabFragmentAdapter;

import io.reactivex.functions.Consumer;

public class ContactsFragment extends BaseFragment implements View.OnClickListener,
        LawyerContactsFragment.LawyerDeleteClickListener,
        CustomerContactsFragment.CustomerDeleteClickListener {


    /**
     * Page positions in the ViewPager. They must match the order of the fragments array built in
     * initView, with customer at 0 and lawyer at 1.
     */
    private static final int CUSTOMER_ITEM = 0;
    private static final int LAWYER_ITEM = 1;


    /**
     * Callbacks for the lawyer page. onClick calls them only while page LAWYER_ITEM is current,
     * and only if a listener was registered through setOnClickNavLintener.
     */
    interface OnLawyerClickListener {
        void onDelete();

        void onEdit();

        void onCancel();

        void onSelectAll();

        void onSelectNone();
    }

    /**
     * The same callbacks for the customer page, called only while page CUSTOMER_ITEM is current.
     */
    interface OnCustomerClickListener {
        void onDelete();

        void onEdit();

        void onCancel();

        void onSelectAll();

        void onSelectNone();
    }

    /**
     * The flag is static, so every instance shares one edit-mode value and other classes can read
     * it without a reference. The edit button sets it true; the cancel button and cancelDelete set
     * it false.
     */
    public static boolean inedit = false;
    private ViewPager vp_contacts;
    private TabLayout tab_contacts;
    private CustomerContactsFragment customerContactsFragment;
    private LawyerContactsFragment lawyerContactsFragment;

    /**
     * Indexed by ViewPager position, so onHiddenChanged can reach the visible child through
     * getCurrentItem().
     */
    private Fragment[] fragments;
    private TextView tv_whole_select;
    private TextView tv_cancel_whole_select;
    private TextView tv_edit;
    private TextView tv_cancel;
    private ImageView iv_delete_confirm;
    /**
     * Tab labels, one per page, in the same order as fragments.
     */
    private String[] tabTitle = {"客户", "律师"};
    private OnCustomerClickListener listener;
    private OnLawyerClickListener lawyerListener;
    /**
     * The root view is kept from onCreateView so that initView can find the toolbar and pager
     * children later.
     */
    private View convertView;
    /**
     * Set in onAttach. onHiddenChanged returns early while it is still null.
     */
    private Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        convertView = inflater.inflate(R.layout.fragment_contacts, container, false);
        return convertView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();

        // The two select toggles are kept mutually exclusive: "ShowSelectNone" leaves only the
        // cancel-select toggle showing, and "ShowSelectAll" leaves only the select-all toggle
        // showing. Any other string is ignored.
        addRxBusSubscribe(String.class, new Consumer<String>() {
            @Override
            public void accept(String s) {
                if ("ShowSelectNone".equals(s)) {
                    tv_whole_select.setVisibility(View.GONE);
                    tv_cancel_whole_select.setVisibility(View.VISIBLE);
                }
                if ("ShowSelectAll".equals(s)) {
                    tv_whole_select.setVisibility(View.VISIBLE);
                    tv_cancel_whole_select.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * A confirmed delete on either child ends edit mode through cancelDelete. The listeners are
     * not called back.
     */
    @Override
    public void onLawyerEnsureDelete() {
        cancelDelete();
    }

    @Override
    public void onCustomerEnsureDelete() {
        cancelDelete();
    }

    /**
     * Overloaded on the listener type: the declared type of the argument decides which field is
     * set. A later call replaces the earlier listener of the same type.
     */
    public void setOnClickNavLintener(OnCustomerClickListener listener) {
        this.listener = listener;
    }

    public void setOnClickNavLintener(OnLawyerClickListener lawyerListener) {
        this.lawyerListener = lawyerListener;
    }

    private void initView() {
        tv_whole_select = (TextView) convertView.findViewById(R.id.tv_whole_select);
        tv_cancel_whole_select = (TextView) convertView.findViewById(R.id.tv_cancel_whole_select);
        tv_edit = (TextView) convertView.findViewById(R.id.tv_edit);
        tv_cancel = (TextView) convertView.findViewById(R.id.tv_cancel);
        tab_contacts = (TabLayout) convertView.findViewById(R.id.tab_contacts);
        vp_contacts = (ViewPager) convertView.findViewById(R.id.vp_contacts);
        iv_delete_confirm = (ImageView) convertView.findViewById(R.id.iv_delete_confirm);
        // Each child fragment is created only once per instance. If initView runs again on a
        // recreated view, the same children are placed in a new adapter.
        if (customerContactsFragment == null) {
            customerContactsFragment = new CustomerContactsFragment();
        }
        if (lawyerContactsFragment == null) {
            lawyerContactsFragment = new LawyerContactsFragment();
        }

        fragments = new Fragment[]{customerContactsFragment, lawyerContactsFragment};
        // The pages are nested inside this fragment, so the adapter uses the child fragment
        // manager.
        TabFragmentAdapter adapter = new TabFragmentAdapter(getChildFragmentManager(), fragments, tabTitle);
        vp_contacts.setAdapter(adapter);
        tab_contacts.setupWithViewPager(vp_contacts);

        // The children report confirmed deletes back through onCustomerEnsureDelete and
        // onLawyerEnsureDelete.
        customerContactsFragment.setListener(this);
        lawyerContactsFragment.setListener(this);

        tv_edit.setOnClickListener(this);
        tv_whole_select.setOnClickListener(this);
        tv_cancel_whole_select.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        iv_delete_confirm.setOnClickListener(this);

        // Switching tabs leaves edit mode, so the toolbar never shows edit controls for a page
        // that was not put into edit.
        vp_contacts.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                cancelDelete();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onClick(View view) {
        // Each branch first updates control visibility, then forwards to the listener for the
        // current page. For example, tapping select-all on page 1 hides tv_whole_select, shows
        // tv_cancel_whole_select and calls lawyerListener.onSelectAll(). Any other position does
        // nothing.
        switch (view.getId()) {
            case R.id.tv_whole_select:
                tv_whole_select.setVisibility(View.GONE);
                tv_cancel_whole_select.setVisibility(View.VISIBLE);
                switch (vp_contacts.getCurrentItem()) {
                    case CUSTOMER_ITEM:
                        if (listener != null)
                            listener.onSelectAll();
                        break;
                    case LAWYER_ITEM:
                        if (lawyerListener != null)
                            lawyerListener.onSelectAll();
                        break;
                    default:
                        break;
                }
                break;
            case R.id.tv_cancel_whole_select:
                tv_cancel_whole_select.setVisibility(View.GONE);
                tv_whole_select.setVisibility(View.VISIBLE);
                switch (vp_contacts.getCurrentItem()) {
                    case CUSTOMER_ITEM:
                        if (listener != null)
                            listener.onSelectNone();
                        break;
                    case LAWYER_ITEM:
                        if (lawyerListener != null)
                            lawyerListener.onSelectNone();
                        break;
                    default:
                        break;
                }
                break;
            // Cancel restores the idle toolbar, in which only tv_edit is visible, and then calls
            // onCancel.
            case R.id.tv_cancel:
                inedit = false;
                tv_cancel.setVisibility(View.GONE);
                tv_edit.setVisibility(View.VISIBLE);
                iv_delete_confirm.setVisibility(View.GONE);
                tv_whole_select.setVisibility(View.GONE);
                tv_cancel_whole_select.setVisibility(View.GONE);

                switch (vp_contacts.getCurrentItem()) {
                    case CUSTOMER_ITEM:
                        if (listener != null)
                            listener.onCancel();
                        break;
                    case LAWYER_ITEM:
                        if (lawyerListener != null)
                            lawyerListener.onCancel();
                        break;
                    default:
                        break;
                }
                break;
            // Edit mode opens with select-all offered and select-none hidden.
            case R.id.tv_edit:
                inedit = true;
                tv_edit.setVisibility(View.GONE);
                tv_cancel.setVisibility(View.VISIBLE);
                iv_delete_confirm.setVisibility(View.VISIBLE);
                tv_whole_select.setVisibility(View.VISIBLE);
                tv_cancel_whole_select.setVisibility(View.GONE);

                switch (vp_contacts.getCurrentItem()) {
                    case CUSTOMER_ITEM:
                        if (listener != null)
                            listener.onEdit();
                        break;
                    case LAWYER_ITEM:
                        if (lawyerListener != null)
                            lawyerListener.onEdit();
                        break;
                    default:
                        break;
                }
                break;

            // Delete leaves the toolbar unchanged. The toolbar is reset only when a child reports
            // back through an ensure-delete callback.
            case R.id.iv_delete_confirm:
                switch (vp_contacts.getCurrentItem()) {
                    case CUSTOMER_ITEM:
                        if (listener != null)
                            listener.onDelete();
                        break;
                    case LAWYER_ITEM:
                        if (lawyerListener != null)
                            lawyerListener.onDelete();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Resets the toolbar to idle without notifying either listener. The cancel button, by
     * contrast, also calls onCancel.
     */
    private void cancelDelete() {
        inedit = false;
        tv_cancel.setVisibility(View.GONE);
        tv_edit.setVisibility(View.VISIBLE);
        iv_delete_confirm.setVisibility(View.GONE);
        tv_whole_select.setVisibility(View.GONE);
        tv_cancel_whole_select.setVisibility(View.GONE);
    }


    /**
     * On hide, the current page gets a false visible hint and edit mode is dropped. On show, only
     * the visible hint is set back to true.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mContext == null) {
            return;
        }
        // fragments and vp_contacts are assigned in initView, so this line relies on the view
        // having been set up.
        fragments[vp_contacts.getCurrentItem()].setUserVisibleHint(!hidden);
        if (hidden) {
            cancelDelete();
        }

    }
}
