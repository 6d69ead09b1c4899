package com.aldelin.ecommunity.plugin.home.views;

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
 * Pop-up list of several phone numbers of one hotline; tapping a number closes the list and hands
 * the number to {@link #onItemSelected(String)}. "取消" or a tap outside only closes it.
 */
public abstract class MutiPhonePop extends PopupWindow {

    public MutiPhonePop(Context context, final String[] phones) {
        super(context);
        View root = LayoutInflater.from(context).inflate(R.layout.home_pop_muti_phone, null);
        ListView listView = (ListView) root.findViewById(R.id.home_lv_pop_phones);
        listView.setAdapter(new ArrayAdapter<String>(context, R.layout.home_pop_list_item,
                R.id.home_tv_pop_item, phones));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                onItemSelected(phones[position]);
            }
        });
        TextView cancel = (TextView) root.findViewById(R.id.home_tv_pop_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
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
     * Shows the list in the middle of the window the given view belongs to.
     */
    public void show(View parent) {
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    /**
     * The number the user picked.
     */
    protected abstract void onItemSelected(String item);
}
