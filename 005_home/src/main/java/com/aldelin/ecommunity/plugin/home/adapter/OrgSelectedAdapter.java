/*
 * Lists Organization entries by name, one TextView row each. The looked-up text view is kept in a
 * ViewHolder stored as the row's tag, so recycled rows skip findViewById.
 */
package com.aldelin.ecommunity.plugin.home.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldelin.appcloud.host.lib.common.view.widget.ArrayListAdapter;
import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.mobile.library.model.Organization;

public class OrgSelectedAdapter extends ArrayListAdapter<Organization> {
	public OrgSelectedAdapter(Activity context) {
		super(context);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		// Inflating a new row whenever the tag is missing keeps the later cast to ViewHolder
		// valid, since only rows built here carry a tag.
		if (view == null || view.getTag() == null) {
			view = mContext.getLayoutInflater().inflate(
					R.layout.home_org_selected_list_item, null);
			holder = new ViewHolder();
			holder.textView = (TextView) view.findViewById(R.id.tv_orgName);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		Organization organization = mList.get(i);
		// A null organization leaves the row's previous text in place.
		if (organization != null) {
			holder.textView.setText(organization.getOrgName());
		}
		return view;
	}

	class ViewHolder {
		TextView textView;
	}
}
