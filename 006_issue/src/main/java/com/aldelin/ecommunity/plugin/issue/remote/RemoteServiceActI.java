/*
 * Integer tags that tell an asynchronous callback which request it is answering;
 * RemoteServiceActBase passes them to execRequest. The eight values differ from one another and
 * from that class's own tags.
 */
package com.aldelin.ecommunity.plugin.issue.remote;

public interface RemoteServiceActI {
	/**
	 * 请求单个事件信息标签
	 */
	public static final int TAG_SS_SHOW_DETAIL = 0X02;
	/**
	 * 流转
	 */
	public static final int TAG_MANAGE_FLOW = 0X0E;
	/**
	 * 获取扩展事件预备数据
	 */
	public static final int TAG_SS_GET_ACTION_PREPARATORY = 0X07;
	/**
	 * 民情-添加
	 */
	public static final int TAG_SENTIMENT_ADD = 0X0C;
	/**
	 * 民情-点评
	 */
	public static final int TAG_SENTIMENT_REVIEW = 0X0D;
	
	public static final int TAG_SW_ADD = 0X06;
	/** 删除请求标签 */
	public static final int TAG_SW_DELETE = 0X0A;
	/**
	 * 居民信息-item为综治时添加暂无房屋居民
	 */
	public static final int TAG_ADDHOUSEHOLDSTAFFFORGENERAL = 0X0F;
	
}
