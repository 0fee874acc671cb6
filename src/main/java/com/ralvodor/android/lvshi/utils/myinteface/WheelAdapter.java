package com.ralvodor.android.lvshi.utils.myinteface;

/**
 * 滚轮适配器
 */
public interface WheelAdapter<T> {

    /**
     * 获取项目数
     */
    int getItemsCount();


    /**
     * 返回所需位置的列表项目
     */
    T getItem(int index);

    /**
     * 返回指定项目的位置
     */
    int indexOf(T o);
}
