package com.aldelin.ecommunity.plugin.place.entity.servicerecord;

import java.io.Serializable;

/**
 * 参与服务（检查）的服务队成员
 */
public class ServiceRecordRelyMember implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long memberId;
    private String memberName;
    private Long teamId;
    private String desc;

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public void setTeamId(Long teamId) {
        this.teamId = teamId;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
