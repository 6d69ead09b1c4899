/*
 * Renders a list of issue types as rows of a selection list, in one of two modes chosen by
 * ifSmallType. Each row is inflated from layoutId once, and its subviews are cached in a
 * ViewHolder kept as the view's tag, so recycled rows skip the lookups. Besides the visible name,
 * every row holds hidden data in text views: the type id, the parent id in sub-type mode, and a
 * "true"/"false" flag that click handlers read back from the row. currentBigTypeId and
 * currentSmallType pick the highlighted or ticked row and must be set before the list is drawn.
 */
package com.aldelin.patrol.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldelin.mobile.library.entity.issue.MobileIssueTypeVo;
import com.aldelin.patrol.R;

import java.util.List;

public class EventTypeAdapter extends BaseAdapter {
    /**
     * The fields are public, so callers can change data and mode directly; nothing here calls
     * notifyDataSetChanged after such a change.
     */
    public List<MobileIssueTypeVo> dataList;
    public boolean ifSmallType = false;
    /**
     * Both selection ids are compared with equals against each row's id, so the starting value 0L
     * marks only a row whose id is also 0.
     */
    public Long currentBigTypeId = 0L;
    private Long currentSmallType = 0L;
    public Context context;
    private LayoutInflater mInflater;
    public int layoutId;

    /**
     * With this constructor dataList stays null and getCount reports zero rows until setDataList
     * is called.
     */
    public EventTypeAdapter(Context context) {
        this.mInflater =LayoutInflater.from(context);
        this.context = context;
        layoutId = R.layout.event_spinner_type_item;
    }

    public EventTypeAdapter(Context context,List<MobileIssueTypeVo> dataList) {
        this.mInflater =LayoutInflater.from(context);
        this.context = context;
        this.dataList = dataList;
        layoutId = R.layout.event_spinner_type_item;
    }

    public EventTypeAdapter(Context context,List<MobileIssueTypeVo> dataList,int layoutId) {
        this.mInflater =LayoutInflater.from(context);
        this.context = context;
        this.dataList = dataList;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return null == dataList ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null when no list is set, but an out-of-range position still throws from
        // List.get.
        return null == dataList ? null : dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids follow list order and change when the list is
        // replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder=new ViewHolder();
            // Inflating with a null parent drops the layout params of the row's root view; the
            // layout must contain every id looked up below.
            convertView = mInflater.inflate(layoutId, null);
            holder.line = (LinearLayout) convertView.findViewById(R.id.line1);
            holder.title = (TextView)convertView.findViewById(R.id.name);
            holder.typeId = (TextView)convertView.findViewById(R.id.id);
            holder.bigTypeId = (TextView)convertView.findViewById(R.id.bigTypeId);
            holder.ifSelfTypeText = (TextView)convertView.findViewById(R.id.ifSelfTypeText);
            holder. imageGo = (ImageView) convertView.findViewById(R.id.image_go);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // dataList is used without a null check here, which holds whenever getCount has reported
        // at least one row.
        MobileIssueTypeVo type = dataList.get(position);
        if (type == null || type.getContent() == null) {

        } else {
            holder.title.setText(type.getContent());

            // getId must be non-null here or toString throws.
            holder.typeId.setText(type.getId().toString());
            // Flag derivation: CATEGORY_NORMAL gives "true", CATEGORY_SELF gives "false", and a
            // null or any other category gives "true", so "false" appears only for self types.
            String value = MobileIssueTypeVo.CATEGORY_NORMAL;
            if (type.getCategory() != null && value.equals(type.getCategory())) {
                holder.ifSelfTypeText.setText("true");
            } else if (type.getCategory() != null && MobileIssueTypeVo.CATEGORY_SELF.equals(type.getCategory())){
                holder.ifSelfTypeText.setText("false");
            }else{
                holder.ifSelfTypeText.setText("true");
            }
        }

        if (type == null) {
            return convertView;
        }
        // In sub-type mode each row records the current parent id and shows a tick only where its
        // id equals currentSmallType; resource 0 clears the image so a recycled row does not keep
        // an old tick.
        if (ifSmallType) {
            holder.bigTypeId.setText(currentBigTypeId.toString());
            if (currentSmallType.equals(type.getId())) {
                holder.imageGo.setImageResource(R.drawable.list_tick);
            } else {
                holder.imageGo.setImageResource(0);
            }
        }else {
            // In top-level mode the row whose content equals this literal (the same one used for
            // the all entry in EventTypesPop) shows no image, while every other row shows the
            // "more" arrow.
            if ("全部".equals(type.getContent()))
            {
                holder.imageGo.setImageResource(0);
            }else {
                holder.imageGo.setImageResource(R.drawable.list_more);
            }
            // The title colour is set on both branches, so a recycled row never keeps the
            // highlight colour of its previous position.
            if (currentBigTypeId.equals(type.getId())) {
                holder.title.setTextColor(context.getResources().getColor(R.color.primary));
            } else {
                holder.title.setTextColor(context.getResources().getColor(R.color.text_black));
            }
        }
        return convertView;
    }

    public List<MobileIssueTypeVo> getDataList() {
        return dataList;
    }

    public void setDataList(List<MobileIssueTypeVo> dataList) {
        this.dataList = dataList;
    }

    public boolean isIfSmallType() {
        return ifSmallType;
    }

    public void setIfSmallType(boolean ifSmallType) {
        this.ifSmallType = ifSmallType;
    }

    public Long getCurrentBigTypeId() {
        return currentBigTypeId;
    }

    public void setCurrentBigTypeId(Long currentBigTypeId) {
        this.currentBigTypeId = currentBigTypeId;
    }

    public Long getCurrentSmallType() {
        return currentSmallType;
    }

    public void setCurrentSmallType(Long currentSmallType) {
        this.currentSmallType = currentSmallType;
    }

    /**
     * Caches the six views found at inflation so that getView looks them up only once per row
     * view.
     */
    public final class ViewHolder{
        public TextView title;
        public TextView typeId;
        public TextView bigTypeId;
        public ImageView imageGo;
        public TextView ifSelfTypeText;
        public LinearLayout line;

    }
}
