/*
 * Serializable node in a tree of issue categories, with an id, display text, an optional list of
 * child nodes and a category label taken from the two class constants. The shorter constructors
 * pass to the four-argument one with CATEGORY_NORMAL as the label. The no-argument constructor
 * leaves the label null. childrenNum is a separate counter that starts at 0 and is not worked out
 * from nodes.
 */
package com.aldelin.mobile.library.entity.issue;

import java.io.Serializable;
import java.util.List;

public class MobileIssueTypeVo implements Serializable {

    public static String CATEGORY_SELF = "个性化定制分类";
    public static String CATEGORY_NORMAL = "平台通用分类";

    private Long id;//分类ID
    private String content;//分类内容
    private List<MobileIssueTypeVo> nodes;//子分类

    private String category;
    private Long childrenNum = 0L;

    public MobileIssueTypeVo() {
    }

    public MobileIssueTypeVo(Long id, String content, List<MobileIssueTypeVo> nodes, String category) {
        setId(id);
        setContent(content);
        setCategory(category);
        setNodes(nodes);
    }

    public MobileIssueTypeVo(Long id, String content) {
        this(id, content, null, CATEGORY_NORMAL);
    }

    public MobileIssueTypeVo(Long id, String content, List<MobileIssueTypeVo> nodes) {
        this(id, content, nodes, CATEGORY_NORMAL);
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public List<MobileIssueTypeVo> getNodes() {
        return nodes;
    }

    public void setNodes(List<MobileIssueTypeVo> nodes) {
        this.nodes = nodes;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return this.content;
    }

    public Long getChildrenNum() {
        return childrenNum;
    }

    public void setChildrenNum(Long childrenNum) {
        this.childrenNum = childrenNum;
    }
}
