/*
 * Holds one dictionary-style record as plain fields with getters and setters and no logic; it
 * implements Serializable, so whole objects can go through Java serialization, for example as an
 * Android Intent extra.
 */
package com.ralvodor.android.lvshi.javabean;

import java.io.Serializable;

public class CaseTitlesBean implements Serializable{

    private String DictGuid;
    /**
     * Parent kept only as a String; no lookup or tree is built here, and IsLeaf is an int that
     * nothing checks against it.
     */
    private String DictParentGuid;
    private String DictName;
    /**
     * Int sort key; this class does not sort anything itself.
     */
    private int DictSort;
    private int IsLeaf;
    private String DictType;
    private int IsDel;

    public String getDictGuid() {
        return DictGuid;
    }

    public void setDictGuid(String DictGuid) {
        this.DictGuid = DictGuid;
    }

    public String getDictParentGuid() {
        return DictParentGuid;
    }

    public void setDictParentGuid(String DictParentGuid) {
        this.DictParentGuid = DictParentGuid;
    }

    public String getDictName() {
        return DictName;
    }

    public void setDictName(String DictName) {
        this.DictName = DictName;
    }

    public int getDictSort() {
        return DictSort;
    }

    public void setDictSort(int DictSort) {
        this.DictSort = DictSort;
    }

    public int getIsLeaf() {
        return IsLeaf;
    }

    public void setIsLeaf(int IsLeaf) {
        this.IsLeaf = IsLeaf;
    }

    public String getDictType() {
        return DictType;
    }

    public void setDictType(String DictType) {
        this.DictType = DictType;
    }

    public int getIsDel() {
        return IsDel;
    }

    public void setIsDel(int IsDel) {
        this.IsDel = IsDel;
    }
}
