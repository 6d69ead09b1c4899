/*
 * Shows a pull-to-refresh, paged list of sentiment issues and runs the actions started from each
 * row: view, review, resubmit, handle, delete and evaluate. Row buttons pass through onClick,
 * which resolves the row from the view's integer tag into mSelectedItem; later dialogs, remote
 * replies and activity results all read that shared field. Remote replies arrive in
 * onResponseAccept, keyed by a method code, and either refresh the list, open detail, build an
 * operation widget or show the evaluation dialog. The evaluation dialog fills itself from the
 * reply JSON, and submits a form post with the photos gathered in photoList, capped in total size.
 * Rows with a negative issue id stand for locally cached entries and are opened, resubmitted and
 * deleted through the local cache rather than the server.
 */
package com.aldelin.ecommunity.plugin.issue.sentiment.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qihoo360.replugin.RePlugin;
import com.aldelin.appcloud.host.lib.common.dialog.BaseDialog;
import com.aldelin.appcloud.host.lib.common.dialog.datepicker.DatePickerWidget;
import com.aldelin.appcloud.host.lib.common.dialog.fragment.WaitDialogFragment;
import com.aldelin.appcloud.host.lib.common.domain.GridPage;
import com.aldelin.appcloud.lib.common.asyncTask.BdAsyncTask;
import com.aldelin.appcloud.lib.common.compressor.BitmapCompressor;
import com.aldelin.appcloud.lib.common.config.GlobalConstant;
import com.aldelin.appcloud.lib.common.date.DateUtil;
import com.aldelin.appcloud.lib.common.device.parcelable.PhotoItem;
import com.aldelin.appcloud.lib.common.internet.HttpExecutor;
import com.aldelin.appcloud.lib.common.internet.OkHttpClientManager;
import com.aldelin.appcloud.lib.common.internet.OkHttpExecutor;
import com.aldelin.appcloud.lib.common.internet.URLManager;
import com.aldelin.appcloud.lib.common.internet.error.HttpErrorProcessor;
import com.aldelin.appcloud.lib.common.utils.Utils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginInnerUtils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.appcloud.plugin.lib.common.view.dialog.fragment.OkFormDataPostWidget;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.ButtonItemBox;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.EditItemBox;
import com.aldelin.appcloud.plugin.lib.common.view.widget.autoloadlistview.AutoLoadPullToRefreshAdapter;
import com.aldelin.appcloud.plugin.lib.common.view.widget.autoloadlistview.AutoLoadPullToRefreshListView;
import com.aldelin.appcloud.plugin.lib.common.view.widget.pullrefreshview.PullToRefreshBase;
import com.aldelin.ecommunity.plugin.component.MobileActivity;
import com.aldelin.ecommunity.plugin.issue.R;
import com.aldelin.ecommunity.plugin.issue.entity.IssueEvaluate;
import com.aldelin.ecommunity.plugin.issue.event.component.impl.EventOperation;
import com.aldelin.ecommunity.plugin.issue.event.process.BaseCallBackByPicChoose;
import com.aldelin.ecommunity.plugin.issue.event.process.BaseEventEditActi;
import com.aldelin.ecommunity.plugin.issue.remote.RemoteServiceActBase;
import com.aldelin.ecommunity.plugin.issue.sentiment.activity.BaseSentimentEditAct;
import com.aldelin.ecommunity.plugin.issue.sentiment.adapter.SentimentAutoLoadPullToRefreshAdapter;
import com.aldelin.ecommunity.plugin.issue.sentiment.component.SentimentReViewDialog;
import com.aldelin.ecommunity.plugin.issue.sentiment.entity.IssueViewObject;
import com.aldelin.mobile.library.entity.AttachFile;
import com.aldelin.mobile.library.util.ViewUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SentimentsListFragm extends BaseSentimentsListFrgm implements View.OnClickListener, HttpExecutor.OnMessageAcceptListener, AutoLoadPullToRefreshAdapter.PullListPageLoadCallback<IssueViewObject> {

    protected AutoLoadPullToRefreshListView<IssueViewObject> mListView = null;
    protected SentimentAutoLoadPullToRefreshAdapter mAdapter = null;
    protected TextView mCountView;
    /**
     * Row index read from the last clicked view's tag; stays null when that view carried no tag.
     * postRequest and UpdateIssueViewObjectTask reuse it after the click.
     */
    protected Integer position = null;
    /**
     * Shown in onPreExecute and dismissed in onPostExecute of UpdateIssueViewObjectTask.
     */
    WaitDialogFragment waitDialogFragment = new WaitDialogFragment();
    /**
     * Assigned only in getOperationDialog. onActivityResult forwards photo picks and several
     * request codes to it, so those results need a prior operation dialog.
     */
    EventOperation eventOperation;
    /**
     * 3 * 1024 * 1024 = 3,145,728 bytes. This is the limit for the summed size of all evaluation
     * attachments.
     */
    public static final long TOTAL_FILE_MAX_SIZE = 3 * 1024 * 1024;
    /**
     * Local paths that postRequest rebuilds from photoList before every submission. doPost then
     * attaches each path as a "files" part.
     */
    protected List<String> mAttachFiles = new ArrayList<>();
    /**
     * Request code for the photo album activity started from the evaluation dialog.
     * onActivityResult handles the reply under the same code.
     */
    public static final int PHOTO_REQUEST = 12;
    protected EditItemBox evaluation_content;
    protected ButtonItemBox attachFiles, evaluation_date;
    protected RatingBar ratingBar;
    /**
     * Photos for the evaluation or operation in progress, shared by the picker callback,
     * putImageData and postRequest. It is cleared when the evaluation dialog is cancelled and when
     * an upload finishes.
     */
    protected ArrayList<PhotoItem> photoList = new ArrayList<>();
    /**
     * Handles the evaluation dialog's date box and attachment box. The date picker refuses dates
     * after today, and the attachment box opens the photo plugin's album for PHOTO_REQUEST.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.evaluation_date) {
                DatePickerWidget datePicker = new DatePickerWidget(getActivity()).notAllowAfterToday().setPickerCaller(v);
                datePicker.hideTime();
                datePicker.showDatePicker();
            } else if (id == R.id.upload_file) {
                RePlugin.startActivityForResult(getActivity(), RePlugin.createIntent("tq-plugin-photo", "com.aldelin.appcloud.share.plugin.pluginphoto.activities.PhotoAlbumActivity"),
                        PHOTO_REQUEST);
            }
        }
    };
    /**
     * Replaces photoList with the picked photos, not appending to it. A null list is ignored
     * entirely. The count shown is the size plus a unit suffix, for example 3 photos give "3张",
     * and an empty pick clears the box.
     */
    private BaseCallBackByPicChoose baseCallBackByPicChoose = new BaseCallBackByPicChoose() {
        @Override
        public void updateView(ArrayList<PhotoItem> attechImageList, View imageView) {
            if (attechImageList != null) {
                photoList.clear();
                photoList.addAll(attechImageList);
                if (imageView != null) {
                    if (photoList.size() == 0) {
                        UpdateCount(null, imageView);
                    } else {
                        UpdateCount(photoList.size() + "张", imageView);
                    }
                }
            }
        }
    };
    /**
     * Evaluation already saved on the server, parsed by setValueToView. It stays null when the
     * reply carries none, and postRequest then sends no evaluation id.
     */
    private IssueEvaluate issueEvaluate = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MobileActivity) getActivity()).setOnMessageAcceptListener(this);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sentiment_fragment_list_layout_ex, container, false);
        mCountView = (TextView) view.findViewById(R.id.count);

        mListView = (AutoLoadPullToRefreshListView) view.findViewById(R.id.recycler_view);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);

        // Divider styling is applied only on API 21 and up. The divider uses the activity
        // background colour with a height of 10 pixels.
        if (Build.VERSION.SDK_INT >= 21) {
            mListView.setDividerDrawable(new ColorDrawable(getResources().getColor(R.color.background_activity)));
            mListView.getListView().setDividerHeight(10);
        }

        //add empty view
        View emView = LayoutInflater.from(getActivity()).inflate(R.layout.item_empty, container, false);
        mListView.setEmptyView(emView);
        // The adapter must be built after mListView is assigned, because initAdapter passes the
        // list view into the adapter's constructor.
        mAdapter = initAdapter();
        mListView.setAdapter(mAdapter);
        return view;
    }

    /**
     * Builds the list adapter around the current eventActionCategory. Paging is wired back to
     * getEventsPage, cancelling aborts OkHttp calls tagged with the activity, and row clicks are
     * routed to this fragment's onClick.
     */
    protected SentimentAutoLoadPullToRefreshAdapter initAdapter() {
        SentimentAutoLoadPullToRefreshAdapter mAdapter = new SentimentAutoLoadPullToRefreshAdapter(mListView, getActivity(), eventActionCategory) {
            @Override
            public void cancelLoading() {
                OkHttpClientManager.cancelTag(SentimentsListFragm.this.getActivity());
            }

            @Override
            public GridPage<IssueViewObject> getNextPage(int requestPage) {
                return SentimentsListFragm.this.getEventsPage(requestPage);
            }

            @Override
            public void onClick(View v) {
                SentimentsListFragm.this.onClick(v);
            }

            // Runs after each page load, whatever its outcome. Null data or a null page counts as
            // 0, so the text reads fetched/total, for example 20/57 or 0/0.
            @Override
            public void onExecuteCompletelyFinally(GridPage<IssueViewObject> pageLoadResult, List<IssueViewObject> fetchedData) {

                int fetchedCount = 0;

                if (fetchedData != null) {
                    fetchedCount = fetchedData.size();
                }

                int totalCount = (int) (pageLoadResult != null ? pageLoadResult.getRecords() : 0);

                mCountView.setText(String.format(Locale.getDefault(), "记录条数:%1$d/%2$d", fetchedCount, totalCount));
            }

        };
        // Registers the fragment for page events, so onPageLoaded also updates mCountView after
        // each load.
        mAdapter.addPageLoadCallback(this);
        return mAdapter;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Request code 1 covers opening or resubmitting a cached row, and 2 returns with a serial
     * number and a "from_cache" flag. An empty serial number reloads the whole list. Otherwise
     * only that issue is re-fetched by UpdateIssueViewObjectTask.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    String _serialNumber = null;
                    if (data != null) {
                        _serialNumber = data.getStringExtra("serialNumber");
                    }
                    if (TextUtils.isEmpty(_serialNumber)) {
                        refresh();
                    } else {
                        new UpdateIssueViewObjectTask().execute(_serialNumber);
                    }
                    break;
                case 2:
                    String serialNumber = null;
                    boolean from_cache = false;
                    if (data != null) {
                        serialNumber = data.getStringExtra("serialNumber");
                        from_cache = data.getBooleanExtra("from_cache", false);
                    }
                    if (TextUtils.isEmpty(serialNumber)) {
                        refresh();
                    } else {
                        // A cached row (negative id) that came back from the cache is removed
                        // locally. mSelectedItem is nulled so the update task treats the fetched
                        // issue as a new row to add.
                        if (from_cache && mSelectedItem.getIssueId() < 0) {
                            for (int i = 0; i < mAdapter.getDataSet().size(); i++) {
                                if (mAdapter.getDataSet().get(i).getIssueId().equals(mSelectedItem.getIssueId())) {
                                    mAdapter.removeItem(i);
                                    mAdapter.notifyDataSetChanged();
                                    mSelectedItem = null;
                                    break;
                                }
                            }
                        }
                        // Disables the row while its update runs; UpdateIssueViewObjectTask
                        // re-enables it on a matching "update".
                        if (mSelectedItem != null && mSelectedItem.getSerialNumber() != null && mSelectedItem.getSerialNumber().equals(serialNumber)) {
                            mSelectedItem.setClickEnable(false);
                        }
                        new UpdateIssueViewObjectTask().execute(serialNumber);
                    }
                    break;
                case PHOTO_REQUEST:
                    // Reads the album result and renders its count on the operation widget's image
                    // view. The chosen list is then handed to that widget.
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        ArrayList<PhotoItem> attechImageList = bundle.getParcelableArrayList("fileNames");
                        baseCallBackByPicChoose.updateView(attechImageList, eventOperation.mImageView);
                        eventOperation.setPhotoList(photoList);
                    }
                    break;
            }
        }
        // These request codes go to the operation widget regardless of resultCode, and only when
        // one has been created.
        if (requestCode == 2016 || requestCode == 3023 || requestCode == 3021) {
            if (eventOperation != null) {
                eventOperation.onActivityForResult(requestCode, resultCode, data);
            }
        }
        // Result code 4 reloads the list whatever the request code was.
        if (4 == resultCode) {
            refresh();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected void getIssueDetail(IssueViewObject item) {
        remote.getSentimentDetail(item, eventActionCategory);
    }

    /**
     * Same remote detail request as getIssueDetail, tagged with method 161, so onResponseAccept
     * continues into doHandleIssue instead of opening detail.
     */
    protected void getIssueDetailAndHandle(IssueViewObject item) {
        remote.getSentimentDetail(161, item, eventActionCategory);
    }

    /**
     * Every row button resolves its row through the view's integer tag. Untagged views, and rows
     * whose click is disabled during an update, are ignored. Negative issue ids mark locally
     * cached rows, which can only be resubmitted or deleted from the cache.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        position = (Integer) v.getTag();
        mSelectedItem = null;
        if (position != null) {
            mSelectedItem = mAdapter.getDataSet().get(position);
        }
        if (mSelectedItem == null || !mSelectedItem.isClickEnable()) {
            return;
        }
        if (id == R.id.txt_sentiment_btn_look || id == R.id.linearLayout) {//查看
            doClickIssueDetailButton(mSelectedItem);//进入查看详情
        } else if (id == R.id.txt_sentiment_btn_review) {//评论
            SentimentReViewDialog dialog = new SentimentReViewDialog(getActivity(), mSelectedItem) {
                @Override
                protected void onConfirm(String comment) {
                    // Form fields for the review post. A missing step id is sent as an empty
                    // string rather than omitted.
                    HashMap<String, String> pair = new HashMap<String, String>();
                    pair.put("issueLogNew.issue.id", mSelectedItem.getIssueId().toString());
                    pair.put("issueLogNew.issueStep.id", mSelectedItem.getIssueStepId() != null ? (mSelectedItem.getIssueStepId().toString()) : "");
                    pair.put("issueLogNew.content", comment);
                    remote.reviewSentiment(pair);
                }
            };
            dialog.show();
        } else if (id == R.id.btn_supervison) {//重新提交
            // Resubmission applies to cached rows only. The cache id is the absolute value of the
            // negative issue id, for example -42 gives "42", and the edit screen reports back
            // under request code 1.
            if (mSelectedItem.getIssueId() < 0) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), BaseEventEditActi.class);
                intent.putExtra("cacheId", "" + Math.abs(mSelectedItem.getIssueId()));
                intent.putExtra("tag", 5);
                startActivityForResult(intent, 1);
            }
        } else if (id == R.id.txt_sentiment_btn_handle) {//处理
            getIssueDetailAndHandle(mSelectedItem);

        } else if (id == R.id.txt_sentiment_btn_delete) {//删除
            // Cached rows are removed from the local store, while server rows go through a remote
            // delete.
            if (mSelectedItem.getIssueId() < 0) {
                showDeleteConfirmDialog((Integer) v.getTag());
            } else {
                showSentimentDeleteConfirmDialog((Integer) v.getTag());
            }
        }
    }

    /**
     * A null count clears both the text and the info icon. Otherwise the count becomes the content
     * and a badge is drawn with RGB 31,130,198 and black.
     */
    private void UpdateCount(String count, View view) {
        ButtonItemBox btnr = (ButtonItemBox) view;

        if (count == null) {
            btnr.setText("");
            btnr.setInfoIcon(null, 0, 0);
        } else {
            btnr.setContent(count);
            int tempcolor = Color.rgb(31, 130, 198);
            btnr.setInfoIcon(count, tempcolor, Color.BLACK);
        }
    }

    /**
     * Cached rows open the edit activity with tag 4 under request code 1. Server rows open from
     * the data handler's cache when getDetailThroughCache reports a hit, or else fetch detail
     * remotely, and the reply continues in onResponseAccept.
     */
    protected void doClickIssueDetailButton(IssueViewObject item) {
        if (item.getIssueId() < 0) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), BaseSentimentEditAct.class);
            intent.putExtra("cacheId", "" + Math.abs(item.getIssueId()));
            intent.putExtra("tag", 4);
            startActivityForResult(intent, 1);
        } else {

            boolean exist = mEventDataHandler.getDetailThroughCache(item.getIssueId().intValue());
            if (!exist) {
                getIssueDetail(item);
            } else {
                gotoDetail();
            }
        }
    }


    /**
     * Deletes a cached row from the local store and then from the adapter. The store key is the
     * negated issue id, so id -42 deletes key 42.
     */
    public void showDeleteConfirmDialog(final int position) {
        new BaseDialog.Builder(getActivity()).setTitle("删除").addCloseIcon().setMessage("是否确认删除?")
                .addPositiveButton(getString(R.string.event_confirm),
                        new BaseDialog.Builder.OnDialogButtonClickListener() {
                            @Override
                            public boolean onDialogButtonClick(View v) {
                                mDaoSession.getSentimentCacheEntityDao().deleteByKey(-mSelectedItem.getIssueId());
                                mAdapter.removeItem(position);
                                return false;
                            }
                        })
                .addNegativeButton(getString(R.string.event_cancel), null).show();
    }

    /**
     * mSelectedItem is re-read from position when the user confirms. The row is not removed here;
     * onResponseAccept's case 10 removes mSelectedItem when the reply body is "true".
     */
    public void showSentimentDeleteConfirmDialog(final int position) {
        new BaseDialog.Builder(getActivity()).setTitle("删除").addCloseIcon().setMessage("是否确认删除?")
                .addPositiveButton(getString(R.string.event_confirm),
                        new BaseDialog.Builder.OnDialogButtonClickListener() {
                            @Override
                            public boolean onDialogButtonClick(View v) {
                                mSelectedItem = mAdapter.getDataSet().get(position);
                                remote.deleteSentiment(mSelectedItem.getIssueId());
                                return false;
                            }
                        })
                .addNegativeButton(getString(R.string.event_cancel), null).show();
    }

    /**
     * Needs detail already parsed into mEventDataHandler, which case 161 provides, to obtain the
     * step id. A null or empty id stops with a toast. The id is sent under both "stepId" and
     * "issueStepId", and the callback below receives the reply, not onResponseAccept.
     */
    protected void doHandleIssue() {

        final String stepId = mEventDataHandler.getIdForIssueAction();
        if(stepId == null || stepId.length() == 0){
            PluginToastUtils.showShortToastSafe( getResources().getString(R.string.sentiment_sorry_this_data_cant_go_on));
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("stepId", stepId);
        map.put("issueStepId", stepId);
        OkHttpExecutor.getInstance().execRequest(PluginInnerUtils.getAction(R.string.event_action_sa_get_preparatory_data),
                map,
                "请稍后",
                new HttpExecutor.Callback() {
                    public void onResultAccept(String json, int method) {
                        try {
                            JsonParser parse = new JsonParser();
                            JsonElement root = parse.parse(json);
                            // Only a JSON object holding "canDoList" opens the operation dialog.
                            // Any other object, or non-object JSON that throws, shows the failure
                            // toast.
                            if (root.getAsJsonObject().has("canDoList")) {
                                getOperationDialog(json);
                            }
                            else {
                                PluginToastUtils.showShortToastSafe( getActivity().getResources().getString(R.string.sentiment_acquisition_event_message_failed));
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            PluginToastUtils.showShortToastSafe( getActivity().getResources().getString(R.string.sentiment_acquisition_event_message_failed));
                        }
                    }

                    // Error bodies are still handed to getOperationDialog rather than shown as a
                    // toast.
                    public void onErrorResponseAccept(String err, int method) {
                        getOperationDialog(err);
                    }
                },
                false, this,
                107
        );
    }

    /**
     * Dispatches remote replies by method code. For example, 161 comes from
     * getIssueDetailAndHandle and leads to doHandleIssue. Code 163 builds the evaluation dialog
     * from scratch each time, rebinding the view fields that setValueToView, putImageData and
     * postRequest read.
     */
    @Override
    public void onResponseAccept(String result, int method) {

        switch (method) {
            case 0:
                try {
                    // A JSON object with "errorCode" is shown raw. A non-JSON body throws and is
                    // only logged, so neither toast nor refresh happens.
                    if (new JsonParser().parse(result).getAsJsonObject().has("errorCode")) {
                        PluginToastUtils.showShortToastSafe(result);
                    } else {
                        PluginToastUtils.showShortToastSafe(R.string.event_request_success);
                        refresh();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 10:
                // Plain "true" bodies, compared ignoring case, mean success for delete (10) and
                // review (13).
                if ("true".equalsIgnoreCase(result)) {
                    mAdapter.removeItem(mSelectedItem);
                    mAdapter.notifyDataSetChanged();
                } else {
                    PluginToastUtils.showShortToastSafe( R.string.sentiment_place_delete_failure);
                }
                break;
            case 13:
                if ("true".equalsIgnoreCase(result)) {
                    PluginToastUtils.showShortToastSafe( R.string.sentiment_submited_comment);
                    refresh();
                } else {
                    PluginToastUtils.showShortToastSafe( R.string.sentiment_review_up_error);
                }
                break;
            case 2:
                if (mEventDataHandler.formatDetailJsonData(result)) {
                    gotoDetail();
                } else {
                    PluginToastUtils.showShortToastSafe(R.string.event_getissue_failed);
                }
                break;
            case 161:
                if (mEventDataHandler.formatDetailJsonData(result)) {
                    doHandleIssue();
                } else {
                    PluginToastUtils.showShortToastSafe(R.string.event_getissue_failed);
                }
                break;
            case 162:
                if (mEventDataHandler.formatDetailJsonData(result)) {
                    // Code 162 only patches the selected row's subject from the freshly parsed
                    // event, without reloading the list.
                    mSelectedItem.setSubject(mEventDataHandler.getEvent().getSubject());
                    mAdapter.notifyDataSetChanged();
                } else {
                    PluginToastUtils.showShortToastSafe(R.string.event_need_refresh);
                }
                break;
            case 7:
                getOperationDialog(result);
                break;
            case 163:
                View v = LayoutInflater.from(getActivity()).inflate(R.layout.event_activity_evaluation, null);
                evaluation_date = (ButtonItemBox) v.findViewById(R.id.evaluation_date);
                ratingBar = (RatingBar) v.findViewById(R.id.ratingBar);
                evaluation_content = (EditItemBox) v.findViewById(R.id.evaluation_content);
                attachFiles = (ButtonItemBox) v.findViewById(R.id.upload_file);
                evaluation_date.setOnClickListener(mClickListener);
                attachFiles.setOnClickListener(mClickListener);
                // Must run after the four fields above are bound, since it writes into them and
                // into attachFiles.
                setValueToView(result);
                //添加监听事件
                ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                        // The rating is cast to int, so a half step such as 3.5 shows the label
                        // for 3. 0 shows nothing, while 1 to 5 map from "very dissatisfied" up to
                        // "very satisfied".
                        switch (((int) rating)) {
                            case 1:
                                PluginToastUtils.showShortToastSafe("非常不满意");
                                break;
                            case 2:
                                PluginToastUtils.showShortToastSafe("不满意");
                                break;
                            case 3:
                                PluginToastUtils.showShortToastSafe("一般");
                                break;
                            case 4:
                                PluginToastUtils.showShortToastSafe("满意");
                                break;
                            case 5:
                                PluginToastUtils.showShortToastSafe("非常满意");
                                break;
                        }
                    }
                });
                new BaseDialog.Builder(getActivity()).setTitle("事件评价").setDialogContentView(v).addPositiveButton("评价", new BaseDialog.Builder.OnDialogButtonClickListener() {
                    @Override
                    public boolean onDialogButtonClick(View v) {
                        // Submits with whatever issueEvaluate setValueToView left, which is null
                        // when the reply held no evaluation.
                        postRequest(issueEvaluate);
                        return false;
                    }
                }).addNegativeButton("取消", new BaseDialog.Builder.OnDialogButtonClickListener() {

                    @Override
                    public boolean onDialogButtonClick(View v) {

                        photoList.clear();
                        return false;
                    }
                }).create().show();
                break;
        }
    }

    /**
     * Defaults the date to today, then overwrites the fields when the reply holds a prior
     * evaluation. Gson prints a JSON null as "null", 4 characters, so the length > 5 test skips
     * it, and the same test skips an empty array "[]". A missing key throws and is caught, leaving
     * only the default date.
     */
    private void setValueToView(String result) {
        evaluation_date.setText(DateUtil.getSimpleDate("yyyy-MM-dd"));
        try {
            JsonObject jsonObject = new JsonParser().parse(result).getAsJsonObject();
            String issueEvaluateJson = jsonObject.get("issueEvaluate").toString();
            JsonArray issueEvaluateAttachFiles = jsonObject.getAsJsonArray("issueEvaluateAttachFiles");
            if (!TextUtils.isEmpty(issueEvaluateJson) && issueEvaluateJson.length() > 5) {
                Gson mGson = new GsonBuilder().setDateFormat("yyyy-mm-dd").create();
                issueEvaluate = mGson.fromJson(issueEvaluateJson, IssueEvaluate.class);
                if (!TextUtils.isEmpty(issueEvaluateAttachFiles.toString()) && issueEvaluateAttachFiles.toString().length() > 5) {
                    AttachFile attachFile;
                    List<AttachFile> attachFiles = new ArrayList<>();
                    for (int i = 0; i < issueEvaluateAttachFiles.size(); i++) {
                        attachFile = mGson.fromJson(issueEvaluateAttachFiles.get(i).toString(), AttachFile.class);
                        attachFiles.add(attachFile);
                    }
                    issueEvaluate.setAttachFiles(attachFiles);
                }
                List<AttachFile> files = issueEvaluate.getAttachFiles();
                ArrayList<PhotoItem> plist = new ArrayList<>();
                if (files != null) {
                    for (AttachFile attachFile : files) {
                        String fileUrl = attachFile.getFileActualUrl();
                        PhotoItem p = new PhotoItem();
                        // The photo id is parsed from the attachment id's string form, and the
                        // path is the server URL resolved through URLManager.
                        p.setPhotoID(Integer.valueOf(attachFile.getId().toString()));
                        p.setPhotoPath(URLManager.getRealUrl(fileUrl));
                        p.setFileName(p.getFileName());
                        plist.add(p);
                    }
                }

                evaluation_content.setText(issueEvaluate.getEvaluateContent());
                evaluation_date.setText(issueEvaluate.getEvaluateTime());
                ratingBar.setRating(issueEvaluate.getEvaluateType());
                // Adds to photoList instead of replacing it, so photos already held are kept
                // alongside the server ones.
                putImageData(plist);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the given photos and refreshes the attachment count. For example, 2 existing photos
     * plus 1 from the server show "3张".
     */
    protected void putImageData(ArrayList<PhotoItem> list) {
        if (photoList == null) {
            photoList = new ArrayList<>();
        }
        photoList.addAll(list);
        if (photoList.size() == 0) {
            UpdateCount(null, attachFiles);
        } else {
            UpdateCount(photoList.size() + "张", attachFiles);
        }
    }

    /**
     * The issue id comes from the row at position, the last clicked index, so the list must not
     * have shifted since the dialog opened. The rating is truncated to int, for example 4.0 is
     * sent as "4".
     */
    private void postRequest(IssueEvaluate issueEvaluate) {
        Map<String, String> params = new HashMap<>();
        if (issueEvaluate != null) {
            params.put("issueEvaluate.id", issueEvaluate.getId().toString());
        }
        params.put("issueEvaluate.evaluateTime", evaluation_date.getContent());
        params.put("issueEvaluate.issue.id", mAdapter.getDataSet().get(position).getIssueId().toString());
        params.put("issueEvaluate.evaluateType", String.valueOf((int) ratingBar.getRating()));
        params.put("issueEvaluate.evaluateContent", evaluation_content.getContent());
        // attachments are rebuilt from the current photo list for every submission
        mAttachFiles.clear();
        if (photoList != null && photoList.size() > 0) {
            List<String> list = new ArrayList<>();
            for (PhotoItem photo : photoList) {
                list.add(photo.getPhotoPath());
            }
            mAttachFiles.addAll(list);
        }
        // Only paths that exist as regular files on the device add to the total; other entries add
        // nothing.
        long fileSize = 0;
        for (String fileUrl : mAttachFiles) {
            File file = new File(fileUrl);
            if (file != null && file.exists() && file.isFile()) {
                fileSize += file.length();
            }
        }
        // The limit is inclusive. For example, two files of 1,572,864 bytes sum to exactly
        // 3,145,728 and are rejected.
        if (fileSize >= TOTAL_FILE_MAX_SIZE) {
            PluginToastUtils.showShortToastSafe(R.string.attachment_too_bigger);
            return;
        }
        // photoList is cleared after every upload outcome. An error string of exactly "true" means
        // success and reloads the list; anything else shows an alert with the processed message,
        // or the raw error when processing returns null.
        final OkFormDataPostWidget uploader = new OkFormDataPostWidget(getActivity(), getFragmentManager()) {
            @Override
            public void onUploadCompletely(boolean canceledByUser, String error) {
                super.onUploadCompletely(canceledByUser, error);
                photoList.clear();
                if (null != error && error.equals("true")) {
                    PluginToastUtils.showShortToastSafe(R.string.event_data_submited);
                    refresh();
                } else {
                    String errStr = HttpErrorProcessor.process4ErrMsg(error);
                    final AlertDialog dialog = new AlertDialog.Builder(SentimentsListFragm.this.getActivity())
                            .setTitle("提示")
                            .setMessage("评价失败：\n" + (errStr != null ? errStr : error))
                            .setPositiveButton("确定", null)
                            .create();
                    dialog.show();
                    ViewUtil.setAlertDialogStyle(dialog);
                }
            }
        };
        uploader.addMap(params);
        doPost(uploader);
    }

    /**
     * Adds every path in mAttachFiles as a "files" part, then posts to the evaluation action URL.
     * A compressor is built only when the list passes Utils.isListlegal and global compression is
     * enabled; its size limit is parsed from a string resource.
     */
    private void doPost(final OkFormDataPostWidget uploader) {
        for (String file : mAttachFiles) {
            uploader.addFileBody("files", new File(file));
        }
        BitmapCompressor pc = null;
        if (Utils.isListlegal(mAttachFiles)) {
            // 是否启用图片压缩
            if (GlobalConstant.enable_image_compress) {
                // 图片压缩
                pc = new BitmapCompressor(getActivity(), mAttachFiles,
                        Integer.valueOf(getString(R.string.event_max_image_size)));
            }
        }
        int urlId = R.string.event_action_evaluation_event;
        uploader.postData(URLManager.getRealUrl(getString(urlId)), pc, true);
    }

    /**
     * Stores the widget in eventOperation before use, so later activity results can reach it.
     */
    protected void getOperationDialog(String result) {

        eventOperation = mEventDataHandler.getEventOperationWidget(getActivity());
        eventOperation.doHandle(result);

    }

    /**
     * Prefers the processed error message and falls back to the raw error text when processing
     * yields nothing.
     */
    @Override
    public void onErrorResponseAccept(String err, int method) {
        // 将异常信息展现出来
        String errMsg = HttpErrorProcessor.process4ErrMsg(err);
        if (!TextUtils.isEmpty(errMsg)) {
            PluginToastUtils.showShortToastSafe(errMsg);
        } else {
            PluginToastUtils.showShortToastSafe( err);
        }
    }

    @Override
    public void refreshAndSearch() {
        refresh();
    }

    /**
     * The category is re-read before the reset, so the reload queries the current category. After
     * the reset, destory is called on mEventDataHandler.
     */
    @Override
    public void refresh() {
        eventActionCategory = getEventActionCategory();
        mAdapter.setEventCategory(eventActionCategory);
        mAdapter.resetAdapterAndRefresh();
        mEventDataHandler.destory();
    }

    @Override
    public void onPreLoad() {

    }

    /**
     * Notifies the adapter and writes fetched/total to mCountView, as the adapter's own completion
     * hook also does, with null data or a null page counted as 0.
     */
    @Override
    public void onPageLoaded(GridPage<IssueViewObject> pageLoadResult, List<IssueViewObject> fetchedData) {
        int fetchedCount = 0;

        if (fetchedData != null) {
            fetchedCount = fetchedData.size();
        }

        int totalCount = (int) (pageLoadResult != null ? pageLoadResult.getRecords() : 0);

        mAdapter.notifyDataSetChanged();
        mCountView.setText(String.format(Locale.getDefault(), "条数:%1$d/%2$d", fetchedCount ,totalCount));
    }

    @Override
    public void onErr(GridPage<IssueViewObject> pageLoadResult) {

    }

    /**
     * Re-fetches one issue by serial number, as page "1" of the sentiment list. It returns
     * "update" when the first row matches mSelectedItem's serial, "add" for any other first row,
     * "delete" for an empty result, and null when the page or its rows are null. onPostExecute
     * acts only on "add" and "delete".
     */
    class UpdateIssueViewObjectTask extends BdAsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            waitDialogFragment.show(getFragmentManager(), "update");
        }

        @Override
        protected String doInBackground(String... params) {
            String act = null;
            Map<String, String> searchMap = new HashMap<String, String>();
            searchMap.put("searchIssueVo.serialNumber", params[0]);
            GridPage<IssueViewObject> gridPage = RemoteServiceActBase.getSentimentList("1", sentimentsLogListActivity.getEventCategory(), searchMap);
            if (gridPage != null && gridPage.getRows() != null) {
                if (gridPage.getRows().size() > 0) {
                    IssueViewObject listItem = gridPage.getRows().get(0);
                    if (mSelectedItem != null && mSelectedItem.getSerialNumber() != null && mSelectedItem.getSerialNumber().equals(listItem.getSerialNumber())) {
                        // Swaps mSelectedItem for the fetched object and re-enables clicks that
                        // onActivityResult disabled.
                        mSelectedItem = gridPage.getRows().get(0);
                        mSelectedItem.setClickEnable(true);
                        act = "update";
                    } else {
                        mSelectedItem = listItem;
                        act = "add";
                    }
                } else {
                    act = "delete";
                }
            }
            return act;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            waitDialogFragment.dismiss();
            // A null or empty result, from a failed or rowless query, only dismisses the wait
            // dialog.
            if (TextUtils.isEmpty(result)) {
                return;
            }
            if (result.equals("add")) {
                // On "add", a cached row still at the clicked position is replaced by the fetched
                // issue: the negative-id row is removed before the new one is inserted.
                if (SentimentsListFragm.this.position != null && mAdapter.getDataSet().get(SentimentsListFragm.this.position).getIssueId() < 0) {
                    mAdapter.removeItem(SentimentsListFragm.this.position.intValue());
                }
                mAdapter.insertNewItem(mSelectedItem);
            } else if (result.equals("delete")) {
                // On "delete", the first row with a matching serial number is removed and the
                // whole list is reloaded.
                for (int i = 0; i < mAdapter.getDataSet().size(); i++) {
                    IssueViewObject issueListItem = mAdapter.getDataSet().get(i);
                    if (issueListItem != null && issueListItem.getSerialNumber() != null && issueListItem.getSerialNumber().equals(mSelectedItem.getSerialNumber())) {
                        mAdapter.removeItem(i);
                        refresh();
                        break;
                    }
                }
            }
        }
    }
}
