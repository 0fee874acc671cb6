/*
 * Shows one expression per grid cell: each item names a public static String field of SmileUtils,
 * whose value is read by reflection and rendered by SmileUtils.getSmiledText, while the item
 * "delete_expression" shows the delete label.
 */
package com.ralvodor.android.lvshi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralvodor.android.lvshi.R;
import com.ralvodor.android.lvshi.utils.SmileUtils;

import java.util.List;

/**
 * 表情格子：每项是 SmileUtils 的字段名（ee_1..），最后一项 "delete_expression" 是删除键
 */
public class ExpressionAdapter extends ArrayAdapter<String> {

    public ExpressionAdapter(Context context, int textViewResourceId, List<String> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; row_expression is inflated only when none is passed in.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_expression, parent, false);
        }
        TextView tvExpression = convertView.findViewById(R.id.tv_expression);
        String filename = getItem(position);
        if ("delete_expression".equals(filename)) {
            // Both branches set the text size because a recycled cell may last have shown the
            // other kind.
            tvExpression.setTextSize(14);
            tvExpression.setText(R.string.expression_delete_title);
        } else {
            tvExpression.setTextSize(22);
            // A missing or non-static field, or a non-String value, throws here; the cell is then
            // blanked so a recycled view does not keep its old expression.
            try {
                // 字段名对应的表情键，和 ChatActivity 点击时读的是同一个字段
                String smile = (String) SmileUtils.class.getField(filename).get(null);
                tvExpression.setText(SmileUtils.getSmiledText(getContext(), smile));
            } catch (Exception e) {
                e.printStackTrace();
                tvExpression.setText("");
            }
        }
        return convertView;
    }
}
