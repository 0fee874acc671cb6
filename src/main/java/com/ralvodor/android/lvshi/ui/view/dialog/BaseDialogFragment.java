/*
 * Overrides DialogFragment.show so that calling it again with the same tag does nothing while a
 * fragment under that tag is already added, which stops duplicate dialogs from stacking.
 */
package com.ralvodor.android.lvshi.ui.view.dialog;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * dialogFragment 多次弹出
 */

public class BaseDialogFragment extends DialogFragment {
    @Override
    public void show(FragmentManager manager, String tag) {
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment == null || !fragment.isAdded()){
            super.show(manager, tag);
        }
    }
}
