/*
 * Starts TenementManageActivity for a house and org with a caller-chosen request code, using the
 * extra keys that activity reads. Any failure, including unboxing a null orgId, is caught and
 * printed.
 */
package com.aldelin.ecommunity.plugin.population.tenementmanage;

import android.app.Activity;
import android.content.Intent;

public class TenementManageUtils {
	private static final String TENEMENT_HOUSE_ID = "houseid";
	private static final String TENEMENT_ORG_ID = "orgId";

	public static void toTenementManage(Activity context, String houseId,
			Long orgId, int reqCode) {
		try {
			Intent intent = new Intent(context, TenementManageActivity.class);
			intent.putExtra(TENEMENT_HOUSE_ID, houseId);
			intent.putExtra(TENEMENT_ORG_ID, orgId.longValue());
			context.startActivityForResult(intent, reqCode);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
