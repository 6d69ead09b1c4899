/*
 * Shows a list of ServiceRecordRelyMember entries, each row with the member name, a description
 * line and a delete icon. The row's position goes from getView onto the delete icon's tag, then to
 * onClick, and from there into the confirmation dialog. Choosing yes removes that entry from the
 * adapter's list and refreshes the view. Rows are recycled through a Holer object stored as the
 * row view's tag.
 */
package com.aldelin.ecommunity.plugin.place.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldelin.appcloud.host.lib.common.view.widget.ArrayListAdapter;
import com.aldelin.ecommunity.plugin.place.R;
import com.aldelin.ecommunity.plugin.place.entity.servicerecord.ServiceRecordRelyMember;
import com.aldelin.mobile.library.util.ViewUtil;

import java.util.ArrayList;

public class CheckPeopleSeachAdapter extends
ArrayListAdapter<ServiceRecordRelyMember>
implements
View.OnClickListener {
	
	/**
	 * Caches the row's child views so a recycled row does not search its layout again.
	 */
	public class Holer {
		private TextView userName;
		private TextView address;
		private TextView telphone;
		private ImageView deleteBtn;
	}
	
	/**
	 * Kept as an Activity because it is the context the confirmation dialog is built with.
	 */
	private Activity context;
	
	public CheckPeopleSeachAdapter(Activity context) {
		super(context);
		this.context = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holer holer = null;
		if (convertView == null) {
			convertView = mContext.getLayoutInflater().inflate(
					R.layout.item_checkpeople,
					null);
			holer = new Holer();
			holer.userName = (TextView)convertView
					.findViewById(R.id.username);
			holer.address = (TextView)convertView.findViewById(R.id.address);
			holer.deleteBtn = (ImageView)convertView.findViewById(R.id.delete);
			convertView.setTag(holer);
		}
		else {
			holer = (Holer)convertView.getTag();
		}
		
		// A null entry skips the text update, so a recycled row keeps the name and description of
		// whatever it showed before.
		ServiceRecordRelyMember mUser = mList.get(position);
		if (mUser != null) {
			holer.userName.setText(mUser.getMemberName());
			holer.address.setText(mUser.getDesc());
		}
		// Set on every bind, not only when the row is created, because a recycled icon still
		// carries the position of its previous row.
		holer.deleteBtn.setTag(position);
		holer.deleteBtn.setOnClickListener(this);
		return convertView;
	}
	
	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		// Only an Integer tag means the click came from a bound delete icon; any other view is
		// ignored.
		if (tag != null && tag instanceof Integer) {
			showFinishDialog(tag);
		}
	}
	
	private void showFinishDialog(final Object tag) {
		
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle(
				R.string.dialog_title)
				.setCancelable(false)
				.setMessage(R.string.tip_delete_checker)
				.setPositiveButton(
						R.string.yes,
						new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The position was captured when the dialog opened, so the bounds
								// check drops it if the list has since shrunk. For example,
								// position 3 on a 3-item list is ignored.
								int position = (Integer)tag;
								ArrayList<ServiceRecordRelyMember> list = getList();
								if (list != null && list.size() > position
										&& position > -1) {
									list.remove(position);
									notifyDataSetChanged();
								}
							}
						})
				.setNegativeButton(
						R.string.no,
						new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						})
				.create();
		dialog.show();
		// The style is applied after show(), once the dialog has built its views.
		ViewUtil.setAlertDialogStyle(dialog);
	}
	
}
