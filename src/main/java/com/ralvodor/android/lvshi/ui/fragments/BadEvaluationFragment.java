/*
 * Evaluation list fragment that differs from its parent only by level.
 */
package com.ralvodor.android.lvshi.ui.fragments;

/**
 * 差评：与好评列表相同，只是按评价等级 "-1" 查询（全部 "2"、好评 "1"、中评 "0"）
 */
public class BadEvaluationFragment extends GoodEvaluationFragment {

    public BadEvaluationFragment() {
        level = "-1";
    }
}
