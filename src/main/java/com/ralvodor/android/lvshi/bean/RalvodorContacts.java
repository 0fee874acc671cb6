/*
 * Holds one address book entry as a name and a phone number, both plain Strings read and set
 * without any format checks.
 */
package com.ralvodor.android.lvshi.bean;

/**
 * 通讯录中的一个联系人: 姓名和电话
 */
public class RalvodorContacts {
    private String contactName;
    private String contactPhone;

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }
}
