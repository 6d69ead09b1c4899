/*
 * Shows ServicePhoneEntity items as rows with three text fields: head, address and mobile. getView
 * inflates a row only when no tagged row is offered for reuse. The ViewHolder constructor does all
 * three view lookups once per inflated row, and later calls only rebind the text.
 */
package com.aldelin.ecommunity.plugin.home.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldelin.appcloud.host.lib.common.view.widget.ArrayListAdapter;
import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.message.entity.ServicePhoneEntity;

public class ServicePhoneAdapter extends ArrayListAdapter<ServicePhoneEntity> {
    public ServicePhoneAdapter(Activity context) {
        super(context);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null || convertView.getTag() == null) {
            // Uses an inflater built from mContext rather than the activity's own inflater, and
            // passes no parent, so the row's root layout parameters are dropped.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_service_phone_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ServicePhoneEntity servicePhoneEntity = mList.get(i);
        // All three fields are set together, so a null entry leaves every field showing the
        // recycled row's earlier values.
        if (servicePhoneEntity != null) {
            holder.head.setText(servicePhoneEntity.getHead());
            holder.address.setText(servicePhoneEntity.getAddress());
            holder.mobile.setText(servicePhoneEntity.getMobile());
        }
        return convertView;
    }

    class ViewHolder {
        private TextView head;
        private TextView address;
        private TextView mobile;

        /**
         * Expects the service phone row layout; on any other layout the lookups return null and
         * setText in getView fails.
         */
        public ViewHolder(View view) {
            head = (TextView) view.findViewById(R.id.tv_head);
            address = (TextView) view.findViewById(R.id.tv_address);
            mobile = (TextView) view.findViewById(R.id.tv_mobile);
        }
    }
}
