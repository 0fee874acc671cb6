/*
 * Shows a fixed screen by inflating the activity_earn layout, and holds no state beyond the
 * inflated root view.
 */
package com.ralvodor.android.lvshi.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvodor.android.lvshi.R;

public class EarnFragment extends Fragment {


    private View convertView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        convertView = inflater.inflate(R.layout.activity_earn, container, false);
        return convertView;
    }
}
