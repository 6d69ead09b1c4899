/*
 * Defines a fixed set of shared module-type instances, each holding a display name. getModule maps
 * free text to the first instance whose name the text contains, and falls back to Other.
 */
package com.aldelin.ecommunity.plugin.issue.event.component;

import java.lang.reflect.Field;

/**
 * 模块类型
 * 
 */
public class Module_IssueType {

	/**
	 * 
	 * 民生服务
	 */
	public static Module_IssueType PeopleService = new Module_IssueType("民生服务");
	/**
	 * 
	 * 矛盾
	 */
	public static Module_IssueType ContradictionMelts = new Module_IssueType("矛盾");

	/**
	 * 
	 * 治安防控
	 */
	public static Module_IssueType SecurityControl = new Module_IssueType("治安防控");

	/**
	 * 
	 * 特殊人群
	 */
	public static Module_IssueType SpecialCrowd = new Module_IssueType("特殊人群");


	/**
	 * 
	 * 社情民意
	 */
	public static Module_IssueType SocialCollection = new Module_IssueType("社情民意");

	/**
	 * 
	 * 政策法规
	 */
	public static Module_IssueType PoliciesAndRegulations = new Module_IssueType("政策法规");

	/**
	 * 
	 * 突发事件
	 */
	public static Module_IssueType Thunderbolt = new Module_IssueType("突发事件");

	/**
	 * 
	 * 其它
	 */
	public static Module_IssueType Other = new Module_IssueType("其它");

	/**
	 * 治安、安全隐患
	 */
	public static Module_IssueType SafetyDanger = new Module_IssueType("治安、安全隐患");

	private String typeName;

	private Module_IssueType(String typename) {
		typeName = typename;
	}

	public String getTypeName() {
		return typeName;
	}

	/**
	 * Instances are shared statics, so renaming one changes it for every caller and for
	 * getModule's matching.
	 */
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	/**
	 * Scans the public fields by reflection, which are the nine instances here. A null typename
	 * throws. The order of getFields is unspecified, so text containing two names, such as
	 * "突发事件其它", may match either Thunderbolt or Other.
	 */
	public static Module_IssueType getModule(String typename) {
		Class c = Module_IssueType.class;
		Module_IssueType module = null;
		for (Field f : c.getFields()) {
			try {
				module = (Module_IssueType) f.get(c);
				if (typename.contains(module.getTypeName()))
					return module;
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return Other;
	}
}
