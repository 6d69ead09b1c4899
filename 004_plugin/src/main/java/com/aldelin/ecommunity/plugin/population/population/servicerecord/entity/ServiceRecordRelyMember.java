package com.aldelin.ecommunity.plugin.population.population.servicerecord.entity;

import java.io.Serializable;

/**
 * 可选为服务人员的服务团队成员：姓名和所在团队。
 */
public class ServiceRecordRelyMember implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 成员 id */
    private Long memberId;
    /** 成员姓名 */
    private String memberName;
    /** 所在服务团队名称 */
    private String menberTeam;

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMenberTeam() {
        return menberTeam;
    }

    public void setMenberTeam(String menberTeam) {
        this.menberTeam = menberTeam;
    }
}
