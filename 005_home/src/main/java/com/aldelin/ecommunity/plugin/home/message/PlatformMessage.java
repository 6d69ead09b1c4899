package com.aldelin.ecommunity.plugin.home.message;

import com.aldelin.mobile.library.entity.AttachFile;
import com.aldelin.mobile.library.entity.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One mail of the platform's in-app mailbox, as the inbox/outbox list and detail requests return
 * it. readState 0 means unread.
 */
public class PlatformMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;
    private String title;
    private String content;
    /**
     * Link attached to the mail (URL-encoded), shown under the content.
     */
    private String url;
    private User sender;
    private String receiverNames;
    private Integer readState;
    private Date sendDate;
    /**
     * Starts empty so a mail sent without attachments reads as an empty list.
     */
    private List<AttachFile> pmAttachFiles = new ArrayList<AttachFile>();

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public User getSender() {
        return sender;
    }

    public String getReceiverNames() {
        return receiverNames;
    }

    public Integer getReadState() {
        return readState;
    }

    public Date getSendDate() {
        return sendDate;
    }

    public List<AttachFile> getPmAttachFiles() {
        return pmAttachFiles;
    }
}
