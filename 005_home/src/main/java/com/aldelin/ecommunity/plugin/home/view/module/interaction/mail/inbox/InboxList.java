/*
 * Supplies the inbox-specific parts of a MailBaseList of PlatformMessage: a row view per message
 * and the Gson type used to parse a GridPage of messages. onCreate also changes the column header
 * text to the sender label.
 */
package com.aldelin.ecommunity.plugin.home.view.module.interaction.mail.inbox;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.aldelin.appcloud.host.lib.common.domain.GridPage;
import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.message.PlatformMessage;
import com.aldelin.ecommunity.plugin.home.view.module.interaction.mail.MailBaseList;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 收件箱列表
 */
public class InboxList extends MailBaseList<PlatformMessage> implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView)findViewById(R.id.tv_mail_send_or_receive)).setText(R.string.home_sender);
	}

	private class ViewHolder {
		TextView title;
		TextView userName;
	}


	@SuppressWarnings("deprecation")
	@SuppressLint("InflateParams")
	@Override
	public View getListItemView(List<PlatformMessage> dataSource,
			int position, View convertView) {

		final PlatformMessage pmt = dataSource.get(position);
		InboxList.ViewHolder viewHolder = new ViewHolder();
		// Each call inflates a new row and never reuses convertView, so a row only turns red when
		// its own message is unread and no red carries over from another row.
		View view = LayoutInflater.from(this).inflate(
				R.layout.home_mail_list_item, null);
		viewHolder.title = (TextView) view.findViewById(R.id.tv_mail_title);
		viewHolder.userName = (TextView) view
				.findViewById(R.id.tv_sender_or_receiver);

		view.setTag(viewHolder);

		// unread mails are highlighted
		if (pmt.getReadState().intValue() == 0) {
			viewHolder.title.setTextColor(Color.RED);
			viewHolder.userName.setTextColor(Color.RED);
		}

		viewHolder.title.setText(pmt.getTitle());
		// The inbox shows who sent each message, matching the sender header set in onCreate.
		viewHolder.userName.setText(pmt.getSender().getName());
		return view;
	}

	@Override
	public Type getListObjectType() {
		// The anonymous TypeToken subclass keeps the full generic type GridPage<PlatformMessage>,
		// so Gson can build PlatformMessage elements instead of plain maps.
		return new TypeToken<GridPage<PlatformMessage>>() {
		}.getType();
	}

}
