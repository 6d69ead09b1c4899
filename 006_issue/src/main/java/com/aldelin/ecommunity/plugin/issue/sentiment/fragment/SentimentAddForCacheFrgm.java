/*
 * Lets the user submit a draft that was saved earlier, using the sentiment add form. It loads a
 * SentimentCacheEntity by the "cacheId" intent extra and fills the form fields and the selected
 * org from it. After a successful post it deletes that draft row, returns RESULT_OK with
 * "from_cache" set to true, refreshes the remind service and finishes. Saving a draft from this
 * screen inserts a new row and leaves the loaded draft as it is.
 */
package com.aldelin.ecommunity.plugin.issue.sentiment.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.ecommunity.plugin.issue.IssueApplication;
import com.aldelin.ecommunity.plugin.issue.R;
import com.aldelin.mobile.library.dao.GreenDaoManager;
import com.aldelin.mobile.library.dao.greendao.DaoSession;
import com.aldelin.mobile.library.dao.greendao.SentimentCacheEntity;

import java.util.Map;

/**
 * 从草稿箱进入事件新增功能
 */
public class SentimentAddForCacheFrgm extends SentimentAddFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs after super.onCreate, so this title replaces the one the parent sets.
		getActivity().setTitle("提交日志存稿");
	}

	/**
	 * Loaded lazily by getIssueCacheEntity and later deleted in onActionSuccess.
	 */
	private SentimentCacheEntity issueCacheEntity;
	/**
	 * Assigned only inside getIssueCacheEntity, on the path that loads the draft.
	 */
	private DaoSession daoSession;

	/**
	 * Loads the draft once and caches it. It returns null and shows a toast when "cacheId" is
	 * missing or empty. Otherwise the extra is parsed with Long.valueOf and used as the DAO key.
	 */
	private SentimentCacheEntity getIssueCacheEntity() {
		if (issueCacheEntity == null) {
			String idStr=getActivity().getIntent().getStringExtra("cacheId");
			if(TextUtils.isEmpty(idStr)){
				PluginToastUtils.showShortToastSafe("警告，该草稿信息未获取到");
				return null;
			}
			daoSession = GreenDaoManager.getInstance().getDaoSession();
			issueCacheEntity = daoSession.getSentimentCacheEntityDao()
					.load(Long.valueOf(idStr));

		}
		return issueCacheEntity;
	}

	/**
	 * 使用草稿进行填充数据
	 * 
	 * @param data
	 */
	@Override
	protected void makeDataSouce(SparseArray<Object> data) {
		// The getter triggers the load, so the lines below can read the field directly.
		if (getIssueCacheEntity() != null) {
			data.put(R.id.sentiment_title, issueCacheEntity.getSubject());
			data.put(R.id.sentiment_content, issueCacheEntity.getIssueContent());
			data.put(R.id.sentiment_sort, issueCacheEntity.getIssueTypeName());
			data.put(R.id.sentiment_owner, issueCacheEntity.getCreatePerson());
			data.put(R.id.sentiment_source_owner,
					issueCacheEntity.getSourcePerson());
			data.put(R.id.sentiment_phone, issueCacheEntity.getSourceMobile());
			// This overwrites selectOrg with the draft's value even when that value is null.
			selectOrg = issueCacheEntity.getSelectOrgId();
			// 草稿保存时可能未选择组织
			if (selectOrg != null) {
				data.put(R.id.sw_grid_selector, selectOrg.getOrgName());
				// belongOrgId is kept in step with the org restored from the draft.
				belongOrgId = selectOrg.getId().toString();
			}
		}
	}

	/**
	 * Builds a new entity from the prefixed request params and inserts it as a separate row, so
	 * the draft being edited is not updated.
	 */
	@Override
	protected void saveIssueCache(Map<String, String> params) {
		SentimentCacheEntity issueCacheEntity = new SentimentCacheEntity();
		issueCacheEntity.setIssueContent(params.get(mFactory
				.getControllerCorePrefix() + "issueContent"));
		issueCacheEntity.setSubject(params.get(mFactory
				.getControllerCorePrefix() + "subject"));
		issueCacheEntity.setOrgId(params.get(mFactory
				.getControllerCorePrefix() + "occurOrg.id"));
		if (selectOrg != null) {
			issueCacheEntity.setSelectOrgId(selectOrg);
		}
		issueCacheEntity.setIssueTypeName(params.get(mFactory
				.getControllerCorePrefix() + "issueTypeName"));
		issueCacheEntity.setCreatePerson(params.get(mFactory
				.getControllerCorePrefix() + "createPerson"));
		issueCacheEntity.setSourcePerson(params.get(mFactory
				.getControllerCorePrefix() + "sourcePerson"));
		issueCacheEntity.setSourceMobile(params.get(mFactory
				.getControllerCorePrefix() + "sourceMobile"));
		DaoSession daoSession = GreenDaoManager.getInstance().getDaoSession();
		daoSession.getSentimentCacheEntityDao().insert(issueCacheEntity);
	}

	@Override
	protected void onActionSuccess() {
		// Removes the draft that was just submitted, using the session stored when it was loaded.
		daoSession.getSentimentCacheEntityDao().delete(issueCacheEntity);
		PluginToastUtils
				.showShortToastSafe(R.string.event_data_submited);

		Intent intent = new Intent();
		// Tells the caller that this result came from a draft.
		intent.putExtra("from_cache", true);
		getActivity().setResult(Activity.RESULT_OK, intent);

		IssueApplication.getInstance().refreshRemindService();
		getActivity().finish();
	}
}
