package com.aldelin.ecommunity.plugin.home.message.entity;

import com.aldelin.mobile.library.entity.User;

/**
 * A contact of the user's own address book; owner is the user it belongs to.
 */
public class MyContacter extends SingleContacter {
    private static final long serialVersionUID = 1L;

    private User owner;

    public User getOwner() {
        return owner;
    }
}
