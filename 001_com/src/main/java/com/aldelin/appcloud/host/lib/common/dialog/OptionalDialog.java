package com.aldelin.appcloud.host.lib.common.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldelin.appcloud.host.lib.common.R;

import java.util.List;

/**
 * 选项弹出框：在触发的 View 下方弹出选项列表，选中一项后回调其位置并关闭
 */
public class OptionalDialog {

    /**
     * 选项选中回调
     */
    public interface onOptionalItemSelect {
        void getPostion(int position);
    }

    private final Context mContext;
    private PopupWindow mPopupWindow;

    public OptionalDialog(Context context) {
        mContext = context;
    }

    /**
     * @param anchor   弹出框显示在它的下方，宽度与它相同
     * @param items    选项，按 toString() 显示
     * @param listener 选中回调
     */
    public void showPopWindow(View anchor, final List<?> items, final onOptionalItemSelect listener) {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        View content = LayoutInflater.from(mContext).inflate(R.layout.optionaldialog_list, null);
        ListView listView = (ListView) content.findViewById(R.id.op_list);
        listView.setAdapter(new OptionAdapter(items));

        int width = anchor.getWidth() > 0 ? anchor.getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT;
        final PopupWindow popupWindow = new PopupWindow(content, width,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(
                mContext.getResources().getColor(R.color.white)));
        popupWindow.setOutsideTouchable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                if (listener != null) {
                    listener.getPostion(position);
                }
            }
        });
        mPopupWindow = popupWindow;
        popupWindow.showAsDropDown(anchor);
    }

    private class OptionAdapter extends BaseAdapter {
        private final List<?> mItems;

        OptionAdapter(List<?> items) {
            mItems = items;
        }

        @Override
        public int getCount() {
            return mItems == null ? 0 : mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = (TextView) LayoutInflater.from(mContext)
                        .inflate(R.layout.item_optional, parent, false);
            }
            Object item = mItems.get(position);
            textView.setText(item == null ? "" : item.toString());
            return textView;
        }
    }
}
