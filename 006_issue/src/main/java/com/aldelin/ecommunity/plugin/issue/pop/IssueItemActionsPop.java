/*
 * Builds a full-width popup of actions for one issue list item, with modify, delete, cancel and a
 * "DuBan" button, and shows or hides each action for that item and the logged-in user. The modify,
 * delete and DuBan buttons call the optional listener, and every button then calls dismiss.
 * Showing the popup dims the host activity's window to alpha 0.7, and dismissing restores alpha 1.
 * Callers construct it, optionally call enableDuBan and setOnIssueItemActionListener, and then
 * call showAtLocation. setIssueListItem can later recompute modify and delete visibility when the
 * popup is reused.
 */
package com.aldelin.ecommunity.plugin.issue.pop;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.aldelin.ecommunity.plugin.issue.R;
import com.aldelin.ecommunity.plugin.issue.entity.IssueListItem;
import com.aldelin.ecommunity.plugin.issue.util.EventUtils;
import com.aldelin.mobile.library.util.DataCache;

public class IssueItemActionsPop extends PopupWindow{

    /**
     * May stay null; each click handler checks it before calling, so clicks with no listener just
     * dismiss.
     */
    private OnIssueItemActionListener onIssueItemActionListener;
    /**
     * Its window is the one whose alpha and dim flag windowUp changes.
     */
    private Activity activity;
    /**
     * Read by enableEdit; the constructor and setIssueListItem both set it before calling
     * enableEdit.
     */
    private boolean isTodo;
    public Button btn_modify;
    public Button btn_cancel;
    public Button btn_del;
    public Button btn_dub;

    /**
     * Each callback fires from its button's click and always runs before the popup dismisses.
     */
    public interface OnIssueItemActionListener  {
        public void onDelAction();
        public void onModify();
        public void onDuBan();
    }



    /**
     * issueListItem must not be null, because its id and flags are read directly below; only
     * enableEdit guards against null.
     */
    public IssueItemActionsPop(Activity context, IssueListItem issueListItem, boolean isTodo) {
        this.activity = context;
        this.isTodo = isTodo;
        View view = LayoutInflater.from(context).inflate(R.layout.event_popupwindow_action, null);
        this.setBackgroundDrawable(null);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        btn_modify = (Button) view.findViewById(R.id.btn_modify);
        btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        btn_del = (Button) view.findViewById(R.id.btn_del);
        btn_dub = (Button) view.findViewById(R.id.btn_dub);
        // Starts hidden; only enableDuBan can make it visible.
        btn_dub.setVisibility(View.GONE);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btn_dub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onIssueItemActionListener != null) {
                    onIssueItemActionListener.onDuBan();
                }
                dismiss();
            }
        });

        btn_del.setVisibility(View.GONE);
        //如果是未处理事件增量,获取本地事件增量,填报人是当前登录人的才能删除
        if(issueListItem.getIssueId() < 0) {
            btn_del.setVisibility(View.VISIBLE);
            btn_modify.setVisibility(View.GONE);
        } else if(issueListItem.getNotDealAddIssue() && issueListItem.getCreateUser().equals(DataCache.LoginUser.getCurrentUser().getUserName())){
            btn_del.setVisibility(View.VISIBLE);
        } else {
            btn_del.setVisibility(View.GONE);
        }
        btn_del.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(onIssueItemActionListener != null) {
                    onIssueItemActionListener.onDelAction();
                }
                dismiss();
            }
        });

        // Runs after the delete block, so enableEdit alone decides modify visibility for every
        // item, including those with negative ids.
        if (enableEdit(issueListItem)) {
            btn_modify.setVisibility(View.VISIBLE);
        } else {
            btn_modify.setVisibility(View.GONE);
        }

        btn_modify.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(onIssueItemActionListener != null) {
                    onIssueItemActionListener.onModify();
                }
                dismiss();
            }
        });
    }

    private boolean enableEdit(IssueListItem issueListItem) {
        if (isTodo && issueListItem != null) {
            return EventUtils.canEdit(issueListItem.getNotDealAddIssue());
        } else {
            return false;
        }
    }

    /**
     * Shows DuBan only when both rights keys are present and map to true. For example, normalIssue
     * true with redCardIssue false leaves it hidden. It never hides the button, so once shown it
     * stays visible.
     */
    public void enableDuBan(){
        if(DataCache.LoginUser.homeIconRightsMap != null && DataCache.LoginUser.homeIconRightsMap.containsKey("normalIssue")&&
                DataCache.LoginUser.homeIconRightsMap.get("normalIssue").equals(true)&&
                DataCache.LoginUser.homeIconRightsMap.containsKey("redCardIssue")&&
                DataCache.LoginUser.homeIconRightsMap.get("redCardIssue").equals(true)){
            btn_dub.setVisibility(View.VISIBLE);
        }
    }

    public void setOnIssueItemActionListener(OnIssueItemActionListener listener){
        this.onIssueItemActionListener = listener;
    }
    /**
     * Recomputes modify and delete visibility for a reused popup; DuBan visibility is left as it
     * was.
     */
    public void setIssueListItem(IssueListItem issueListItem, boolean isTodo) {
        this.isTodo = isTodo;
        if (enableEdit(issueListItem)) {
            btn_modify.setVisibility(View.VISIBLE);
        } else {
            btn_modify.setVisibility(View.GONE);
        }
        if(issueListItem.getNotDealAddIssue() && issueListItem.getCreateUser().equals(DataCache.LoginUser.getCurrentUser().getUserName())){
            btn_del.setVisibility(View.VISIBLE);
        } else {
            btn_del.setVisibility(View.GONE);
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The window is dimmed before the popup appears.
        windowUp(0.7f);
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void dismiss() {
        // Every button path ends here, so the window is always restored when an action is chosen.
        windowUp(1f);
        super.dismiss();
    }

    /**
     * Alpha 1 clears FLAG_DIM_BEHIND and any other value adds it; setAttributes must run last for
     * either change to take effect.
     */
    private void windowUp(float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        if(alpha == 1f) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(params);
    }
}
