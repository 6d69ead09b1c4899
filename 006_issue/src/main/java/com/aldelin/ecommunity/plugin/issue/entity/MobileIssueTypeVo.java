/*
 * Serializable node in a tree of issue types, each with an id, display text, optional child nodes,
 * a category label and a separate child count. The public constructors build leaves or branches,
 * and both pass through one private constructor that fixes the category.
 */
package com.aldelin.ecommunity.plugin.issue.entity;

import java.io.Serializable;
import java.util.List;

public class MobileIssueTypeVo implements Serializable {

    /**
     * Public and not final, so any code can reassign it, yet none of this class's constructors
     * assign it to an instance; the no-argument constructor leaves category null.
     */
    public static String CATEGORY_SELF = "个性化定制分类";
    private static String CATEGORY_NORMAL = "平台通用分类";

    public MobileIssueTypeVo() {
    }

    private MobileIssueTypeVo(Long id, String content, List<MobileIssueTypeVo> nodes, String category) {
        setId(id);
        setContent(content);
        setCategory(category);
        setNodes(nodes);
    }


    public MobileIssueTypeVo(Long id, String content) {
        // Leaf form: nodes stays null rather than an empty list, so callers of getNodes must check
        // for null.
        this(id, content, null, CATEGORY_NORMAL);
    }

    public MobileIssueTypeVo(Long id, String content, List<MobileIssueTypeVo> nodes) {
        this(id, content, nodes, CATEGORY_NORMAL);
    }


    private String category;

    private Long id;

    private String content;

    private List<MobileIssueTypeVo> nodes;

    /**
     * Starts at 0 and changes only through its setter; it is not computed from nodes.
     */
    private Long childrenNum = 0L;


    public String getCategory() {
        return category;
    }

    private void setCategory(String category) {
        this.category = category;
    }

    public List<MobileIssueTypeVo> getNodes() {
        return nodes;
    }

    private void setNodes(List<MobileIssueTypeVo> nodes) {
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
        return content;
    }

    public Long getChildrenNum() {
        return childrenNum;
    }

    public void setChildrenNum(Long childrenNum) {
        this.childrenNum = childrenNum;
    }
}
