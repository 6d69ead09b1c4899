package com.aldelin.ecommunity.plugin.home.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldelin.ecommunity.plugin.home.R;

/**
 * Pop-up choice of the video call type (the items of the home_video_call_types array); the chosen
 * position and text go to {@link #onAnyItemClick(int, String)}.
 */
public abstract class VideoTypePop extends PopupWindow {
    private Context mContext;

    public VideoTypePop(Context context) {
        super(context);
        mContext = context;
        final String[] types = context.getResources().getStringArray(R.array.home_video_call_types);
        View root = LayoutInflater.from(context).inflate(R.layout.home_pop_muti_phone, null);
        ((TextView) root.findViewById(R.id.home_tv_pop_title)).setText(R.string.home_video_type_title);
        ListView listView = (ListView) root.findViewById(R.id.home_lv_pop_phones);
        listView.setAdapter(new ArrayAdapter<String>(context, R.layout.home_pop_list_item,
                R.id.home_tv_pop_item, types));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                onAnyItemClick(position, types[position]);
            }
        });
        root.findViewById(R.id.home_tv_pop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(root);
        setWidth(context.getResources().getDisplayMetrics().widthPixels * 4 / 5);
        setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /**
     * Shows the choice in the middle of the window of the given view, or of the activity the pop
     * was made with when there is no view.
     */
    public void show(View anchor) {
        View parent = anchor;
        if (parent == null && mContext instanceof Activity) {
            parent = ((Activity) mContext).getWindow().getDecorView();
        }
        if (parent != null) {
            showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
    }

    protected abstract void onAnyItemClick(int position, String item);
}
