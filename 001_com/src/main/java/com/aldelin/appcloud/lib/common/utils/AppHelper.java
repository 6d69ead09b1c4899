package com.aldelin.appcloud.lib.common.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 杂项工具。
 */
public class AppHelper {

    private AppHelper() {
    }

    /**
     * Whether the leading bytes of a file are a GIF signature ("GIF87a" or "GIF89a"); only the
     * first six bytes are looked at.
     */
    public static boolean isGif(byte[] head) {
        if (head == null || head.length < 6) {
            return false;
        }
        return head[0] == 'G' && head[1] == 'I' && head[2] == 'F' && head[3] == '8'
                && (head[4] == '7' || head[4] == '9') && head[5] == 'a';
    }

    /**
     * Sets the list view's height to the measured height of all its rows and dividers, so it
     * shows every row inside a scrolling parent.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }
}
