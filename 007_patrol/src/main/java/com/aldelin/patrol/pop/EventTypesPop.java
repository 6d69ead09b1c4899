/*
 * An abstract bottom popup for picking an issue type in two steps: first a top-level list, then
 * the sub-types of the chosen top-level type. Picking a top-level row records it and requests its
 * children through the presenter. The response is parsed in dealIssueType(result, true), which
 * reopens the popup in sub-type mode. Picking the all row or a sub-type fills mSearchParams and
 * hands them to the subclass through onAnyItemClick. The top-level list starts from
 * DataCache.LoginUser.issueTypes and can be replaced by a request scoped to an organization.
 */
package com.aldelin.patrol.pop;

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
import com.google.gson.reflect.TypeToken;
import com.aldelin.appcloud.lib.common.config.GlobalVariable;
import com.aldelin.appcloud.lib.common.internet.error.HttpErrorProcessor;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.appcloud.plugin.lib.common.utils.PopWindowSelectorUtils;
import com.aldelin.ecommunity.plugin.issue.event.impl.IEventTypeViewImpl;
import com.aldelin.ecommunity.plugin.issue.event.presenter.EventTypePresenter;
import com.aldelin.mobile.library.entity.issue.MobileIssueTypeVo;
import com.aldelin.mobile.library.model.Organization;
import com.aldelin.mobile.library.util.DataCache;
import com.aldelin.mobile.library.util.MyUtils;
import com.aldelin.patrol.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public abstract class EventTypesPop implements View.OnClickListener, IEventTypeViewImpl {
    /**
     * Request tags: each success callback handles a result only when its tag matches the request
     * kind.
     */
    public static final int ISSUETYPE_SUCCESS = 0x00;
    public static final int SMALLISSUETYPE_SUCCESS = 0x01;

    private boolean hasAll;
    private Context mContext;

    private TextView title;
    private View back;

    private View view;
    private PopupWindow popupWindow;
    private ListView popListView;

    /**
     * True while the sub-type list is shown; the click handler reads it to decide what a click
     * means.
     */
    private boolean currentType;

    private EventTypeAdapter eventTypeAdapter;

    private Long currentBigType = 0L;
    private Long currentSmallType = 0L;

    /**
     * Keeps the last top-level id picked, so it is still known while the sub-type list is shown;
     * it is copied into currentBigType on sub-type clicks.
     */
    private Long tempBigType = 0L;

    private ArrayList<MobileIssueTypeVo> smallIssueTypes = new ArrayList<MobileIssueTypeVo>();
    //大类的问题列表
    private ArrayList<MobileIssueTypeVo> issueTypes = new ArrayList<MobileIssueTypeVo>();
    /**
     * One map instance, cleared at the start of every click and then refilled, is the map passed
     * to onAnyItemClick, so a later click overwrites what a subclass still holds.
     */
    private HashMap<String, String> mSearchParams  = new HashMap<String, String>();
    /**
     * The label of the chosen top-level type; a sub-type click appends "-" and the sub-type name,
     * for example "A" and "B" give "A-B".
     */
    private String currBigTypeStr;
    /**
     * Placeholder row with id -1, put first in a list when hasAll is set; picking it sets the id
     * for the current level to -1.
     */
    private MobileIssueTypeVo all = new MobileIssueTypeVo(-1L, "全部");

    /**
     * The flag text of the chosen top-level row, used as "normal" when the all row of the sub-type
     * list is picked.
     */
    private String valueAll;

    private EventTypePresenter presenter;

    /**
     * Becomes "false" only when the clicked row's flag text is exactly "false"; otherwise it is
     * reset to "true". It is sent as "normal" with the child request.
     */
    private String ifSelfType = "true";
    private MobileIssueTypeVo mobileIssueTypeVo;

    public EventTypesPop(Context context,boolean hasAll) {
        mContext = context;
        this.hasAll = hasAll;
        presenter = new EventTypePresenter(this);
        // Filling issueTypes from the cache lets the top-level list be shown before any request
        // has returned.
        setDefaultIssueType();
    }

    /**
     * Every call rebuilds the popup content through init, and stores the anchor view so that later
     * reopenings from callbacks can use it.
     */
    public void show(View view, boolean smallType) {
        this.view = view;
        init(smallType);
        // 在屏幕底部显示
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

    }

    public Long getCurrentBigType() {
        return currentBigType;
    }

    public Long getCurrentSmallType() {
        return currentSmallType;
    }

    public String getIfSelfType() {
        return ifSelfType;
    }

    /**
     * Clears only the two ids back to 0; the lists, the label and the chosen type object are left
     * as they are.
     */
    public void resetIssueType() {
        currentBigType = 0L;
        currentSmallType = 0L;
    }


    public String getCurrEventTypeStr() {
        return currBigTypeStr;
    }

    public MobileIssueTypeVo getMobileIssueTypeVo() {
        return mobileIssueTypeVo;
    }

    public void setMobileIssueTypeVo(MobileIssueTypeVo mobileIssueTypeVo) {
        this.mobileIssueTypeVo = mobileIssueTypeVo;
    }

    /**
     * A new adapter is created on each call and given the current selection, so ticks and
     * highlights reflect the ids at the time of showing.
     */
    private void init(boolean smallType) {
        // 弹窗显示内容
        View porwindowView = LayoutInflater.from(mContext).inflate(R.layout.spinnerwindow, null);
        popListView = (ListView) porwindowView.findViewById(R.id.listView);
        // 弹出框title,返回
        title = (TextView) porwindowView.findViewById(R.id.title);
        back = porwindowView.findViewById(R.id.back);
        back.setOnClickListener(this);
        eventTypeAdapter = new EventTypeAdapter(mContext);
        eventTypeAdapter.setCurrentBigTypeId(currentBigType);
        eventTypeAdapter.setCurrentSmallType(currentSmallType);
        popListView.setAdapter(eventTypeAdapter);
        if (smallType) {
            back.setVisibility(View.VISIBLE);
            title.setText(R.string.choose_issue_small_type);
            // In sub-type mode the all row is inserted at the front on every call, while top-level
            // mode inserts it only when the list does not already contain it.
            if (smallIssueTypes == null || smallIssueTypes.size() == 0) {
                smallIssueTypes = new ArrayList<MobileIssueTypeVo>();
            }
            if (hasAll) {
                smallIssueTypes.add(0, all);
            }
            eventTypeAdapter.setDataList(smallIssueTypes);
        } else {
            title.setText(R.string.choose_issue_big_type);
            back.setVisibility(View.INVISIBLE);
            if (!issueTypes.contains(all) && hasAll) {
                issueTypes.add(0, all);
            }
            eventTypeAdapter.setDataList(issueTypes);
        }
        eventTypeAdapter.setIfSmallType(smallType);
        // Set before the click listener runs, so the handler sees the mode of the list now shown.
        currentType = smallType;

        popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                mSearchParams.clear();
                // The title field is replaced with the clicked row's name view, so later reads of
                // title.getText() return that row's name.
                title = (TextView) view.findViewById(R.id.name);
                TextView typeId = (TextView) view.findViewById(R.id.id);
                TextView ifSelfTypeText = (TextView) view.findViewById(R.id.ifSelfTypeText);
                // With hasAll, position 0 is the all row. At top level it sets currentBigType to
                // -1 and clears the sub-type. In the sub-type list it sends the chosen parent's id
                // as selfParentId and sends "normal" as "false" only if that parent's flag was
                // "false". This needs mobileIssueTypeVo set by an earlier top-level click or by
                // setMobileIssueTypeVo.
                if (position == 0 && hasAll) {
                    if (!currentType) {
                        currentBigType = -1L;
                        currentSmallType = 0L;
                    } else {
                        currentSmallType = -1L;
                        mSearchParams.put("selfParentId", ""+String.valueOf(mobileIssueTypeVo.getId()));
                        if(!TextUtils.isEmpty(valueAll)&&"false".equals(valueAll)){
                            mSearchParams.put("normal", valueAll);
                        } else {
                            mSearchParams.put("normal", "true");
                        }

                    }
                    onAnyItemClick(position, mSearchParams,currentType);
                    popupWindow.dismiss();
                } else {
                    String value = ifSelfTypeText.getText().toString();
                    if(!TextUtils.isEmpty(value)&&"false".equals(value)){
                        ifSelfType = value;
                    }else{
                        ifSelfType = "true";
                    }
                    CharSequence typeSt = typeId.getText();
                    if (!currentType) {
                        // The position indexes issueTypes directly, which lines up with the rows
                        // because the adapter was given this same list, with the all row at index
                        // 0 when hasAll is set.
                        mobileIssueTypeVo = issueTypes.get(position);
                        valueAll = ifSelfTypeText.getText().toString();
                        currBigTypeStr = title.getText().toString();
                        // An empty id text leaves tempBigType at its previous value, which is then
                        // copied into currentBigType.
                        if (typeSt == null || TextUtils.isEmpty(typeSt.toString())) {

                        } else {
                            tempBigType = Long.valueOf(typeSt.toString());
                        }
                        currentBigType = tempBigType;

                        // Requests the children; the popup is closed below and reopens in sub-type
                        // mode when the response arrives.
                        changeIssuelTypeWithBigType();
                    } else {

                        if (hasAll) {
                            if (position != 0) {
                                currBigTypeStr = currBigTypeStr + "-" + title.getText();
                            }
                        } else {
                            currBigTypeStr = currBigTypeStr + "-" + title.getText();
                        }

                        if (typeSt == null || TextUtils.isEmpty(typeSt.toString())) {

                        } else {
                            currentSmallType = Long.valueOf(typeSt.toString());
                        }
                        currentBigType = tempBigType;
                        // Returns early, leaving the popup open, when the list holds fewer entries
                        // than the position.
                        if (smallIssueTypes.size() < position)
                            return;
                        // selOtherId comes from the list entry at the clicked position rather than
                        // from the row's hidden id text, while "normal" comes from the clicked
                        // row's flag.
                        long selItemId = smallIssueTypes.get(position).getId();
                        mSearchParams.put("selOtherId", "" + selItemId);
                        String selfParentId = ifSelfTypeText.getText().toString();
                        if(!TextUtils.isEmpty(selfParentId)&&"false".equals(selfParentId)){
                            mSearchParams.put("normal", selfParentId);
                        } else {
                            mSearchParams.put("normal", "true");
                        }
                        onAnyItemClick(position, mSearchParams,currentType);
                    }
                    popupWindow.dismiss();
                }
            }
        });
        // Closes any popup still showing before the field is pointed at the new one.
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = PopWindowSelectorUtils.popHandleTypeSelector(mContext, porwindowView);


        // 动态设置弹出框listview的高度
        int totalHeight = PopWindowSelectorUtils.getTotalHeightofListView(popListView);
        int screenHeight = (int)(GlobalVariable.SCREEN_HEIGHT * 0.6);
        if (totalHeight > screenHeight) {
            MyUtils.setViewHeight2(popListView, screenHeight);
        }

        // 设置动画效果
        popupWindow.setAnimationStyle(R.style.AnimBottom);
    }

    protected abstract void onAnyItemClick(int position, HashMap<String, String> searchParams,boolean ifSmallType);

    /**
     * A tempBigType of 0 means no top-level type has been picked, so no request is sent; the
     * comparison unboxes the Long.
     */
    private void changeIssuelTypeWithBigType() {
        if (tempBigType != 0) {
            presenter.getEventTypeByParentId(tempBigType.toString(), ifSelfType, SMALLISSUETYPE_SUCCESS);
        }
    }

    public void changeIssueTypeWithOrgnization(Organization searchOrg){
        presenter.getEventTypeByOrg(searchOrg, ISSUETYPE_SUCCESS);
    }

    /**
     * Appends the cached types to the list already present rather than replacing it.
     */
    public void setDefaultIssueType(){
        if (DataCache.LoginUser.issueTypes != null && DataCache.LoginUser.issueTypes.size() > 0){
            issueTypes.addAll(DataCache.LoginUser.issueTypes);

        }
    }

    /**
     * An empty result, or the literal text "null", is ignored. The response must be a JSON object
     * whose "issueType" key holds an array of types. In the sub-type branch with ifSelfType
     * "true", entries with empty content, or with the one content label checked below, are dropped
     * before the popup is reopened in sub-type mode. The top-level branch drops childless entries
     * whose category is not CATEGORY_NORMAL, keeps null entries, and does not reopen the popup.
     * Any parse error is logged and shown as a toast.
     */
    public void dealIssueType(String result,boolean smallTypeFlag ) {
        if (TextUtils.isEmpty(result) || "null".equals(result))
            return;
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (smallTypeFlag) {
                smallIssueTypes = new Gson().fromJson(
                        jsonObject.getString("issueType"),
                        new TypeToken<List<MobileIssueTypeVo>>() {}.getType());
                if( smallIssueTypes != null && !TextUtils.isEmpty(ifSelfType) && "true".equals(ifSelfType)){
                   ArrayList<MobileIssueTypeVo> newIssueTypes = new ArrayList<MobileIssueTypeVo>();
                    for(int i =0; i < smallIssueTypes.size(); i++){
                        MobileIssueTypeVo issue = smallIssueTypes.get(i);
                        if(!TextUtils.isEmpty(issue.getContent()) && !"公共安全".equals(issue.getContent())){
                            newIssueTypes.add(issue);
                        }
                    }
                    smallIssueTypes = newIssueTypes;
                }
                show(view, true);
            } else {
                issueTypes = new Gson().fromJson(
                        jsonObject.getString("issueType"),
                        new TypeToken<List<MobileIssueTypeVo>>() {}.getType());
                ArrayList<MobileIssueTypeVo> newIssueTypes = null;
                if (issueTypes != null) {
                    newIssueTypes = new ArrayList<MobileIssueTypeVo>();
                    for (int i = 0; i < issueTypes.size(); i++) {
                        MobileIssueTypeVo tempIssueType = issueTypes.get(i);
                        // For an entry with no children, getCategory must be non-null or the
                        // equals call throws.
                        if (tempIssueType != null && tempIssueType.getChildrenNum() == 0
                                && !tempIssueType.getCategory().equals(MobileIssueTypeVo.CATEGORY_NORMAL)) {
                        } else {
                            newIssueTypes.add(tempIssueType);
                        }
                    }
                    issueTypes = newIssueTypes;
                }
            }
        } catch (Exception e) {
            Logger.Log(e);
            PluginToastUtils.showShortToastSafe(R.string.tip_load_error);
        }
    }

    /**
     * The organization-scoped list replaces issueTypes without filtering, and any selfParentId
     * left over from an earlier all-row click is removed; the popup is not reopened here.
     */
    public void dealIssueType(String result) {
        if (TextUtils.isEmpty(result) || "null".equals(result))
            return;
        try {
            JSONObject jsonObject = new JSONObject(result);
            issueTypes = new Gson().fromJson(
                    jsonObject.getString("issueType"),
                    new TypeToken<List<MobileIssueTypeVo>>() {
                    }.getType());
            if(mSearchParams.containsKey("selfParentId")){
                mSearchParams.remove("selfParentId");
            }
        } catch (Exception e) {
            Logger.Log(e);
            PluginToastUtils.showShortToastSafe(R.string.tip_load_error);
        }
    }

    /**
     * Handles the back button: closes the popup and reopens the top-level list at the same anchor.
     */
    @Override
    public void onClick(View v) {
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        show(view,false);
    }

    @Override
    public void onGetEventTypeByParentIdSuccess(String result, int tag) {
        if (tag == SMALLISSUETYPE_SUCCESS) {
            dealIssueType(result, true);
        }
    }

    @Override
    public void onGetEventTypeByParentIdFailed(String result, int tag) {
        dealError(result);
    }

    @Override
    public void onGetEventTypeByOrgSuccess(String result, int tag) {
        if (tag == ISSUETYPE_SUCCESS) {
            dealIssueType(result);
        }
    }
    @Override
    public void onGetEventTypeByOrgFailed(String result, int tag) {
        dealError(result);
    }

    /**
     * Shows the message from HttpErrorProcessor, or the raw result when that message is empty.
     */
    private void dealError(String result) {
        String errorMsg = HttpErrorProcessor.process4ErrMsg(result);
        PluginToastUtils.showShortToastSafe(TextUtils.isEmpty(errorMsg)?result:errorMsg);

    }
}
