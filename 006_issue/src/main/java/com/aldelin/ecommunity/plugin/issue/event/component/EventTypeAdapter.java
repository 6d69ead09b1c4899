/*
 * List adapter for issue types that works in one of two modes, set by setIfSmallType. In big-type
 * mode each row gets an arrow, except the "全部" row, and the title of the selected big type is
 * coloured primary. In small-type mode each row stores the current big-type id and shows a tick on
 * the selected small type. The setters only store values, so the caller must refresh the list
 * afterwards. Each row also keeps the type id and a category flag in text views.
 */
package com.aldelin.ecommunity.plugin.issue.event.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldelin.ecommunity.plugin.issue.R;
import com.aldelin.mobile.library.entity.issue.MobileIssueTypeVo;

import java.util.List;

public class EventTypeAdapter extends BaseAdapter {
  private LayoutInflater mInflater;
  private List<MobileIssueTypeVo> dataList;
  private int layoutId;
  public Context context;
  private boolean ifSmallType = false;
  /**
   * Both start at 0L, so no row matches until a setter runs. They must not be set to null, because
   * getView calls equals on them.
   */
  private Long currentBigTypeId = 0L;
  private Long currentSmallType = 0L;

  public EventTypeAdapter(Context context) {
    mInflater = LayoutInflater.from(context);
    layoutId = R.layout.event_list_item_spinner_type;
    this.context = context;
  }

  @Override
  public int getCount() {
    // A null list counts as empty.
    return dataList == null ? 0 : dataList.size();
  }

  @Override
  public Object getItem(int position) {
    return dataList == null ? null : dataList.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder = null;
    // Recycled rows reuse their ViewHolder, so every field below has to be set again on each call.
    if (convertView == null) {
      holder = new ViewHolder();
      convertView = mInflater.inflate(layoutId, null);
      holder.line = (LinearLayout) convertView.findViewById(R.id.line1);
      holder.title = (TextView) convertView.findViewById(R.id.name);
      holder.typeId = (TextView) convertView.findViewById(R.id.id);
      holder.bigTypeId = (TextView) convertView.findViewById(R.id.bigTypeId);
      holder.ifSelfTypeText = (TextView)convertView.findViewById(R.id.ifSelfTypeText);
      holder.imageGo = (ImageView) convertView.findViewById(R.id.image_go);
      convertView.setTag(holder);
    } else
      holder = (ViewHolder) convertView.getTag();
    MobileIssueTypeVo vo = dataList.get(position);
    // A null entry or null content leaves the recycled row's old text and icon in place.
    if (vo != null && vo.getContent() != null) {
      holder.title.setText(vo.getContent());
      holder.typeId.setText(String.valueOf(vo.getId()));
      String CATEGORY_NORMAL = MobileIssueTypeVo.CATEGORY_NORMAL;
      // Only CATEGORY_SELF shows event_flag_false. CATEGORY_NORMAL, null and any other category
      // all show event_flag_true.
      if(vo.getCategory()!=null&&CATEGORY_NORMAL.equals(vo.getCategory())){
      	holder.ifSelfTypeText.setText(R.string.event_flag_true);
      }else if(vo.getCategory()!=null&&MobileIssueTypeVo.CATEGORY_SELF.equals(vo.getCategory())){
      	holder.ifSelfTypeText.setText(R.string.event_flag_false);
      }else{
      	holder.ifSelfTypeText.setText(R.string.event_flag_true);
      }
      if (ifSmallType) {
        holder.bigTypeId.setText(String.valueOf(currentBigTypeId));
        if (currentSmallType.equals(vo.getId())) {
          holder.imageGo.setImageResource(R.drawable.event_list_tick_iv_bg);
        } else {
          // Resource 0 clears the image so a recycled row does not keep another row's tick.
          holder.imageGo.setImageResource(0);
        }
      } else {
        if("全部".equals(vo.getContent())){
          holder.imageGo.setImageResource(0);
        } else {
          holder.imageGo.setImageResource(R.drawable.event_list_more_iv_bg);
        }
        if(currentBigTypeId.equals(vo.getId())){
          // Both colours are set explicitly because a recycled view may still have the highlight.
          holder.title.setTextColor(context.getResources().getColor(R.color.primary));
        } else {
          holder.title.setTextColor(context.getResources().getColor(R.color.text_black));
        }
      }
    }

    return convertView;
  }

  /**
   * Keeps the looked-up child views so findViewById runs only when a row is inflated.
   */
  public final class ViewHolder {
    public LinearLayout line;
    public TextView title;
    TextView typeId;
    public TextView bigTypeId;
    public TextView ifSelfTypeText;
    ImageView imageGo;
  }

  public void setDataList(List<MobileIssueTypeVo> dataList) {
    this.dataList = dataList;
  }

  public void setIfSmallType(boolean ifSmallType) {
    this.ifSmallType = ifSmallType;
  }

  public void setCurrentBigTypeId(Long currentBigTypeId) {
    this.currentBigTypeId = currentBigTypeId;
  }

  public void setCurrentSmallType(Long currentSmallType) {
    this.currentSmallType = currentSmallType;
  }
}
