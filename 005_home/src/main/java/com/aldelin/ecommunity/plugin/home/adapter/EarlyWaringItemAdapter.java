/*
 * Supplies rows and data to a NewsVertialScrollView. It holds a list of PlatformMessage items,
 * inflates one row layout each time a row is requested, and binds an item's title into a row.
 * Clicks on any bound row go to the single OnNewItemClick listener set on the adapter, and that
 * listener is not told which item was clicked.
 */
package com.aldelin.ecommunity.plugin.home.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.message.PlatformMessage;
import com.aldelin.ecommunity.plugin.home.views.NewsVertialScrollView;

import java.util.List;

public class EarlyWaringItemAdapter {
    private List mDatas;
    private NewsVertialScrollView.OnNewItemClick onNewItemClick;

    /**
     * Throws a RuntimeException for a null or empty list, so a constructed adapter always holds at
     * least one item.
     */
    public EarlyWaringItemAdapter(List datas) {
        this.mDatas = datas;
        if (mDatas == null || mDatas.isEmpty())
            throw new RuntimeException("nothing to show");
    }

    public void setOnNewItemClick(NewsVertialScrollView.OnNewItemClick onNewItemClick) {
        this.onNewItemClick = onNewItemClick;
    }

    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Casts the raw list element, so a list that holds anything other than PlatformMessage fails
     * here with a ClassCastException.
     */
    public PlatformMessage getItem(int position) {
        return (PlatformMessage) mDatas.get(position);
    }

    @SuppressLint("InflateParams")
    public View getView(NewsVertialScrollView parent) {
        View root = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.home_earlywaring_list_item, null);
        return root;
    }

    public void setItem(View view, PlatformMessage data) {
        TextView tv = (TextView) view.findViewById(R.id.tv_earlywaring_title);
        tv.setText(data.getTitle());
        // The listener reads onNewItemClick when the click happens, so a listener set after
        // binding still receives it; with no listener set, the click is ignored.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onNewItemClick != null) {
                    onNewItemClick.onClick();
                }
            }
        });
    }

}
