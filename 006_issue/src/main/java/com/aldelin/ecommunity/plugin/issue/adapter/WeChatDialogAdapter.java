/*
 * Binds a list of chat items to two row layouts: incoming messages on the left with a checkbox,
 * read/accepted markers and an optional image, and replies on the right with text and an optional
 * image. The adapter keeps the caller's list and a map from inbox id to checked state, which the
 * checkbox listeners write and the selection queries read. Rows are recycled per view type, so
 * every bind resets each view's visibility and state from the item. Tapping an incoming image
 * looks up the item by the row position stored on the view and passes its resolved URL to the
 * image dialog.
 */
package com.aldelin.ecommunity.plugin.issue.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.aldelin.appcloud.lib.common.internet.URLManager;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.ecommunity.plugin.issue.R;
import com.aldelin.ecommunity.plugin.issue.dialog.ShowChatImageDialog;
import com.aldelin.ecommunity.plugin.issue.entity.trans.ChatItem;
import com.aldelin.ecommunity.plugin.issue.wechat.entity.ChatAttachment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class WeChatDialogAdapter extends BaseAdapter {
	private LayoutInflater layoutInf;
	private DisplayImageOptions options;
	private ArrayList<ChatItem> chatItems = new ArrayList<ChatItem>();
	/**
	 * Checked state keyed by inbox id, so a row's selection survives view recycling; entries are
	 * only removed by clear().
	 */
	private HashMap<String, Boolean> itemCheckMap ;
	
	/**
	 * View type ids; they must stay in the range 0..getViewTypeCount()-1 for the list's recycler.
	 */
	private static final int LEFT = 0 ;
	private static final int RIGHT = 1 ;
	
	private ShowChatImageDialog showImageDialog;
	
	@Override
	public int getItemViewType(int position) {
		// A reply gets RIGHT, so a recycled convertView passed to getView always comes from a row
		// of the same type.
		return chatItems.get(position).isReply() ? RIGHT : LEFT;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType can return (LEFT and RIGHT).
		return 2;
	}

	@Override
	public int getCount() {
		return chatItems.size();
	}

	/**
	 * True as soon as one checked item already has an issue id, i.e. a selected message has
	 * already been accepted.
	 */
	public boolean containAcceptIssue(){
		boolean contained = false ;
		for(ChatItem chatItem:chatItems){
			// containsKey is checked first so get() never returns null into the boolean unboxing.
			if(itemCheckMap.containsKey(chatItem.getInboxId()) && itemCheckMap.get(chatItem.getInboxId()) && !TextUtils.isEmpty(chatItem.getIssueId())){
				contained = true ; 
				break;
			}
		}
		return contained ;
	}
	
	/**
	 * Joins the selected inbox ids with commas, e.g. selected "a" and "b" give "a,b"; order
	 * follows HashMap iteration and no selection gives an empty string.
	 */
	public String getSelectItemInboxIdsStr(){
		StringBuilder strBuilder = new StringBuilder();
		for(String inboxId:getSelectItems()){
			if(strBuilder.toString().length()>0){
				strBuilder.append(",").append(inboxId);
			}else{
				strBuilder.append(inboxId);
			}
		}
		return strBuilder.toString() ;
	}
	
	/**
	 * Collects keys whose stored value is true; unchecked entries stay in the map but are skipped.
	 */
	public ArrayList<String> getSelectItems(){
		ArrayList<String> selectedItemIds = new ArrayList<String>();
		Iterator<String> iter = itemCheckMap.keySet().iterator();
		while(iter.hasNext()){
			String itemId = iter.next();
			if(itemCheckMap.get(itemId)){
				selectedItemIds.add(itemId);
			}
		}
		return selectedItemIds ;
	}
	
	/**
	 * Shared setup for the public constructor; the chat list is supplied separately.
	 */
	private WeChatDialogAdapter(Context context){
		
		showImageDialog = new ShowChatImageDialog(context);
		
		itemCheckMap = new HashMap<String,Boolean>();
		layoutInf = LayoutInflater.from(context);
		// Image options: placeholder while loading, failure drawable for empty or failed URLs,
		// rounded corners of radius 10, memory and disk caching, and RGB_565 to use less memory
		// per pixel than ARGB_8888.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.wechat_loading_iv_bg) 
		.showImageForEmptyUri(R.drawable.wechat_loading_fail_iv_bg)
		.showImageOnFail(R.drawable.wechat_loading_fail_iv_bg) 
		.displayer(new RoundedBitmapDisplayer(10))
		.cacheInMemory(true) 
		.cacheOnDisk(true) 
		.considerExifParams(true) 
		.bitmapConfig(Bitmap.Config.RGB_565)  
		.build();
	}

	/**
	 * Keeps the caller's list reference, so later changes to that list show after
	 * notifyDataSetChanged().
	 */
	public WeChatDialogAdapter(Context context , ArrayList<ChatItem> chatItems) {
		this(context);
		this.chatItems = chatItems ;
	}

	/**
	 * Only resets selections; the chat items themselves stay.
	 */
	public void clear(){
		itemCheckMap.clear();
		this.notifyDataSetChanged();
	}
	
	@Override
	public Object getItem(int position) {
		return chatItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		// Views and their holders are built only for fresh rows; recycled rows reuse the holder
		// stored in the view's tag.
		if (convertView == null) {
			if (type == LEFT) {
				convertView = layoutInf.inflate(R.layout.wechat_dialog_left, parent, false);
				LeftViewHolder leftHolder = new LeftViewHolder();
				leftHolder.checkbox_deal = (CheckBox)convertView.findViewById(R.id.checkbox_deal);
				leftHolder.imv_unread_idot = (ImageView)convertView.findViewById(R.id.imv_unread_idot);
				leftHolder.imgv_headicon = (ImageView)convertView.findViewById(R.id.imgv_headicon);
				leftHolder.imgv_recive_image = (ImageView)convertView.findViewById(R.id.imgv_recive_image);
				leftHolder.tv_createTime = (TextView)convertView.findViewById(R.id.tv_createTime);
				leftHolder.tv_deal_state = (TextView)convertView.findViewById(R.id.tv_deal_state);
				leftHolder.tv_dialog_content = (TextView) convertView.findViewById(R.id.tv_dialog_content);
				// Attached once per inflated checkbox; it reads the checkbox's tag at change time,
				// so it always records under the inbox id of the row currently bound.
				leftHolder.checkbox_deal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Changes fired before the checkbox has been given an inbox id are not
						// recorded.
						if(buttonView.getTag()!=null){
							itemCheckMap.put(buttonView.getTag()+"", isChecked) ;
						}
					}
				});
				convertView.setTag(leftHolder);
			} else {
				convertView = layoutInf.inflate(R.layout.wechat_dialog_right, parent, false);
				RightViewHolder rightHolder = new RightViewHolder();
				rightHolder.imgv_myheadIconl = (ImageView)convertView.findViewById(R.id.imgv_myheadIcon);
				rightHolder.tv_dialog_content = (TextView) convertView.findViewById(R.id.tv_dialog_content);
				rightHolder.imgv_send_image = (ImageView)convertView.findViewById(R.id.imgv_send_image);
				convertView.setTag(rightHolder);
			}
		}
		//只有左边有多选框复选框
		ChatItem chatItem = (ChatItem) getItem(position);
		if (getItemViewType(position) == LEFT) {
			LeftViewHolder leftHolder = (LeftViewHolder) convertView.getTag();
			
			// The tag must be set before setChecked below, otherwise the listener would write this
			// row's state under the previous row's inbox id.
			leftHolder.checkbox_deal.setTag(chatItem.getInboxId());
			if(itemCheckMap.containsKey(chatItem.getInboxId()) && itemCheckMap.get(chatItem.getInboxId())){
				leftHolder.checkbox_deal.setChecked(true);
			}else{
				leftHolder.checkbox_deal.setChecked(false);
			}
			
			// A non-empty issue id marks the message as accepted and shows the accepted label.
			if(TextUtils.isEmpty(chatItem.getIssueId())){
				leftHolder.tv_deal_state.setVisibility(View.GONE);
				leftHolder.tv_deal_state.setText("");
			}else{
				leftHolder.tv_deal_state.setVisibility(View.VISIBLE);
				leftHolder.tv_deal_state.setText("已受理");
			}
			
			// Only isRead == 1 hides the unread dot; any other value shows it.
			if(chatItem.getIsRead()==1){
				leftHolder.imv_unread_idot.setVisibility(View.GONE);
			}else{
				leftHolder.imv_unread_idot.setVisibility(View.VISIBLE);
			}
			
			leftHolder.tv_createTime.setText(chatItem.getCreateTime());
			// Items with attachments show an image unless the message type is "voice"; without
			// attachments the text content is shown.
			if(chatItem.getInboxAttachments()!=null&&chatItem.getInboxAttachments().size()>0){
				if(!chatItem.getMsgType().equals("voice")){
					leftHolder.tv_dialog_content.setVisibility(View.GONE);
					leftHolder.imgv_recive_image.setVisibility(View.VISIBLE);
					String  path = chatItem.getInboxAttachments().get(0).getFileActualUrl();
					// Images show only for paths containing "jpg"; other attachment types hide
					// the image view.
					if(!TextUtils.isEmpty(path)&&path.contains("jpg")){
						String imageUrl = URLManager.getRealUrl(path);
						Logger.v("position: " + imageUrl);
						Uri imageUri = Uri.parse(imageUrl);
						ImageLoader.getInstance().displayImage(imageUri.toString(), leftHolder.imgv_recive_image, options);
						// Position is stored on the view so the click handler finds the item bound
						// at click time.
						leftHolder.imgv_recive_image.setTag(position);
						leftHolder.imgv_recive_image.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								// Re-reads the first attachment from the current item rather than
								// reusing the URL captured at bind time.
								ChatItem chatItem = (ChatItem)getItem((Integer)view.getTag());
								
								String imageUrl = URLManager.getRealUrl(chatItem.getInboxAttachments().get(0).getFileActualUrl());
								
								Logger.v("image_show_"+position + "__" + imageUrl );
								
								showImageDialog.setUrl(imageUrl);
							}

						});
					}else{
						leftHolder.imgv_recive_image.setVisibility(View.GONE);
					}
				}else{
					leftHolder.tv_dialog_content.setVisibility(View.VISIBLE);
					leftHolder.tv_dialog_content.setText(chatItem.getContent());
					leftHolder.imgv_recive_image.setVisibility(View.GONE);
				}
			}else{
				leftHolder.tv_dialog_content.setVisibility(View.VISIBLE);
				leftHolder.tv_dialog_content.setText(chatItem.getContent());
				leftHolder.imgv_recive_image.setVisibility(View.GONE);
			}	
		} else {
			RightViewHolder rightViewHolder = (RightViewHolder) convertView.getTag();
			if(chatItem.getInboxAttachments()!=null&&chatItem.getInboxAttachments().size()>0){
				String  path = chatItem.getInboxAttachments().get(0).getFileActualUrl();
				 // Replies need ".jpg" in the path; the same test decides the view's visibility
				 // below.
				 if(!TextUtils.isEmpty(path)&&path.contains(".jpg")){
					 Uri imageUri = Uri.parse(URLManager.getRealUrl(path));
					 ImageLoader.getInstance().displayImage(imageUri.toString(), rightViewHolder.imgv_send_image, options);
				 }
				 rightViewHolder.imgv_send_image.setVisibility(!TextUtils.isEmpty(path)&&path.contains(".jpg") ? View.VISIBLE : View.GONE);
			}else{
				rightViewHolder.imgv_send_image.setVisibility(View.GONE);
			}
			rightViewHolder.tv_dialog_content.setText(chatItem.getContent());
		}
		return convertView;
	}

	/**
	 * Reply rows hold the sender icon and the sent image; tv_deal_state is not assigned in
	 * getView.
	 */
	protected class RightViewHolder extends ViewHolder{
		ImageView imgv_myheadIconl;
		ImageView imgv_send_image;
		
		TextView tv_deal_state ;
	}


	/**
	 * Incoming rows add the selection checkbox, time, accepted label and unread dot.
	 */
	protected class LeftViewHolder extends ViewHolder{
		CheckBox checkbox_deal ;
		ImageView imgv_headicon;
		ImageView imgv_recive_image;
		TextView tv_createTime ;
		TextView tv_deal_state ;
		
		ImageView imv_unread_idot;
	}

	public class ViewHolder {
		public TextView tv_dialog_content;
	}
}
