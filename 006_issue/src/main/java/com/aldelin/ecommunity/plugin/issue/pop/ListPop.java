/*
 * Shows a fixed array of strings as a single-column list in a popup anchored at the bottom of the
 * parent view. Subclasses implement onAnyItemClick, which receives the tapped string before the
 * popup closes. The window is built lazily on the first show and reused afterwards. Tapping the
 * "none" area also closes it.
 */
package com.aldelin.ecommunity.plugin.issue.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.aldelin.appcloud.host.lib.common.view.widget.ArrayListAdapter;
import com.aldelin.appcloud.plugin.lib.common.view.widget.SelectorPopupWindow;
import com.aldelin.ecommunity.plugin.issue.R;
import com.aldelin.ecommunity.plugin.issue.event.component.ViewHolder;

/*
 * 单列表弹出列表
 *
 */
public abstract class ListPop {

    /**
     * The caller's array itself, indexed directly by list position for both display and click
     * results.
     */
    private String[] overType;

    private SelectorPopupWindow popupWindow;
    private Context mContext;


    protected ListPop(final Context context, String[] strings) {
        mContext = context;
        overType = strings;
    }

    public void show(View parent) {
        // Built only once; later shows reuse the same window and adapter.
        if (popupWindow == null) {
            init();
        }
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.event_popupwindow_listview, null);
        ListView listView = (ListView) view.findViewById(R.id.pop_listView);
        FrameLayout none = (FrameLayout) view.findViewById(R.id.none);
        // The context must be an Activity, or this cast throws on the first show.
        listView.setAdapter(new TextAdapter((Activity) mContext));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The subclass sees the string before the popup is dismissed.
                        onAnyItemClick(overType[position]);
                        popupWindow.dismiss();
                    }
                });

        // Semi-transparent black, with alpha 0x80 of 0xFF.
        ColorDrawable dw1 = new ColorDrawable(0x80000000);
        popupWindow = new SelectorPopupWindow(mContext, view);
        none.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setBackgroundDrawable(dw1);
    }
    
    public void dismiss() {
        // dismiss before any show is a no-op, because the window does not exist yet.
        if (popupWindow == null) {
            return;
        }
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    protected abstract void onAnyItemClick(String severityString);

    private class TextAdapter extends ArrayListAdapter<String> {

        TextAdapter(Activity context) {
            super(context);
        }

        @Override
        public int getCount() {
            // An empty array gives an empty list rather than an error.
            return overType.length;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = ViewHolder.get(mContext, view, viewGroup,
                    R.layout.event_list_item_text);
            TextView tv = (TextView) holder.getView(R.id.txt);
            tv.setText(overType[i]);
            return holder.getConvertView();
        }
    }
}
