/*
 * Callback contract for scroll position changes, with the new and previous x and y, reported by an
 * ObservableScrollView.
 */
package com.ralvodor.android.lvshi.ui.view.listener;

import com.ralvodor.android.lvshi.ui.view.ObservableScrollView;

public interface ScrollViewListener {
    void onScrollChanged(ObservableScrollView scrollView,
                         int x, int y, int oldx, int oldy);
}
