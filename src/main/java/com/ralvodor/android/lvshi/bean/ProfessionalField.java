/*
 * Pairs a field-of-practice name with a selection flag that starts false; both are set and read
 * directly with no checks.
 */
package com.ralvodor.android.lvshi.bean;

/**
 * 专业领域（选择列表的一项）：名称和是否选中
 */
public class ProfessionalField {
    private String name;
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
