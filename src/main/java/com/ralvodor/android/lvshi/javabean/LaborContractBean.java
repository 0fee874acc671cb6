package com.ralvodor.android.lvshi.javabean;

import java.io.Serializable;

/**
 * 劳动合同 javabean
 */

public class LaborContractBean implements Serializable{
    /**
     * 有或者无
     */
    private int haveOrNot;

    /**
     * 用处：
     * 有劳动关系：存储已选（1 三年 2 两年 3 一年 4 半年 5 半个月）
     * 无劳动关系：存储裁决情况 1无合同 2逾10日未续订 3口头约定或事实劳动关系 4超过试用期时间
     */
    private String laborRelations;

    /**
     * A new instance reports -1 from getHaveOrNot until setHaveOrNot is called. A check for "no
     * choice yet" must therefore compare with -1, not 0. laborRelations stays null until set.
     */
    public LaborContractBean(){
        haveOrNot = -1;
    }

    public int getHaveOrNot() {
        return haveOrNot;
    }

    public void setHaveOrNot(int haveOrNot) {
        this.haveOrNot = haveOrNot;
    }

    public String getLaborRelations() {
        return laborRelations;
    }

    public void setLaborRelations(String laborRelations) {
        this.laborRelations = laborRelations;
    }
}
