// Stand-in for the Hyphenate IM SDK's EMContact: a contact's user name (the app's bean.User extends it).
package com.hyphenate.chat;

public class EMContact {
    protected String username;

    public EMContact() {
    }

    public String getUsername() {
        return username;
    }
}
