/*
 * Shows a confirm/cancel view that turns a service record into a people-log entry. The constructor
 * inflates the layout and wires both buttons to one listener. Confirm runs makePsLog, which
 * gathers and validates form values through the behavioral controller, adds the user, record and
 * organization ids, and sends them with RemoteServiceRecord.makeLogs. getDataSource supplies the
 * values shown, read from the logged-in user and the record.
 */
package com.aldelin.ecommunity.plugin.population.population.servicerecord;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.aldelin.appcloud.lib.common.date.DateUtil;
import com.aldelin.appcloud.plugin.lib.common.view.behavioral.ViewBehavioralController;
import com.aldelin.ecommunity.plugin.controller.MyViewBehavioralController;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.internet.remote.servicerecord.RemoteServiceRecord;
import com.aldelin.ecommunity.plugin.population.population.servicerecord.entity.ServiceRecord;
import com.aldelin.mobile.library.util.DataCache;
import com.aldelin.mobile.library.util.MyUtils;

import java.util.HashMap;

public class MakePsLogDialog {

	private Context mContext;
	private ServiceRecord mServiceRecord;
	/**
	 * Static, so dismissDialog needs no instance and acts on the one dialog reference shared by
	 * every instance.
	 */
	private static Dialog mDialog = null;
	protected RemoteServiceRecord mRemote;
	/**
	 * The same map is reused on every confirm click; putAll overwrites matching keys.
	 */
	private HashMap<String, String> mRequestParams = new HashMap<String, String>();

	@SuppressLint("InflateParams")
	public MakePsLogDialog(Context c, ServiceRecord serviceRecordObject) {
		this.mContext = c;
		this.mServiceRecord = serviceRecordObject;
		this.mRemote = new RemoteServiceRecord();
		// Inflated with a null parent because there is no container yet, which is why the
		// constructor suppresses the InflateParams lint.
		View actionLayout = LayoutInflater.from(mContext).inflate(
				R.layout.population_dialog_service_record_make_log, null);
		Button mConfirmButton = (Button) actionLayout
				.findViewById(R.id.servicerecord_makelog_confirm);
		Button mCancelButton = (Button) actionLayout
				.findViewById(R.id.servicerecord_makelog_cancel);
		// One listener serves both buttons and dispatches on the view id; any other id is ignored.
		final View.OnClickListener onClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int id = v.getId();
				if (id == R.id.servicerecord_makelog_confirm) {
					makePsLog();
				} else if (id == R.id.servicerecord_makelog_cancel) {
					dismissDialog();
				}
			}
		};
		mConfirmButton.setOnClickListener(onClick);
		mCancelButton.setOnClickListener(onClick);
	}

	private ViewBehavioralController mFactory = new MyViewBehavioralController() {

		@Override
		public HashMap<String, Object> getDataSource() {
			HashMap<String, Object> data = new HashMap<String, Object>();
			String orgName = DataCache.LoginUser.getCurrentUser()
					.getOrganization().getOrgName();
			// A null organization name falls back to the localized resource string; an empty name
			// is kept as it is.
			if (orgName == null) {
				orgName = mContext.getString(R.string.population_user_org);
			}
			data.put("servicerecord_makelog_organize", orgName);
			data.put("servicerecord_makelog_owner",
					mServiceRecord.getServiceMembers());
			// The occur date is formatted as a four-digit year, then two-digit month and day.
			data.put(
					"servicerecord_makelog_date",
					DateUtil.getDateAsString(mServiceRecord.getOccurDate(),
							"yyyy-MM-dd"));
			data.put("servicerecord_makelog_place",
					mServiceRecord.getOccurPlace());
			data.put("servicerecord_makelog_contents",
					mServiceRecord.getServiceContent());
			return data;
		}
	};

	public static void dismissDialog() {
		// Guards against both a null and a hidden dialog, so dismiss is only called on one that is
		// showing.
		if (null != mDialog && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	private void makePsLog() {
		mRequestParams.putAll(mFactory.getRequestParams());
		MyUtils.showMap(mRequestParams);
		// The ids are added only after validation passes, so they skip the validation rules and a
		// failed check sends nothing.
		if (mFactory.validateRequestParams(mRequestParams)) {
			// The current user, its organization and the record must all have non-null ids, or
			// toString throws here.
			mRequestParams.put("peopleLog.userId",
					DataCache.LoginUser.getCurrentUser().getId().toString());
			mRequestParams.put("peopleLog.serviceRecordId",
					mServiceRecord.getId().toString());
			mRequestParams
					.put("peopleLog.organization.id", DataCache.LoginUser.getCurrentUser()
							.getOrganization().getId().toString());
			mRequestParams.put("peopleLog.isAttachment", "false");
			mRemote.makeLogs(mRequestParams);
		}
	}

}
