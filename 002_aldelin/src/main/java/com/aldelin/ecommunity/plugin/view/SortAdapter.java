/*
 * Adapter for the right-hand SortListView rows, each a map holding a display title under mTitleKey
 * and a sort string under mSortKey. Rows whose title equals the selected organization's name are
 * drawn in the primary color and all others in black. The SectionIndexer methods map a row to the
 * character code of its sort string's first character and find the first row that begins with a
 * given character.
 */
package com.aldelin.ecommunity.plugin.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.aldelin.mobile.library.model.Organization;
import com.aldelin.mobile.plugin.library.R;

import java.util.List;
import java.util.Map;

public class SortAdapter extends BaseAdapter implements SectionIndexer {

    /**
     * Held by reference, so changes the caller makes to this list show after notifyDataSetChanged;
     * updateListView replaces it.
     */
    private List<Map<String, String>> list = null;
    private Context mContext;
    private String mTitleKey;
    private String mSortKey;
    private Organization selectedOrg;
    boolean titleColorBlack = false;

    public SortAdapter(Context mContext, List<Map<String, String>> list, String titleKey,
            String sortKey, Organization selectedOrg) {
        this.mContext = mContext;
        this.list = list;
        this.mTitleKey = titleKey;
        this.mSortKey = sortKey;
        this.selectedOrg = selectedOrg;
    }

    /**
     * Changes which title is highlighted and redraws every row.
     */
    public void setSelectedOrg(Organization selectedOrg) {
        this.selectedOrg = selectedOrg;
        notifyDataSetChanged();
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     */
    public void updateListView(List<Map<String, String>> actualData) {
        this.list = actualData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Map<String, String> mContent = list.get(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.view_sortlistview_item,
                    null);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.title);
            viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 根据position获取分类的首字母的Char ascii值
        int section = getSectionForPosition(position);
        // 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            viewHolder.tvLetter.setVisibility(View.GONE);
            viewHolder.tvLetter.setText(mContent.get(mSortKey));
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }

        if (titleColorBlack) {
            viewHolder.tvTitle.setTextColor(0xff000000);
        } else {
            viewHolder.tvTitle.setTextColor(0xffffffff);
        }
        String orgName = list.get(position).get(mTitleKey);
        viewHolder.tvTitle.setText(orgName);

        // Highlighting compares names, so a null selection or an empty title gives black text, and
        // several rows sharing the selected name are all highlighted.
        if (selectedOrg != null && !TextUtils.isEmpty(orgName)
                && orgName.equals(selectedOrg.getOrgName()))
            viewHolder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.primary));
        else
            viewHolder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.text_black));
        return convertView;
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    @Override
    public int getSectionForPosition(int position) {
        // Returns the character code of the sort string's first character; a missing or empty sort
        // value throws.
        return list.get(position).get(mSortKey).charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    @Override
    public int getPositionForSection(int section) {
        // Scans from the top and compares the upper-cased first character with section, so "apple"
        // matches 'A'; it returns -1 when no row matches.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).get(mSortKey);
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    @SuppressWarnings("unused")
    private String getAlpha(String str) {
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    final static class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
    }

    public void settitleColorBlack() {
        titleColorBlack = true;
    }

}
