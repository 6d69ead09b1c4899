/*
 * Turns an update description that arrives by push into a check run through the update library. It
 * fetches the UpdateBuilder from AppUpgradeManager and copies the response fields into an Update.
 * preHandle then adjusts the strategy for forced updates, the builder's UpdateChecker decides, and
 * the hasUpdate or noUpdate callback is posted through Utils.getMainHandler. The result says only
 * whether this ran without an exception, not whether an update exists.
 */
package com.aldelin.appcloud.update.sdk.msgpush;

import android.content.Context;

import com.aldelin.appcloud.update.sdk.AppUpgradeManager;
import com.aldelin.appcloud.update.sdk.model.AppUpdateRespVo;

import org.garrotra.framework.updatepluginlib.UpdateBuilder;
import org.garrotra.framework.updatepluginlib.flow.DefaultCheckCallback;
import org.garrotra.framework.updatepluginlib.impl.ForcedUpdateStrategy;
import org.garrotra.framework.updatepluginlib.model.Update;
import org.garrotra.framework.updatepluginlib.util.Utils;

public class AppUgradeHandler {
	/**
	 * vo must be non-null, because its getters run outside any try block. Returns false when the
	 * builder can't be obtained or the check throws.
	 */
	protected static boolean doAppUpdate(Context context,
			AppUpdateRespVo vo) {
		boolean result=false;
		UpdateBuilder builder;
		try {
			builder = AppUpgradeManager
					.getInstance(context).getUpdateBuider();
		} catch (Exception e) {
			e.printStackTrace();
			return result;
		}
		final DefaultCheckCallback checkCB = new DefaultCheckCallback();

		checkCB.setBuilder(builder);
		// onCheckStart fires before the Update is built, so the callback sees a start even when
		// the later check throws.
		checkCB.onCheckStart();
		/* 参数初始化信息 */
		Update update = new Update();
		update.setMd5(vo.getMd5());
		update.setIgnore(vo.isIgnore());
		update.setUpdateContent(vo.getUpdateContent());
		update.setForced(vo.isForced());
		update.setVersionName(vo.getVersionName());
		update.setVersionCode(vo.getVersionCode());
		update.setUpdateUrl(vo.getUpdateUrl());
		final Update updatefinal = preHandle(builder, update);
		try {
			if (builder.getUpdateChecker().check(updatefinal)) {
				sendHasUpdate(checkCB, updatefinal);
			} else {
				sendNoUpdate(checkCB);
			}
			result=true;

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}

	private static void sendHasUpdate(final DefaultCheckCallback checkCB,
			final Update update) {
		if (checkCB != null) {
			Utils.getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					if (checkCB != null)
						checkCB.hasUpdate(update);
				}
			});
		}
	}

	private static void sendNoUpdate(final DefaultCheckCallback checkCB) {
		if (checkCB != null) {
			Utils.getMainHandler().post(new Runnable() {
				@Override
				public void run() {
					if (checkCB != null)
						checkCB.noUpdate();
				}
			});
		}
	}

	private static Update preHandle(UpdateBuilder mBuilder, Update update) {
		// For a forced update this clears the ignore flag and wraps the builder's current strategy
		// in ForcedUpdateStrategy. That mutates the builder passed in, so later use of the same
		// builder keeps the wrapped strategy.
		if (update.isForced()) {
			update.setIgnore(false);
			mBuilder.setUpdateStrategy(new ForcedUpdateStrategy(mBuilder
					.getUpdateStrategy()));
		}
		return update;
	}
}
