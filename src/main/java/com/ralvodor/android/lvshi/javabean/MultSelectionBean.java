/*
 * Pairs a label with a selected flag for one item in a multi-select list. The only constructor
 * takes both values, so no no-argument constructor exists, and the flag can be changed afterwards
 * through setItemSelect.
 */
package com.ralvodor.android.lvshi.javabean;

/**
 * 标签页可多选item实体
 */
public class MultSelectionBean {

    /**
     * 可多选的标签item
     */
    private String itemName;
    /**
     * 标签item选中状态
     */
    private boolean itemSelect;

    public MultSelectionBean(String itemName, boolean itemSelect){
        this.itemName = itemName;
        this.itemSelect = itemSelect;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public boolean isItemSelect() {
        return itemSelect;
    }

    public void setItemSelect(boolean itemSelect) {
        this.itemSelect = itemSelect;
    }
}
