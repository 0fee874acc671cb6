/*
 * Collects the values gathered during registration in one mutable object: contact and login data,
 * personal details, address parts, and lawyer fields such as licence number, workplace,
 * professional field and a practice picture. Every field is a String that starts at null. Each
 * setter stores its argument unchanged with no validation, so format and presence checks fall to
 * the code that fills or sends the object. toString renders the values as one line of text.
 */
package com.ralvodor.android.lvshi.bean;

public class RegisterInfo {
    /**
     * Field names here are all lower case, unlike the matching fields in User; for example
     * lawworkcompanyname here corresponds in name to LawWorkCompanyName there.
     */
    private String phone;
    /**
     * Stored as text like every other field here; nothing in this class checks its content or
     * length.
     */
    private String yzm;
    /**
     * Kept exactly as given, and toString prints this value as it is along with the rest.
     */
    private String password;
    private String memberguid;
    private String name;
    private String sex;
    private String memberage;
    private String memberrealname;
    private String membercode;
    private String memberemail;
    private String memberprovince;
    private String membercity;
    private String memberarea;
    private String memberaddress;
    private String lawbankno;
    private String memberpersonalpic;
    private String lawindustrynumber;
    private String lawworkcompanyname;
    private String professionalfield;
    private String goodat;
    private String lawindustrypic;
    /**
     * idcardz and idcardf are set through separate setters and do not depend on each other, so
     * setting one leaves the other null.
     */
    private String idcardz;
    private String idcardf;
    /**
     * The only camel-case field, and the only one that toString leaves out, so its value never
     * appears in the printed form.
     */
    private String lawIndustryAge;


    /**
     * The membercode accessors come first, apart from the field order; like every getter here, it
     * returns the stored reference, or null if it was never set.
     */
    public String getMembercode() {
        return membercode;
    }

    public void setMembercode(String membercode) {
        this.membercode = membercode;
    }

    public String getIdcardz() {
        return idcardz;
    }

    public void setIdcardz(String idcardz) {
        this.idcardz = idcardz;
    }

    public String getIdcardf() {
        return idcardf;
    }

    public void setIdcardf(String idcardf) {
        this.idcardf = idcardf;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getYzm() {
        return yzm;
    }

    public void setYzm(String yzm) {
        this.yzm = yzm;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMemberguid() {
        return memberguid;
    }

    public void setMemberguid(String memberguid) {
        this.memberguid = memberguid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getMemberage() {
        return memberage;
    }

    public void setMemberage(String memberage) {
        this.memberage = memberage;
    }

    public String getMemberrealname() {
        return memberrealname;
    }

    public void setMemberrealname(String memberrealname) {
        this.memberrealname = memberrealname;
    }

    public String getMemberemail() {
        return memberemail;
    }

    public void setMemberemail(String memberemail) {
        this.memberemail = memberemail;
    }

    public String getMemberprovince() {
        return memberprovince;
    }

    public void setMemberprovince(String memberprovince) {
        this.memberprovince = memberprovince;
    }

    public String getMembercity() {
        return membercity;
    }

    public void setMembercity(String membercity) {
        this.membercity = membercity;
    }

    public String getMemberarea() {
        return memberarea;
    }

    public void setMemberarea(String memberarea) {
        this.memberarea = memberarea;
    }

    public String getMemberaddress() {
        return memberaddress;
    }

    public void setMemberaddress(String memberaddress) {
        this.memberaddress = memberaddress;
    }

    public String getLawbankno() {
        return lawbankno;
    }

    public void setLawbankno(String lawbankno) {
        this.lawbankno = lawbankno;
    }

    public String getMemberpersonalpic() {
        return memberpersonalpic;
    }

    public void setMemberpersonalpic(String memberpersonalpic) {
        this.memberpersonalpic = memberpersonalpic;
    }

    public String getLawindustrynumber() {
        return lawindustrynumber;
    }

    public void setLawindustrynumber(String lawindustrynumber) {
        this.lawindustrynumber = lawindustrynumber;
    }

    public String getLawworkcompanyname() {
        return lawworkcompanyname;
    }

    public void setLawworkcompanyname(String lawworkcompanyname) {
        this.lawworkcompanyname = lawworkcompanyname;
    }

    public String getProfessionalfield() {
        return professionalfield;
    }

    public void setProfessionalfield(String professionalfield) {
        this.professionalfield = professionalfield;
    }

    public String getGoodat() {
        return goodat;
    }

    public void setGoodat(String goodat) {
        this.goodat = goodat;
    }

    public String getLawindustrypic() {
        return lawindustrypic;
    }

    public void setLawindustrypic(String lawindustrypic) {
        this.lawindustrypic = lawindustrypic;
    }

    public String getLawIndustryAge() {
        return lawIndustryAge;
    }

    public void setLawIndustryAge(String lawIndustryAge) {
        this.lawIndustryAge = lawIndustryAge;
    }

    @Override
    public String toString() {
        return "RegisterInfo{" +
                "phone='" + phone + '\'' +
                ", yzm='" + yzm + '\'' +
                ", password='" + password + '\'' +
                ", memberguid='" + memberguid + '\'' +
                ", name='" + name + '\'' +
                ", sex='" + sex + '\'' +
                ", memberage='" + memberage + '\'' +
                ", memberrealname='" + memberrealname + '\'' +
                ", membercode='" + membercode + '\'' +
                ", memberemail='" + memberemail + '\'' +
                ", memberprovince='" + memberprovince + '\'' +
                ", membercity='" + membercity + '\'' +
                ", memberarea='" + memberarea + '\'' +
                ", memberaddress='" + memberaddress + '\'' +
                ", lawbankno='" + lawbankno + '\'' +
                ", memberpersonalpic='" + memberpersonalpic + '\'' +
                ", lawindustrynumber='" + lawindustrynumber + '\'' +
                ", lawworkcompanyname='" + lawworkcompanyname + '\'' +
                ", professionalfield='" + professionalfield + '\'' +
                ", goodat='" + goodat + '\'' +
                ", lawindustrypic='" + lawindustrypic + '\'' +
                ", idcardz='" + idcardz + '\'' +
                ", idcardf='" + idcardf + '\'' +
                '}';
    }
}
