/*
 * Groups product entries into one PrivateLawyerType (privatels) and two lists (zsls and otherls).
 * All three start null until set, and each getter returns the stored reference itself. Nothing
 * prevents the same PrivateLawyerType instance from appearing in more than one slot.
 */
package com.ralvodor.android.lvshi.javabean;

import java.util.List;

public class PrivateOrderTypeBean {

    private PrivateLawyerType privatels;
    private List<PrivateLawyerType> zsls;
    private List<PrivateLawyerType> otherls;

    public PrivateLawyerType getPrivatels() {
        return privatels;
    }

    public void setPrivatels(PrivateLawyerType privatels) {
        this.privatels = privatels;
    }

    public List<PrivateLawyerType> getZsls() {
        return zsls;
    }

    public void setZsls(List<PrivateLawyerType> zsls) {
        this.zsls = zsls;
    }

    public List<PrivateLawyerType> getOtherls() {
        return otherls;
    }

    public void setOtherls(List<PrivateLawyerType> otherls) {
        this.otherls = otherls;
    }


}
