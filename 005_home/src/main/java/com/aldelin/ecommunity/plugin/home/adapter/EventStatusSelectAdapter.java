/*
 * Renders a list of PropertyDict entries as single checkable text rows, each showing the entry's
 * display name. getView reuses a recycled row when it carries a ViewHolder tag and inflates a new
 * row otherwise, so the view lookup happens only once per row.
 */
package com.aldelin.ecommunity.plugin.home.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.view.View;
import android.view.ViewGroup;

import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;
import com.aldelin.appcloud.host.lib.common.view.widget.ArrayListAdapter;
import com.aldelin.ecommunity.plugin.home.R;

/**
 * 事件状态选择适配器
 */
public class EventStatusSelectAdapter extends ArrayListAdapter<PropertyDict> {

    public EventStatusSelectAdapter(Activity context) {
        super(context);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A recycled view without a tag is handled like no view at all, because there is no holder
        // to read from it.
        if (view == null || view.getTag() == null) {
            view = mContext.getLayoutInflater().inflate(
                    R.layout.home_layout_simple_check_text, null);
            holder = new ViewHolder();
            holder.textView = (AppCompatCheckedTextView) view.findViewById(R.id.tv_title);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        PropertyDict propertyDict = mList.get(i);
        // A null entry leaves the row's text unchanged, so a recycled row keeps the text of the
        // item it showed before.
        if (propertyDict != null) {
            holder.textView.setText(propertyDict.getDisplayName());
        }
        return view;
    }

    class ViewHolder {
        AppCompatCheckedTextView textView;
    }
}
