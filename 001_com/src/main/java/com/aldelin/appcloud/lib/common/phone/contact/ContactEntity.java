/*
 * Pairs one contact's display name with a phone number, built row by row by
 * ContactInfoProvider.getContacts.
 */
package com.aldelin.appcloud.lib.common.phone.contact;

import java.io.Serializable;

public class ContactEntity implements Serializable {
    public String name;           // 姓名
    public String number;         // 号码

    @Override
    public String toString() {
        return "ContactEntity{" +
                "name='" + name + '\'' +
                ", number='" + number + '\'' +
                '}';
    }
}
