package com.aldelin.appcloud.plugin.lib.viewcontrol.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.aldelin.appcloud.host.lib.common.view.widget.IItemBox;
import com.aldelin.appcloud.plugin.lib.common.R;
import com.aldelin.appcloud.plugin.lib.viewcontrol.core.ControllerCore;
import com.aldelin.appcloud.plugin.lib.viewcontrol.model.MultiOptionalInputItem;
import com.aldelin.appcloud.plugin.lib.viewcontrol.view.itembox.ItemBoxBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选对话框：列出多选控件的全部选项（勾选框 + 文字），打开时勾选当前已选的项；
 * 点“确定”后把勾选结果写回数据，并在触发的控件上显示所选文字。
 * 标题取控件的标题（条目控件），没有时用配置中的 key。
 */
public class MultiOptionalDialog extends Dialog {

    private final MultiOptionalInputItem mInputItem;
    private final View mShowView;
    private final boolean[] mChecked;

    public MultiOptionalDialog(Context context, MultiOptionalInputItem inputItem, View showView,
                               ControllerCore.ViewAttribute viewAttribute) {
        super(context);
        mInputItem = inputItem;
        mShowView = showView;
        List<String> texts = inputItem.getSelectTexts();
        mChecked = new boolean[texts.size()];
        for (int i = 0; i < mChecked.length; i++) {
            mChecked[i] = inputItem.isSelected(i);
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View content = LayoutInflater.from(context).inflate(R.layout.dialog_listview, null);
        setContentView(content);

        String title = null;
        if (showView instanceof IItemBox) {
            title = ((IItemBox) showView).getTitle();
        }
        if (TextUtils.isEmpty(title) && viewAttribute != null) {
            title = viewAttribute.key;
        }
        ((TextView) content.findViewById(R.id.title)).setText(title == null ? "" : title);

        ListView listView = (ListView) content.findViewById(R.id.listview);
        listView.setAdapter(new OptionAdapter(texts));

        content.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    private void confirm() {
        List<Integer> selected = new ArrayList<Integer>();
        for (int i = 0; i < mChecked.length; i++) {
            if (mChecked[i]) {
                selected.add(i);
            }
        }
        mInputItem.setSelectedIndexes(selected);
        String text = mInputItem.getDisplayText();
        if (mShowView instanceof ItemBoxBase) {
            ((ItemBoxBase) mShowView).setContent(text);
        } else if (mShowView instanceof TextView) {
            ((TextView) mShowView).setText(text);
        }
        dismiss();
    }

    private class OptionAdapter extends BaseAdapter {
        private final List<String> mTexts;

        OptionAdapter(List<String> texts) {
            mTexts = texts;
        }

        @Override
        public int getCount() {
            return mTexts.size();
        }

        @Override
        public Object getItem(int position) {
            return mTexts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.sw_type_selector_item_layout,
                        parent, false);
            }
            final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.sw_ck_selector_item);
            TextView textView = (TextView) convertView.findViewById(R.id.sw_tv_selector_item);
            textView.setText(mTexts.get(position));
            checkBox.setChecked(mChecked[position]);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mChecked[position] = checkBox.isChecked();
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkBox.toggle();
                    mChecked[position] = checkBox.isChecked();
                }
            });
            return convertView;
        }
    }
}
