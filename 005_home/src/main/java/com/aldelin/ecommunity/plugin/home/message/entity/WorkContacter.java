package com.aldelin.ecommunity.plugin.home.message.entity;

import com.aldelin.mobile.library.entity.User;

/**
 * A work contact from the system address book: the contact plus the user account it stands for
 * (fromUser, which carries the organization).
 */
public class WorkContacter extends SingleContacter {
    private static final long serialVersionUID = 1L;

    private User fromUser;

    public User getFromUser() {
        return fromUser;
    }
}
