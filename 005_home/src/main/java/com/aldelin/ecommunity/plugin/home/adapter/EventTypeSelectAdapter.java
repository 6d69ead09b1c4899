/*
 * Renders MobileIssueTypeVo entries as checkable text rows using the same row layout as the status
 * selector, with each row showing the entry's getContent text. getView stores a ViewHolder in the
 * row's tag, so recycled rows skip the findViewById call.
 */
package com.aldelin.ecommunity.plugin.home.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.view.View;
import android.view.ViewGroup;

import com.aldelin.appcloud.host.lib.common.view.widget.ArrayListAdapter;
import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.mobile.library.entity.issue.MobileIssueTypeVo;

/**
 * 事件上报类型适配器
 */
public class EventTypeSelectAdapter extends ArrayListAdapter<MobileIssueTypeVo> {

    public EventTypeSelectAdapter(Activity context) {
        super(context);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A row is inflated both on a fresh call and for a recycled row that lacks a holder tag;
        // the cast in the else branch relies on every tagged row having been tagged here.
        if (view == null || view.getTag() == null) {
            view = mContext.getLayoutInflater().inflate(
                    R.layout.home_layout_simple_check_text, null);
            holder = new ViewHolder();
            holder.textView = (AppCompatCheckedTextView) view.findViewById(R.id.tv_title);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        MobileIssueTypeVo mobileIssueTypeVo = mList.get(i);
        // Null entries are skipped, so such a row keeps whatever text it had from its previous
        // use.
        if (mobileIssueTypeVo != null) {
            holder.textView.setText(mobileIssueTypeVo.getContent());
        }
        return view;
    }

    class ViewHolder {
        AppCompatCheckedTextView textView;
    }
}
