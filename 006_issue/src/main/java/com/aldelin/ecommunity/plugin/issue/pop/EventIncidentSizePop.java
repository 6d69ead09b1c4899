/*
 * Shows a list of strings in a popup selector and reports either one picked position or a set of
 * positions. The constructor inflates the layout, attaches an inner adapter that reads the data
 * field and the selection list mi, and builds the popup. setData must supply the strings before
 * show. In single mode a row tap calls the abstract onItemClick at once. In multi mode taps toggle
 * positions in mi, and the confirm button, shown only then, hands mi to onMutiItemsClick.
 */
package com.aldelin.ecommunity.plugin.issue.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.aldelin.appcloud.lib.common.config.GlobalVariable;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginInnerUtils;
import com.aldelin.appcloud.plugin.lib.common.utils.PopWindowSelectorUtils;
import com.aldelin.appcloud.plugin.lib.common.view.widget.SelectorPopupWindow;
import com.aldelin.ecommunity.plugin.issue.R;
import com.aldelin.mobile.library.util.MyUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class EventIncidentSizePop implements View.OnClickListener{


    private SelectorPopupWindow popWindow;
    private boolean mutiChoose;
    private MyAdapter mAdapter;
    private ListView mListView;
    private List<String> data;
    private TextView mTitle;
    /**
     * Positions currently marked as selected, kept in tap order. The adapter colors these rows
     * with the primary color.
     */
    private List<Integer> mi = new ArrayList<Integer>();
    private Context mContext;

    protected EventIncidentSizePop(Context c, String title, boolean mutiChoose) {
        mContext = c;
        this.mutiChoose = mutiChoose;
        View mRootView = LayoutInflater.from(c).inflate(R.layout.event_popupwindow_spinnerwindow,null);
        mListView = (ListView) mRootView.findViewById(R.id.listView);

        mTitle = (TextView) mRootView.findViewById(R.id.title);
        // The given title fills the event_choose_plus format string. setTitle later replaces the
        // whole text without that format.
        mTitle.setText(String.format(PluginInnerUtils.getString(R.string.event_choose_plus),title));
        TextView confirm = (TextView) mRootView.findViewById(R.id.confirm);
        // The confirm button is the only way multi-mode selections reach onMutiItemsClick, so it
        // is hidden in single mode.
        if (mutiChoose) {
            confirm.setVisibility(View.VISIBLE);
        } else {
            confirm.setVisibility(View.GONE);
        }
        confirm.setOnClickListener(this);
        mAdapter = new MyAdapter();

        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mutiChoose) {
                    if(mi.contains(position)){
                        // Integer.valueOf makes this call remove(Object), so the position value
                        // itself is removed. A plain int would call remove(int index) and drop
                        // whatever entry sits at that index.
                        boolean remove = mi.remove(Integer.valueOf(position));
                        if(!remove){
                            Logger.d("remove failed");
                        }
                    } else {
                        mi.add(position);
                    }
                }
                // Redrawing in both modes keeps row colors in step with mi. In single mode taps
                // leave mi unchanged, so colors there come only from refreshSelect.
                mAdapter.notifyDataSetChanged();
                if (!mutiChoose) {
                    EventIncidentSizePop.this.onItemClick(position);
                }

            }
        });

        popWindow = PopWindowSelectorUtils.popHandleTypeSelector(c, mRootView);
    }

    public void setData(List<String> data) {
        this.data = data;
        mAdapter.notifyDataSetChanged();
    }

    public void show(View parent, int gravity, int a, int b) {
        if (popWindow != null) {
            // The list is capped at 60% of screen height. For example, SCREEN_HEIGHT 1920 gives
            // 1152 px, so a list measuring 1500 px is set to 1152 px and scrolls, while a shorter
            // list keeps its measured height.
            int height = (int) (GlobalVariable.SCREEN_HEIGHT * 0.6);
            int viewHeight = PopWindowSelectorUtils
                    .getTotalHeightofListView(mListView);
            if (viewHeight > height) {
                MyUtils.setViewHeight2(mListView, height);
            }
            popWindow.showAtLocation(parent, gravity, a, b);
        }
    }

    public void disMiss() {
        if (popWindow != null) {
            popWindow.dismiss();
        }
    }

    public abstract void onItemClick(int position);

    public void setTitle(String title){
        if (mTitle != null){
            mTitle.setText(title);
        }
    }

    public String getTitle(){
        String title = "";
        if (mTitle != null){
            // Appending to "" turns the CharSequence into a String and yields "" when there is no
            // title view.
            title = title + mTitle.getText();
        }
        return title;
    }

    public void refreshSelect(List<Integer> i){
        if(i != null){
            // Copying keeps the caller's list and later taps from changing each other, and null
            // clears the selection. Nothing is redrawn here, so call refresh afterwards.
            mi = new ArrayList<Integer>(i);
        }else{
            mi = new ArrayList<Integer>();
        }
    }

    public void refresh(){
        if(mAdapter != null){
            mAdapter.notifyDataSetChanged();
        }
    }

    private class MyAdapter extends BaseAdapter {
        public int getCount() {
            // With no data set, the list shows no rows.
            return data == null ? 0 : data.size();
        }

        public String getItem(int position) {
            return data == null ? null : data.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.event_list_item_spinner_type, parent, false);

                // The arrow is hidden only when a row view is first inflated. Recycled views
                // already have it hidden.
                convertView.findViewById(R.id.image_go).setVisibility(View.GONE);
            }
            TextView textView = (TextView)convertView.findViewById(R.id.name);
            textView.setText(getItem(position));
            // The color is set on every bind because a recycled row may still carry the previous
            // row's color.
            if(mi.contains(position)){
                textView.setTextColor(mContext.getResources().getColor(R.color.primary));
            } else {
                textView.setTextColor(mContext.getResources().getColor(R.color.text_black));
            }

            // Tagging the row with its string lets code holding only the view read the item text.
            convertView.setTag(getItem(position));
            return convertView;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm) {
            // This passes the live mi list, so the receiver sees later taps change it until
            // refreshSelect swaps in a new list.
            onMutiItemsClick(mi);
        }
    }

    public abstract void onMutiItemsClick(List<Integer> items);

}
