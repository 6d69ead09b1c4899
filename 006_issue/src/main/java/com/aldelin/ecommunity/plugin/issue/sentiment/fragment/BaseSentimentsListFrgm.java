/*
 * Serves as the base for lists of sentiment issues hosted by SentimentsLogListActivity. onAttach
 * stores the host activity, and onCreate then reads the event category and sets up the data
 * handler, the DAO session and the supervision badge map. Adding an item and opening its details
 * both start BaseSentimentEditAct for a result, with distinct request codes and tag extras.
 * getEventsPage merges the host's search filters with local ones, then fetches one page from the
 * server. Subclasses supply refreshAndSearch.
 */
package com.aldelin.ecommunity.plugin.issue.sentiment.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.aldelin.appcloud.host.lib.common.domain.GridPage;
import com.aldelin.appcloud.host.lib.common.view.IListAction;
import com.aldelin.ecommunity.plugin.component.MobileFragment;
import com.aldelin.ecommunity.plugin.issue.R;
import com.aldelin.ecommunity.plugin.issue.event.component.impl.EventActionCategory;
import com.aldelin.ecommunity.plugin.issue.remote.RemoteServiceActBase;
import com.aldelin.ecommunity.plugin.issue.sentiment.activity.BaseSentimentEditAct;
import com.aldelin.ecommunity.plugin.issue.sentiment.activity.SentimentsLogListActivity;
import com.aldelin.ecommunity.plugin.issue.sentiment.component.SentimentDataHandler;
import com.aldelin.ecommunity.plugin.issue.sentiment.entity.IssueViewObject;
import com.aldelin.mobile.library.dao.GreenDaoManager;
import com.aldelin.mobile.library.dao.greendao.DaoSession;

import java.util.HashMap;
import java.util.Map;

/**
 * 舆情列表基类
 */
public abstract class BaseSentimentsListFrgm extends MobileFragment implements IListAction {

    /**
     * Request codes for the add and detail screens; subclasses can tell the results apart in
     * onActivityResult.
     */
    public static final int REQUEST_ADD = 1;
    public static final int REQUEST_EDIT = 2;// 编辑

    /**
     * Tags that subclasses can use to tell server replies apart.
     */
    public static final int TAG_Handle_getDetail = 0x00a1;//获取详情
    public static final int TAG_Refresh_Issue = 0x00a2;//刷新事件
    public static final int TAG_GETEVENTEVALUATIONCONTENT = 0x00a3; // 获取评价内容

    protected RemoteServiceActBase remote;
    protected HashMap<String, String> mSearchParams = new HashMap<String, String>();
    protected IssueViewObject mSelectedItem;
    protected SentimentDataHandler mEventDataHandler;
    protected HashMap<String, Integer> mSupervisionDrawable;
    protected EventActionCategory eventActionCategory;
    protected SentimentsLogListActivity sentimentsLogListActivity;
    /**
     * Passed to the detail screen as the "canEdit" extra.
     */
    protected boolean canEdit = false;

    protected DaoSession mDaoSession;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The handler is shared through getInstance and is destroyed in onDestroy.
        mEventDataHandler = SentimentDataHandler.getInstance();
        mDaoSession = GreenDaoManager.getInstance().getDaoSession();
        mSupervisionDrawable = new HashMap<String, Integer>();
        getDrawablesOfSupervision(mSupervisionDrawable);

        remote = new RemoteServiceActBase();
        // Relies on onAttach having stored the host activity, which the fragment lifecycle runs
        // before onCreate.
        eventActionCategory = getEventActionCategory();
    }

    @Override
    public void onDestroy() {
        // Clearing the reference makes getEventsPage return null instead of touching a finished
        // activity.
        sentimentsLogListActivity = null;
        super.onDestroy();
        mEventDataHandler.destory();
    }

    /**
     * Keys are supervision levels as strings; subclasses can override this to change the badges.
     */
    protected void getDrawablesOfSupervision(
            HashMap<String, Integer> drawables) {
        // 红色（200）、黄色（100）、蓝色（1）
        drawables.put("200", R.drawable.sentiment_sv_red_btn_bg);
        drawables.put("100", R.drawable.sentiment_sv_yellow_btn_bg);
        drawables.put("1", R.drawable.sentiment_sv_blue_btn_bg);
    }

    public void add() {
        gotoNewIssueActivity();
    }

    public void search() {
    }

    public abstract void refreshAndSearch();

    public void delete() {

    }

    @Override
    public void refresh() {

    }

    protected void gotoNewIssueActivity() {
        Intent intent = new Intent(getActivity(), BaseSentimentEditAct.class);
        // Carries the organization into the new form only when the host's filter names one.
        Map<String, String> searchMap = sentimentsLogListActivity.getSearchMap();
        if (searchMap.containsKey("searchOrgId")) {
            intent.putExtra("orgName", searchMap.get("searchOrgName"));
            intent.putExtra("orgId", searchMap.get("searchOrgId"));
        }
        intent.putExtra("tag", 1);
        startActivityForResult(intent, REQUEST_ADD);
    }

    protected void gotoDetail() {
        if (getActivity() != null) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), BaseSentimentEditAct.class);
            // mSelectedItem must be set before this runs; the issue id is sent as an int.
            intent.putExtra("issueId", mSelectedItem.getIssueId().intValue());
            intent.putExtra("todo", EventActionCategory.ToDo.equals(eventActionCategory));
            if (EventActionCategory.ToDo.equals(eventActionCategory)) {
                intent.putExtra("stepId", mSelectedItem.getIssueStepId().toString());
            }
            intent.putExtra("canEdit", canEdit);
            intent.putExtra("tag", 3);
            startActivityForResult(intent, REQUEST_EDIT);
        }
    }

    @Override
    public void onAttach(Context activity) {
        // The host must be a SentimentsLogListActivity or this cast throws ClassCastException.
        sentimentsLogListActivity = (SentimentsLogListActivity) activity;
        super.onAttach(activity);
    }

    protected EventActionCategory getEventActionCategory() {
        return sentimentsLogListActivity.getEventCategory();
    }

    /**
     * Returns null while detached; otherwise page is sent as text and a null server reply becomes
     * an empty page.
     */
    protected GridPage<IssueViewObject> getEventsPage(int page) {
        if (sentimentsLogListActivity == null) {
            return null;
        } else {
            Map<String, String> searchMap = new HashMap<String, String>();
            searchMap.putAll(getSearchMap());
            // Local parameters are added last, so they win on duplicate keys.
            searchMap.putAll(mSearchParams);
            // Clearing the host's live map means its filters apply to only one fetch.
            getSearchMap().clear();
            GridPage<IssueViewObject> result = RemoteServiceActBase.getSentimentList(
                    String.valueOf(page),
                    sentimentsLogListActivity.getEventCategory(), searchMap);
            /*对返回结果，保护处理*/
            if (result == null) {
                result = new GridPage<>();
            }
            return result;
        }
    }

    /**
     * Returns the host activity's own map, so changes made here are seen by the activity.
     */
    public HashMap<String, String> getSearchMap() {
        return sentimentsLogListActivity.getSearchMap();
    }

    public void refreshIssueItem() {

    }
}
