/*
 * Lazily loaded fragment that shows the handling history of one issue as a timeline. newInstance
 * stores the issue id in the arguments; onCreateView reads it back and binds the views. loadData,
 * the BaseLazyFragment hook, fetches the issue detail through RemoteCheck. The "issueLogs" part of
 * the JSON response is parsed with Gson into IssueLog objects, and each one is inflated into a row
 * appended to lin_issue_logs. Connector bars are hidden at the ends of the timeline, the optional
 * message is shown or hidden, and attached files appear in a read-only image grid.
 */
package com.aldelin.ecommunity.plugin.place.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.aldelin.appcloud.lib.common.device.parcelable.PhotoItem;
import com.aldelin.appcloud.lib.common.internet.HttpExecutor;
import com.aldelin.appcloud.plugin.lib.common.view.GroupButtonView;
import com.aldelin.ecommunity.plugin.place.R;
import com.aldelin.ecommunity.plugin.place.entity.safety_check.IssueAttachFile;
import com.aldelin.ecommunity.plugin.place.bean.issue.IssueLog;
import com.aldelin.ecommunity.plugin.place.remote.RemoteCheck;
import com.aldelin.appcloud.plugin.lib.common.view.fragment.BaseLazyFragment;
import com.aldelin.ecommunity.plugin.place.view.CustomGridView;
import com.aldelin.ecommunity.plugin.utils.ViewAddSafeCheck;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaceCheckListDetailRectificationFragment extends BaseLazyFragment implements View.OnClickListener {
    private GroupButtonView groupButtonView;
    private View view;
    private TextView tv_transaction;

    private LinearLayout lin_issue_logs;//操作记录的列表

    public static final String EXTRA_ISSUEID = "issueId";
    /**
     * Null when the fragment has no arguments; it is then passed as-is to getIssueDetail.
     */
    String issueId;

    public static PlaceCheckListDetailRectificationFragment newInstance(String issueId) {
        Bundle args = new Bundle();
        args.putString(EXTRA_ISSUEID,issueId);
        PlaceCheckListDetailRectificationFragment fragment =
                new PlaceCheckListDetailRectificationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // initArgues must run before loadData uses issueId; initView binds the list that rows are
        // later added to.
        View view = inflater.inflate(R.layout.fragment_check_detail_rectification, null);
        initArgues();
        initView(view);
        return view;
    }

    private void initArgues() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            issueId = bundle.getString(EXTRA_ISSUEID);
        }
    }

    @Override
    protected void loadData() {
        RemoteCheck remoteCheck = new RemoteCheck();
        remoteCheck.getIssueDetail(issueId, new HttpExecutor.Callback() {
            @Override
            public void onResultAccept(final String response, final int requestCode) {
                // Responses that arrive while the fragment has no activity are dropped, because
                // the rows below are inflated from the activity.
                if (!TextUtils.isEmpty(response) && getActivity() != null) {
                    try {
                        JSONObject root = new JSONObject(response);
                        if (root.has("issueLogs")) {
                            // getString returns the JSON text of the issueLogs value, which Gson
                            // then parses as a list.
                            String str_issueLogs = root.getString("issueLogs");
                            if (!TextUtils.isEmpty(str_issueLogs)) {
                                // Date fields in the logs are parsed with the yyyy-MM-dd pattern.
                                List<IssueLog> issueLogs = new GsonBuilder().setDateFormat("yyyy-MM-dd")
                                        .create().fromJson(str_issueLogs,
                                                new TypeToken<List<IssueLog>>() {
                                                }.getType());
                                if (issueLogs != null && issueLogs.size() > 0) {
                                    for (int i = 0; i < issueLogs.size(); i++) {
                                        IssueLog issueLog = issueLogs.get(i);
                                        if (issueLog != null) {
                                            View view_issue_log = LayoutInflater.from(getActivity()).inflate(R.layout.view_issue_log, null);
                                            View bar_top = view_issue_log.findViewById(R.id.bar_top);
                                            View bar_bottom = view_issue_log.findViewById(R.id.bar_bottom);
                                            TextView tv_time = (TextView) view_issue_log.findViewById(R.id.tv_time);
                                            TextView tv_title = (TextView) view_issue_log.findViewById(R.id.tv_title);
                                            TextView tv_state = (TextView) view_issue_log.findViewById(R.id.tv_state);
                                            TextView tv_message = (TextView) view_issue_log.findViewById(R.id.tv_message);
                                            CustomGridView gridView_images = (CustomGridView) view_issue_log.findViewById(R.id.gridView_images);
                                            // Example: with 3 logs, row 0 hides its top bar, row 2
                                            // hides its bottom bar, and row 1 keeps both; a single
                                            // log hides both bars.
                                            if (i == 0) {
                                                bar_top.setVisibility(View.INVISIBLE);
                                                if (issueLogs.size() == 1) {
                                                    bar_bottom.setVisibility(View.INVISIBLE);
                                                }
                                            } else if (i == issueLogs.size() - 1) {
                                                bar_bottom.setVisibility(View.INVISIBLE);
                                            }
                                            tv_time.setText(issueLog.getDealTime());
                                            // The org part of the title is empty when the log has
                                            // no dealing org; the title reads "org name (mobile)".
                                            String address = "";
                                            if (issueLog.getDealOrg() != null) {
                                                address = issueLog.getDealOrg().getOrgName();
                                            }
                                            String name = issueLog.getDealUserName();
                                            String telephone = issueLog.getMobile();
                                            tv_title.setText(address + " " + name + " " + "(" + telephone + ")");
                                            tv_state.setText(issueLog.getDealDescription());
                                            String content = issueLog.getContent();
                                            // The message row is shown only for non-empty content,
                                            // prefixed in the HTML with the label and with the
                                            // content in a dark color; otherwise it is removed
                                            // from the layout.
                                            if (!TextUtils.isEmpty(content)) {
                                                tv_message.setText(Html.fromHtml("留言 <font color='#333333'>" + content + "</font>"));
                                            } else {
                                                tv_message.setVisibility(View.GONE);
                                            }

                                            List<IssueAttachFile> listAttachFiles = issueLog.getListAttachFiles();
                                            // Rows with no attachments leave their image grid
                                            // unfilled.
                                            if (listAttachFiles != null && listAttachFiles.size() > 0) {
                                                for (int j = 0; j < listAttachFiles.size(); j++) {
                                                    setImages(gridView_images, listAttachFiles);
                                                }
                                            }
                                            // Rows are appended in the order the response lists
                                            // them.
                                            lin_issue_logs.addView(view_issue_log);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onErrorResponseAccept(final String response, final int requestCode) {

            }
        });
    }

    private void initView(View view) {
        groupButtonView = (GroupButtonView) view.findViewById(R.id.groupButtonView);
        lin_issue_logs = (LinearLayout) view.findViewById(R.id.lin_issue_logs);
        tv_transaction = (TextView) view.findViewById(R.id.tv_transaction);
        // The fragment handles clicks on the transaction label.
        tv_transaction.setOnClickListener(this);
    }


    /**
     * Null attachment entries are skipped; each remaining file's actual URL becomes a photo path.
     */
    private void setImages(CustomGridView gridView, List<IssueAttachFile> attachLists) {
        ArrayList<PhotoItem> photos = new ArrayList<>();
        for (int k = 0; k < attachLists.size(); k++) {
            IssueAttachFile attachList = attachLists.get(k);
            if (attachList != null) {
                PhotoItem photoItem = new PhotoItem();
                photoItem.setPhotoPath(attachList.getFileActualUrl());
                photos.add(photoItem);
            }
        }
        ViewAddSafeCheck viewAddSafeCheck = new ViewAddSafeCheck(getActivity(), photos, null,
                gridView);
        // The grid is display-only: adding and deleting are turned off, and at most 9 photos are
        // set.
        viewAddSafeCheck.setCanAddPic(false);
        viewAddSafeCheck.setMaxCount(9);
        viewAddSafeCheck.setShowDelete(false);
        viewAddSafeCheck.refresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_transaction:

                break;
        }
    }
}
