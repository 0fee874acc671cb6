/*
 * Four answers, all held as Strings, including thereHaveChildren, so yes or no travels as text
 * rather than as a boolean. It implements Serializable, which lets it be serialized as the nested
 * field inside WhetherDivorceIntentBean.
 */
package com.ralvodor.android.lvshi.javabean;

import java.io.Serializable;

/**
 * toString is not overridden, so when WhetherDivorceIntentBean prints this object it shows only
 * the class name and hash code, not these four values.
 */
public class ReadySueDivorceBean implements Serializable {
    private String defendantDomicile;
    private String commonProperty;
    private String commonDebt;
    private String thereHaveChildren;

    public String getDefendantDomicile() {
        return defendantDomicile;
    }

    public void setDefendantDomicile(String defendantDomicile) {
        this.defendantDomicile = defendantDomicile;
    }

    public String getCommonProperty() {
        return commonProperty;
    }

    public void setCommonProperty(String commonProperty) {
        this.commonProperty = commonProperty;
    }

    public String getCommonDebt() {
        return commonDebt;
    }

    public void setCommonDebt(String commonDebt) {
        this.commonDebt = commonDebt;
    }

    public String getThereHaveChildren() {
        return thereHaveChildren;
    }

    public void setThereHaveChildren(String thereHaveChildren) {
        this.thereHaveChildren = thereHaveChildren;
    }
}
