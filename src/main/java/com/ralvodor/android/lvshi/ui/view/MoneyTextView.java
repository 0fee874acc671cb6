/*
 * A text view whose constructors all chain to the three-argument one, so the whole text is always
 * drawn in the default bold typeface.
 */
package com.ralvodor.android.lvshi.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 显示金额（及 ¥ 符号）的文本控件：数字用粗体
 */
public class MoneyTextView extends AppCompatTextView {

    public MoneyTextView(Context context) {
        this(context, null);
    }

    public MoneyTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public MoneyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Set after super has applied the XML attributes, so it replaces any typeface or text
        // style given in the layout.
        setTypeface(Typeface.DEFAULT_BOLD);
    }
}
