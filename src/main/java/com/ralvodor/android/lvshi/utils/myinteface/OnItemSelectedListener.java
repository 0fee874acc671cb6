/*
 * Callback that receives the index of the chosen item.
 */
package com.ralvodor.android.lvshi.utils.myinteface;

/**
 * 选择监听器
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
