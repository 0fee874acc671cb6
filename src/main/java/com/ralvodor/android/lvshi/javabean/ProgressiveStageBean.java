/*
 * Serializable pair of strings, itemName and selectName, both null until set. There is no explicit
 * serialVersionUID, so changing its fields breaks reading previously serialized instances.
 */
package com.ralvodor.android.lvshi.javabean;

import java.io.Serializable;

public class ProgressiveStageBean implements Serializable {
    private String itemName;
    private String selectName;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getSelectName() {
        return selectName;
    }

    public void setSelectName(String selectName) {
        this.selectName = selectName;
    }
}
