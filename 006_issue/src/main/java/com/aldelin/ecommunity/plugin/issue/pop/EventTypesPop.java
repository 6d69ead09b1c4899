/*
 * Drives a two-level issue-type picker in a bottom popup. The first level lists big types; picking
 * one asks EventTypePresenter for its small types, and the reply reopens the popup on the
 * small-type level. Big types come from DataCache.LoginUser.issueTypes at construction or, when
 * that cache is empty, from a presenter request by the user's organization. Presenter replies come
 * back through the IEventTypeViewImpl callbacks, tagged 0 for organization requests and 1 for
 * parent-id requests. Every show rebuilds the popup from the current fields; chosen ids and a
 * joined label are read by subclasses through the getters, and search parameters go to
 * onAnyItemClick.
 */
package com.aldelin.ecommunity.plugin.issue.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.aldelin.appcloud.lib.common.config.GlobalVariable;
import com.aldelin.appcloud.lib.common.internet.error.HttpErrorProcessor;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginInnerUtils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.appcloud.plugin.lib.common.utils.PopWindowSelectorUtils;
import com.aldelin.ecommunity.plugin.issue.R;
import com.aldelin.ecommunity.plugin.issue.event.component.EventTypeAdapter;
import com.aldelin.ecommunity.plugin.issue.event.impl.IEventTypeViewImpl;
import com.aldelin.ecommunity.plugin.issue.event.presenter.EventTypePresenter;
import com.aldelin.mobile.library.entity.issue.MobileIssueTypeVo;
import com.aldelin.mobile.library.model.Organization;
import com.aldelin.mobile.library.util.DataCache;
import com.aldelin.mobile.library.util.MyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 事件类型PopWindow
 *
 */
public abstract class EventTypesPop implements View.OnClickListener,IEventTypeViewImpl{

    private MobileIssueTypeVo mobileIssueTypeVo;
    private PopupWindow popupWindow;
    /**
     * 0 means nothing is chosen, which resetIssueType restores. -1 means the "all" entry was
     * chosen, matching the id of the all entry.
     */
    private Long currentBigType = 0L;
    private Long currentSmallType = 0L;
    /**
     * Id of the last tapped big type. It tells changeIssuelTypeWithBigType which parent to query
     * and restores currentBigType after a small-type pick.
     */
    private Long tempBigType = 0L;//用于判断是否为大类
    private ArrayList<MobileIssueTypeVo> smallIssueTypes = new ArrayList<MobileIssueTypeVo>();
    private ArrayList<MobileIssueTypeVo> issueTypes = new ArrayList<MobileIssueTypeVo>();
    private Context mContext;
    /**
     * True while the small-type level is shown. The click listener uses it to know which list the
     * tapped position refers to.
     */
    private boolean currentType;
    private View view;
    /**
     * One map is reused for every tap and cleared each time, so a receiver that keeps it will see
     * its contents change.
     */
    private HashMap<String, String> mSearchParams = new HashMap<String, String>();
    private boolean hasAll;
    /**
     * Entry with id -1 that is placed at position 0 of a list when hasAll is set.
     */
    private MobileIssueTypeVo all = new MobileIssueTypeVo(-1L,PluginInnerUtils.getString(R.string.event_choose_issue_all));
    private TextView title;
    private EventTypePresenter presenter;
    /**
     * Becomes "false" only when the last tapped row's ifSelfTypeText reads exactly "false". It is
     * sent with parent-id requests and decides whether public-safety small types are filtered out.
     */
    private String ifSelfType = "true";
    /**
     * The chosen big type's ifSelfTypeText. It becomes the "normal" parameter when the "all" small
     * type is picked.
     */
    private String valueAll;
    /**
     * Label built from the big type's name, with "-" and the small type's name appended on a
     * small-type pick.
     */
    private String currBigTypeStr;

    protected EventTypesPop(Context mContext, boolean hasAll) {
        this.mContext = mContext;
        this.hasAll = hasAll;
        // The presenter must exist before setDefaultIssueType, because that method may send the
        // organization request through it.
        this.presenter = new EventTypePresenter(this);
        setDefaultIssueType();
    }

    public void show(View view, boolean ifSmallType) {
        this.view = view;
        // init builds a new content view and PopupWindow on every show. The anchor is stored so
        // onClick and the small-type reply can reopen the popup at the same place.
        init(ifSmallType);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // The back button returns to the big-type level by rebuilding the popup.
        show(view, false);
    }

    protected Long getCurrentBigType() {
        return currentBigType;
    }

    protected Long getCurrentSmallType() {
        return currentSmallType;
    }

    protected String getIfSelfType() {
        return ifSelfType;
    }

    public void resetIssueType(){
        currentBigType = 0L;
        currentSmallType = 0L;
    }

    protected String getCurrEventTypeStr() {
        return currBigTypeStr;
    }

    private void init(boolean ifSmallType) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.event_popupwindow_spinnerwindow, null);
        ListView popListView = (ListView) contentView.findViewById(R.id.listView);
        title = (TextView) contentView.findViewById(R.id.title);
        View back = contentView.findViewById(R.id.back);
        back.setOnClickListener(this);
        final EventTypeAdapter eventTypeAdapter = new EventTypeAdapter(mContext);
        // The adapter receives the current ids so it can mark the current selection.
        eventTypeAdapter.setCurrentBigTypeId(currentBigType);
        eventTypeAdapter.setCurrentSmallType(currentSmallType);
        popListView.setAdapter(eventTypeAdapter);
        if (ifSmallType) {
            back.setVisibility(View.VISIBLE);
            title.setText(R.string.event_choose_issue_small_type);
            if (smallIssueTypes == null || smallIssueTypes.size() == 0) {
                smallIssueTypes = new ArrayList<>();
            }
            if(hasAll) {
                smallIssueTypes.add(0, all);
            }
            eventTypeAdapter.setDataList(smallIssueTypes);
        } else {
            title.setText(R.string.event_choose_issue_big_type);
            back.setVisibility(View.INVISIBLE);
            // The contains check stops "all" from being inserted again each time the big-type
            // level is rebuilt.
            if (!issueTypes.contains(all) && hasAll) {
                issueTypes.add(0,all);
            }
            eventTypeAdapter.setDataList(issueTypes);
        }

        eventTypeAdapter.setIfSmallType(ifSmallType);
        currentType = ifSmallType;
        popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mSearchParams.clear();
                // This reassigns the title field to the tapped row's name view, so
                // EventTypesPop.this.title below reads the tapped type's name rather than the
                // popup header.
                title = (TextView) view.findViewById(R.id.name);
                TextView typeId = (TextView) view.findViewById(R.id.id);
                TextView ifSelfTypeText = (TextView) view.findViewById(R.id.ifSelfTypeText);
                // On the big-type level, "all" sets the big id to -1 and clears the small id. On
                // the small-type level it sends the parent's id as selfParentId and the parent's
                // flag as "normal", defaulting to "true".
                if (position == 0 && hasAll) {//首项为“全部”
                    if (!currentType) {
                        currentBigType = -1L;
                        currentSmallType = 0L;
                    } else {
                        currentSmallType = -1L;
                        mSearchParams.put("selfParentId", mobileIssueTypeVo.getId() + "");
                        if (!TextUtils.isEmpty(valueAll) && "false".equals(valueAll)) {
                            mSearchParams.put("normal", valueAll);
                        } else {
                            mSearchParams.put("normal", "true");
                        }
                    }
                    onAnyItemClick(position, mSearchParams,currentType);
                    popupWindow.dismiss();
                    return;
                }

                // Any text other than exactly "false", including empty text, counts as "true".
                String value = ifSelfTypeText.getText().toString();
                if (!TextUtils.isEmpty(value) && "false".equals(value)) {
                    ifSelfType = value;
                } else {
                    ifSelfType = "true";
                }
                CharSequence tId = typeId.getText();
                if (!currentType) {
                    // Positions match issueTypes because the same list was given to the adapter.
                    mobileIssueTypeVo = issueTypes.get(position);
                    valueAll = ifSelfTypeText.getText().toString();
                    currBigTypeStr = EventTypesPop.this.title.getText().toString();
                    // Empty id text leaves tempBigType at its previous value.
                    if (tId != null && !TextUtils.isEmpty(tId.toString()))
                        tempBigType = Long.valueOf(tId.toString());
                    currentBigType = tempBigType;
                    //获取小类
                    changeIssuelTypeWithBigType();
                } else {
                    if ( hasAll ) {
                        if (position != 0) {
                            currBigTypeStr = currBigTypeStr + "-" + EventTypesPop.this.title.getText();
                        }
                    } else {
                        // Appends the small type's name to the label, so a big type "A" and small
                        // type "B" give "A-B".
                        currBigTypeStr = currBigTypeStr + "-" + EventTypesPop.this.title.getText();
                    }
                    if (tId != null && !TextUtils.isEmpty(tId.toString()))
                        currentSmallType = Long.valueOf(tId.toString());
                    // Restores currentBigType to the parent big type that the small types were
                    // loaded for.
                    currentBigType = tempBigType;
                    if (smallIssueTypes.size() < position) {
                        return;
                    }
                    // The small type's id is taken from the list, not from the row text, and sent
                    // as selOtherId.
                    long typeVoId = smallIssueTypes.get(position).getId();

                    mSearchParams.put("selOtherId", "" + typeVoId);
                    String value1 = ifSelfTypeText.getText().toString();
                    if (!TextUtils.isEmpty(value1) && "false".equals(value1)) {
                        mSearchParams.put("normal", value1);
                    } else {
                        mSearchParams.put("normal", "true");
                    }
                    onAnyItemClick(position, mSearchParams,currentType);
                }
                popupWindow.dismiss();
            }
        });
        // The popup is built only after the list is set up. Its height is capped at 60% of the
        // screen, so 1920 px gives a 1152 px limit.
        popupWindow = PopWindowSelectorUtils.popHandleTypeSelector(
                mContext, contentView);
        int viewHeight = PopWindowSelectorUtils
                .getTotalHeightofListView(popListView);
        int height = (int) (GlobalVariable.SCREEN_HEIGHT * 0.6);
        if (viewHeight > height) {
            MyUtils.setViewHeight2(popListView, height);
        }
        popupWindow.setAnimationStyle(R.style.AnimBottom);

    }

    protected abstract void onAnyItemClick(int position, HashMap<String, String> searchParams, boolean ifSmallType);

    /**
     * 通过大类ID获取小类数据
     */
    private void changeIssuelTypeWithBigType() {
        // Id 0 sends no request, so no small-type level follows.
        if (tempBigType != 0){
            // Tag 1 sends the reply through onGetEventTypeByParentIdSuccess to the small-type
            // branch of dealIssueType.
            presenter.getEventTypeByParentId(tempBigType.toString(), ifSelfType, 1);
        }
    }

    /**
     * 通过组织机构获取事件类型数据
     */
    public void changeIssueTypeWithOrgnization(Organization searchOrg) {
        // Tag 0 sends the reply through onGetEventTypeByOrgSuccess to the one-argument
        // dealIssueType.
        presenter.getEventTypeByOrg(searchOrg, 0);
    }
    public void setDefaultIssueType() {

        // Cached types are copied in at once. Otherwise big types load asynchronously, and the
        // list stays empty until the reply arrives.
        if (DataCache.LoginUser.issueTypes != null
                && DataCache.LoginUser.issueTypes.size() > 0){
            this.issueTypes.addAll(DataCache.LoginUser.issueTypes);
        }else {
            changeIssueTypeWithOrgnization(DataCache.LoginUser.getUserBelongOrg());
        }
    }

    private static final int ISSUETYPE_SUCCESS = 0;
    private static final int SMALLISSUETYPE_SUCCESS = 1;
    private void dealIssueType(String response, boolean ifSmallType) {
        // An empty body or the literal "null" leaves the lists unchanged.
        if (TextUtils.isEmpty(response) || "null".equals(response)) {
            return;
        }
        try {
            JsonObject obj = new JsonParser().parse(response)
                    .getAsJsonObject();
            if (ifSmallType) { // 小类
                // A missing issueType key yields null here. init then falls back to an empty list.
                smallIssueTypes = (ArrayList<MobileIssueTypeVo>) new Gson().fromJson(obj.get("issueType"), new TypeToken<List<MobileIssueTypeVo>>() {
                }.getType());
                // Only when ifSelfType is "true", entries with empty content or content equal to
                // the event_public_safe string are dropped.
                if(smallIssueTypes != null  && !TextUtils.isEmpty(ifSelfType) && "true".equals(ifSelfType)){
                    ArrayList<MobileIssueTypeVo> newIssueTypes = new ArrayList<MobileIssueTypeVo>();
                    for (int i = 0 ; i < smallIssueTypes.size() ; i ++) {
                        MobileIssueTypeVo vo = smallIssueTypes.get(i);
                        //过滤掉 公共安全
                        if (!TextUtils.isEmpty(vo.getContent())) {
                            if (!PluginInnerUtils.getString(R.string.event_public_safe).equals(vo.getContent())) {
                                newIssueTypes.add(vo);
                            }
                        }
                    }
                    smallIssueTypes = newIssueTypes;
                }
                // The reply opens the small-type level at the anchor stored by the last show.
                show(view, true);
            } else {
                issueTypes = (ArrayList<MobileIssueTypeVo>) new Gson().fromJson(obj.get("issueType"), new TypeToken<List<MobileIssueTypeVo>>() {
                }.getType());
                if(issueTypes != null){
                    ArrayList<MobileIssueTypeVo> newIssueTypes = new ArrayList<MobileIssueTypeVo>();
                    for (int i = 0 ; i < issueTypes.size() ; i ++) {
                        MobileIssueTypeVo vo = issueTypes.get(i);
                        // Null entries, types with children and types of CATEGORY_NORMAL are kept;
                        // any other leaf type is dropped.
                        if (vo == null || vo.getChildrenNum() != 0
                                || vo.getCategory().equals(MobileIssueTypeVo.CATEGORY_NORMAL)) {
                            newIssueTypes.add(vo);
                        }
                    }
                    issueTypes = newIssueTypes;
                }
            }
        } catch (Exception e) {
            Logger.Log(e);
            PluginToastUtils.showShortToastSafe(R.string.event_tip_load_error);
        }
    }

    private void dealIssueType(String response) {
        if (TextUtils.isEmpty(response) || "null".equals(response)) {
            return;
        }


        try {
            JsonObject obj = new JsonParser().parse(response)
                    .getAsJsonObject();
            // The organization reply replaces the big-type list without filtering and removes any
            // old selfParentId parameter.
            issueTypes = (ArrayList<MobileIssueTypeVo>) new Gson().fromJson(obj.get("issueType"), new TypeToken<List<MobileIssueTypeVo>>() {
            }.getType());
            mSearchParams.remove("selfParentId");
        } catch (Exception e) {
            Logger.Log(e);
            PluginToastUtils.showShortToastSafe(R.string.event_tip_load_error);
        }
    }

    @Override
    public void onGetEventTypeByParentIdSuccess(String result, int tag) {
        // Replies with any other tag are ignored.
        if(tag == 1) {
            dealIssueType(result,true);
        }
    }

    @Override
    public void onGetEventTypeByParentIdFailed(String result, int tag) {
        dealError(result);
    }

    @Override
    public void onGetEventTypeByOrgSuccess(String result, int tag) {
        if(tag == 0) {
            dealIssueType(result);
        }
    }

    @Override
    public void onGetEventTypeByOrgFailed(String result, int tag) {
        dealError(result);
    }

    private void dealError(String result){
        // A message parsed from the error is preferred, with the raw result shown when none is
        // found.
        String err = HttpErrorProcessor.process4ErrMsg(result);
        PluginToastUtils.showShortToastSafe(!TextUtils.isEmpty(err)?err:result);
    }

}
