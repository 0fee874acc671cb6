/*
 * Holds one saved word record: its guid, text, MemberGuid, creation date and an Isdel int. It also
 * carries two boolean flags that are not part of the record's data. Both flags start false and
 * change only through their setters.
 */
package com.ralvodor.android.lvshi.javabean;

public class OftenWordQueryBean {

    private String OfenWordGuid;
    private String OfenWord;
    private String MemberGuid;
    private String Createdate;
    private int Isdel;
    /**
     * The two flags start false and no other field sets them.
     */
    private boolean isSelected = false;
    private boolean isVisibility = false;

    public String getOfenWordGuid() {
        return OfenWordGuid;
    }

    public void setOfenWordGuid(String OfenWordGuid) {
        this.OfenWordGuid = OfenWordGuid;
    }

    public String getOfenWord() {
        return OfenWord;
    }

    public void setOfenWord(String OfenWord) {
        this.OfenWord = OfenWord;
    }

    public String getMemberGuid() {
        return MemberGuid;
    }

    public void setMemberGuid(String MemberGuid) {
        this.MemberGuid = MemberGuid;
    }

    public String getCreatedate() {
        return Createdate;
    }

    public void setCreatedate(String Createdate) {
        this.Createdate = Createdate;
    }

    public int getIsdel() {
        return Isdel;
    }

    public void setIsdel(int Isdel) {
        this.Isdel = Isdel;
    }

    /**
     * Because the accessors are named isSelected/setSelected and isVisibility/setVisibility,
     * bean-style tools see the properties as selected and visibility rather than as the field
     * names.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isVisibility() {
        return isVisibility;
    }

    public void setVisibility(boolean visibility) {
        isVisibility = visibility;
    }
}
