package com.aldelin.ecommunity.plugin.issue.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aldelin.appcloud.plugin.lib.common.utils.PopWindowSelectorUtils;
import com.aldelin.appcloud.plugin.lib.common.view.widget.SelectorPopupWindow;
import com.aldelin.ecommunity.plugin.issue.R;

/**
 * Base for a bottom popup that lists the caller's adapter items under a title with a confirm
 * button. The constructor inflates the layout, registers this object as click and item-click
 * listener and builds the popup. Subclasses must supply onItemClick, which this class does not
 * implement, and override confirm to act on the confirm button.
 */
public abstract class BaseListViewPopWindow implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    private SelectorPopupWindow popWindow;

    private TextView title;

    protected BaseListViewPopWindow(Activity activity, BaseAdapter baseAdapter) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.event_popupwindow_spinnerwindow, null);

        title = (TextView) view.findViewById(R.id.title);
        ImageView back = (ImageView) view.findViewById(R.id.back);
        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        ListView listView = (ListView) view.findViewById(R.id.listView);

        confirm.setOnClickListener(this);
        // INVISIBLE rather than GONE keeps the icon's space in the layout.
        back.setVisibility(View.INVISIBLE);
        listView.setAdapter(baseAdapter);
        listView.setOnItemClickListener(this);
        popWindow = PopWindowSelectorUtils.popHandleTypeSelector(activity, view);
    }

    public void setTitle(String title) {
        // A null or empty title leaves the layout's existing text.
        if (!TextUtils.isEmpty(title)) {
            this.title.setText(title);
        }
    }
    public void show(View mCategoryTitle) {
        // The anchor view only supplies the window; the popup sits at the bottom with no offset.
        popWindow.showAtLocation(mCategoryTitle, Gravity.BOTTOM, 0, 0);
    }

    public void disMiss() {
        popWindow.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                confirm();
                break;
            case R.id.back:
                popWindow.dismiss();
                break;
        }
    }

    /**
     * Empty by default, so the confirm button does nothing unless a subclass overrides this.
     */
    protected void confirm() {
    }
}
