/*
 * Mutable holder for a regrade reason: a content string plus a description string, both null until
 * set and never validated.
 */
package com.aldelin.ecommunity.plugin.issue.entity;

public class RegradeReason {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRegradedResonDescription() {
        return regradedResonDescription;
    }

    public void setRegradedResonDescription(String regradedResonDescription) {
        this.regradedResonDescription = regradedResonDescription;
    }

    private String regradedResonDescription;
}
