/*
 * Shows an advanced search form that a view-behavior controller lays out from the configuration
 * named by the subclass, then passes the collected request parameters to the subclass on confirm.
 * show builds the dialog when needed, applies the configuration to its window, wires the sort
 * field to a picker and displays it. The picker lists work types from a string array, and the
 * chosen text is written back into the tapped field. Both buttons hide the soft keyboard for the
 * form.
 */
package com.aldelin.ecommunity.plugin.issue.sentiment.component;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.aldelin.appcloud.host.lib.common.dialog.BaseDialog;
import com.aldelin.appcloud.host.lib.common.dialog.BaseDialogWindow;
import com.aldelin.appcloud.host.lib.common.dialog.EventIncidentSizeDialog;
import com.aldelin.appcloud.plugin.lib.common.view.behavioral.BehaviorButton;
import com.aldelin.appcloud.plugin.lib.common.view.behavioral.ViewBehavioralController;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.ButtonItemBox;
import com.aldelin.ecommunity.plugin.controller.MyViewBehavioralController;
import com.aldelin.ecommunity.plugin.issue.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 高级搜索对话框
 * 
 */
public abstract class SentimentSearchDialog {

    private BaseDialogWindow mDialog;

    /**
     * The controller is given a new empty map as its data source and an empty convenient source.
     */
    private ViewBehavioralController mFactory = new MyViewBehavioralController() {

        @Override
        public HashMap<String, Object> getDataSource() {
            return getDataSrc();
        }

        @Override
        protected SparseArray<Object> getConvenientDataSource() {
            return new SparseArray<Object>();
        }
    };
    protected Context mContext;

    private View contentView;

    protected SentimentSearchDialog(Context context) {
        this.mContext = context;
    }

    private void initDialog() {
        BaseDialog.Builder builder = new BaseDialog.Builder(mContext)
                .setTitle(R.string.sentiment_iss_search)
                .addCloseIcon()
                .setDialogContentView(getLayoutResID())
                .addPositiveButton(mContext.getString(R.string.event_query), new BaseDialog.Builder.OnDialogButtonClickListener() {
                    @Override
                    public boolean onDialogButtonClick(View button) {
                        // Parameters are read from the controller's current field values before
                        // the subclass is notified and the keyboard is hidden.
                        Map<String, String> map = mFactory.getRequestParams();
                        onConfirm(map);
                        hideSoftInput();
                        return false;
                    }
                })
                .addNegativeButton(mContext.getString(R.string.event_cancel), new BaseDialog.Builder.OnDialogButtonClickListener() {
                    @Override
                    public boolean onDialogButtonClick(View button) {
                        hideSoftInput();
                        onCancel();
                        return false;
                    }
                });
        // contentView is stored before create() because hideSoftInput and show both read it.
        contentView = builder.getContentView();
        mDialog = builder.create();
        onDialogInitialized();
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The form view's window token is used, and the keyboard step is skipped when the
            // system returns no input manager.
            imm.hideSoftInputFromWindow(contentView.getWindowToken(), 0);
        }
    }

    private int getLayoutResID() {

        return R.layout.sentiment_dialog_search;
    }

    private HashMap<String, Object> getDataSrc() {

        return new HashMap<String, Object>();

    }

    /**
     * 弹出对话框
     */
    public void show() {
        // By default the dialog is reused between showings, keeping entered values. It is rebuilt
        // only when initWhileShow is overridden to return true, or when no dialog or window exists
        // yet.
        if (initWhileShow() || mDialog == null || mDialog.getWindow() == null) {
            initDialog();
        }
        // The configuration is applied on every show, after any rebuild, and before the listeners
        // below are attached.
        mFactory.applyConfig(mDialog.getWindow(), getConfigName());
        // The sort field opens the work-type picker both through its own click listener and
        // through the controller's button callback keyed by "sentiment_search_sort".
        contentView.findViewById(R.id.sentiment_search_sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewIncidentNature(v, mContext.getString(R.string.sentiment_place_type2), getIncidentSizeData());
            }
        });

        // The listener is set again on each show, replacing the one from the previous showing.
        mFactory.setOnButtonClickListener(new BehaviorButton.OnButtonClickListener() {

            @Override
            public void onButtonClick(View view, String key_view, String key_request) {

                if (key_view.equals("sentiment_search_sort")) {
                    viewIncidentNature(view, mContext.getString(R.string.sentiment_place_type2), getIncidentSizeData());
                }
            }
        });

        mDialog.show();

    }

    /**
     * The tapped view must be a ButtonItemBox, because the chosen option's text is written into
     * it.
     */
    private void viewIncidentNature(final View v, String title, final List<String> date) {
        EventIncidentSizeDialog mEventIncidentSizeDialog = new EventIncidentSizeDialog(mContext, title);
        mEventIncidentSizeDialog.setOnItemClickListener(new EventIncidentSizeDialog.onDialogItemClickListener() {

            @Override
            public void onItemClick(int position, String choiceStr) {

                ((ButtonItemBox) v).setText(choiceStr);
            }
        });
        mEventIncidentSizeDialog.show(date);
    }

    /**
     * A new list is built from the string array resource on each call.
     */
    private List<String> getIncidentSizeData() {

        List<String> list = new ArrayList<String>();
        String[] data = mContext.getResources().getStringArray(R.array.sentiments_log_work_type);
        Collections.addAll(list, data);
        return list;
    }

    /**
     * 每次重新显示的时候是否需要重新初始化界面
     */
    protected boolean initWhileShow() {
        return false;
    }

    protected abstract void onConfirm(Map<String, String> map);

    private void onCancel() {

    }

    /**
     * 对话框初始化完成
     */
    private void onDialogInitialized() {

    }

    /**
     * Names the configuration that show passes to the controller's applyConfig.
     */
    protected abstract String getConfigName();
}
