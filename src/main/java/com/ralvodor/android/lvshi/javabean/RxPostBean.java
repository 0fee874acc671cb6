/*
 * Mutable event carrier that is filled through its setters before being posted; only index starts
 * with a non-default value.
 */
package com.ralvodor.android.lvshi.javabean;

/**
 * RxBus 上传递的事件：target 为接收方识别用的名称，objectValue 为携带的数据，index 为选中项下标
 */
public class RxPostBean {
    private String target;
    private Object objectValue;
    /**
     * Stays -1 unless setIndex is called, so a receiver can tell that no index was set.
     */
    private int index = -1;

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public Object getObjectValue() {
        return objectValue;
    }

    public void setObjectValue(Object objectValue) {
        this.objectValue = objectValue;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
