/*
 * Checks for a newer app version and leads the user through update dialogs. The constructor fixes
 * one UpdateType strategy from the stored updateMode preference or from the publish area.
 * doRequestGetVersionData asks that strategy for version data and hands a non-null result to
 * doCheckUpdate. A newer mandatory version gets a download-or-quit dialog, and a newer optional
 * one gets the strategy's own dialog. With nothing newer and the update_compulsion resource on, a
 * chain of dialogs fetches forced-update details by a stored id on a background task and then
 * offers the download. Set the toast flag and the listener before requesting, since each step
 * reads them when it runs.
 */
package com.aldelin.mobile.library.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.aldelin.appcloud.host.lib.common.dialog.BaseDialog;
import com.aldelin.appcloud.host.lib.common.dialog.BaseDialog.Builder.OnDialogButtonClickListener;
import com.aldelin.appcloud.host.lib.common.dialog.DialogUtils;
import com.aldelin.appcloud.host.lib.common.widgets.FileDownloaderWidget;
import com.aldelin.appcloud.lib.common.config.GlobalConstant;
import com.aldelin.appcloud.lib.common.internet.URLManager;
import com.aldelin.appcloud.lib.common.utils.ToastUtils;
import com.aldelin.appcloud.lib.common.utils.Utils;
import com.aldelin.mobile.library.ActivityManager;
import com.aldelin.mobile.library.MyGlobalApplication;
import com.aldelin.mobile.library.MyPreferences;
import com.aldelin.mobile.library.R;
import com.aldelin.mobile.library.entity.MobileUpdate;
import com.aldelin.mobile.library.framework.publisharea.PublishArea;
import com.aldelin.mobile.library.frameworkupdate.AreaOrgUpdate;
import com.aldelin.mobile.library.frameworkupdate.PropertyUpdate;
import com.aldelin.mobile.library.frameworkupdate.RemoteLoading;
import com.aldelin.mobile.library.frameworkupdate.UpdateType;
import com.aldelin.mobile.library.frameworkupdate.UpdateType.UpdateVersionCallBack;

public class VersionUpdateDialog {
	/**
	 * 是否允许显示AlertDialog
	 */
	private boolean isAllowShowToast = false;
	/**
	 * Optional; every call is null-checked, so without a listener the notifications are simply
	 * skipped.
	 */
	private DialogListener mDialogListener;

	/**
	 * mobileUpdateIsNull fires when no version data arrives, or when nothing newer is found with
	 * toasts off. dismissDialog fires when a forced dialog is closed or postponed, and after the
	 * forced-info task finishes.
	 */
	public interface DialogListener {

		public void mobileUpdateIsNull();

		public void dismissDialog();

		public void updateNow();
	}

	/**
	 * 活动界面对象
	 */
	Activity activity;
	UpdateType updateType;

	public VersionUpdateDialog(Activity activity) {
		super();
		this.activity = activity;
		// 初始化更新模块
		String updateMode = MyGlobalApplication.getInstance()
				.getSharedPreferences("LOCATION_SHARED", Context.MODE_PRIVATE)
				.getString("updateMode", null);
		// A missing preference reads as null, which isEmpty catches before equals runs;
		// "AreaUpdate" picks AreaOrgUpdate whatever the area.
		if (!TextUtils.isEmpty(updateMode)
				&& updateMode.equals("AreaUpdate")) {
			updateType = new AreaOrgUpdate();
		} else {
			// Without that preference, three publish areas also use AreaOrgUpdate, and every other
			// area uses PropertyUpdate.
			if (PublishArea.isTargetArea(PublishArea.SiChuan)
					|| PublishArea.isTargetArea(PublishArea.ChongQing)
					|| PublishArea.isTargetArea(PublishArea.ZheJiang)) {
				updateType = new AreaOrgUpdate();
			} else {
				updateType = new PropertyUpdate();
			}
		}
	}

	/**
	 * 检测升级信息
	 */
	public void doCheckUpdate(final MobileUpdate updateInformation) {
		// A null argument does nothing: no dialog, no toast and no listener call.
		if (updateInformation != null) {
			try {
				// A true result from compareVersionNum is taken as a version worth offering.
				if (UpdateType.compareVersionNum(updateInformation)) {

					// Dialogs need a running activity; without one, only a toast is shown.
					if (Utils.getCurrentActivity() != null) {
						// Only isNecessary == 1 forces the update here; any other value, such as
						// 0, goes to updateType's dialog.
						if (updateInformation.getIsNecessary() == 1) {
							showForceUpdateDialog(updateInformation);
						} else {
							updateType.showUpdateDialog(updateInformation);
						}
					} else {
						ToastUtils.showShortToast("当前没有运行中的activity");
					}
				} else {
					// When nothing is newer and toasts are on, the update_compulsion boolean
					// resource chooses the forced dialog over the no-update toast. When toasts are
					// off, only the listener hears of it.
					if (isAllowShowToast) {
						if (Utils.getCurrentActivity() != null
								&& Utils.getHostContext().getResources()
										.getBoolean(R.bool.update_compulsion)) {
							showForcefullyUpdateDialog(updateInformation);
						} else {
							ToastUtils.showShortToast(R.string.update_no_update);
						}
					} else {
						if (mDialogListener != null) {
							mDialogListener.mobileUpdateIsNull();
						}
					}
				}
			} catch (Exception e) {
				// Exceptions are only printed, so the listener gets no callback in that case.
				e.printStackTrace();
			}
		}
	}

	/**
	 * 强制升级
	 */
	private void showForceUpdateDialog(final MobileUpdate uInfo) {
		// Each build gets its own file: build 25 gives ROOT_STORAGE_PATH + "25_" + APK_NAME.
		final String filePath = GlobalConstant.ROOT_STORAGE_PATH
				+ uInfo.getBuild() + "_" + GlobalConstant.APK_NAME;
		BaseDialog.Builder builder = new BaseDialog.Builder(
				Utils.getCurrentActivity());
		builder.setMessage(uInfo.getInformation())
				.addPositiveButton(
						getString(R.string.update_forcefully_update),
						new OnDialogButtonClickListener() {

							@Override
							public boolean onDialogButtonClick(View v) {
								FileDownloaderWidget.newInstance().downloadFile(
										URLManager.getRealUrl(uInfo.getUrl()),
										filePath);
								return false;
							}
						})
				.addNegativeButton(getString(R.string.close),
						new OnDialogButtonClickListener() {

							@Override
							public boolean onDialogButtonClick(View v) {
								// Closing quits every activity that ActivityManager tracks, then
								// tells the listener the dialog is gone.
								ActivityManager.getInstance().finishAll();
								if (mDialogListener != null) {
									mDialogListener.dismissDialog();
								}
								return false;
							}
						}).setCancelable(false).create().show();
	}

	/**
	 * 显示强制升级弹出框
	 */
	protected void showCompulsionUpdateConfirmDialog() {
		// Second step of the forced-update chain, opened from the positive button of
		// showForcefullyUpdateDialog.
		new BaseDialog.Builder(Utils.getCurrentActivity())
				.setTitle(R.string.update_forcefully_update)
				.setMessage(R.string.update_compulsion_confirm)
				.setCancelable(false)
				.addButton(R.string.update_do_update,
						BaseDialog.CONFIRM_BUTTON_STYLE,
						new OnDialogButtonClickListener() {

							@Override
							public boolean onDialogButtonClick(View v) {
								getCompulsionUpdateInfo();
								return false;
							}
						})
				.addButton(R.string.update_next_update,
						BaseDialog.CANCEL_BUTTON_STYLE,
						new OnDialogButtonClickListener() {

							@Override
							public boolean onDialogButtonClick(View v) {
								if (mDialogListener != null) {
									mDialogListener.dismissDialog();
								}
								return false;
							}
						}).show();
	}

	/**
	 * 显示强制更新的提示框
	 */
	protected void showForcefullyUpdateDialog(final MobileUpdate uInfo) {
		// First step of the chain: it says no update was found and offers a forced update. The
		// cancel button has no listener.
		BaseDialog.Builder builder = new BaseDialog.Builder(
				Utils.getCurrentActivity());
		builder.setMessage(R.string.update_notfind_update)
				.setCancelable(false)
				.addPositiveButton(
						getString(R.string.update_forcefully_update),
						new OnDialogButtonClickListener() {

							@Override
							public boolean onDialogButtonClick(View v) {
								showCompulsionUpdateConfirmDialog();
								return false;
							}
						})
				.addNegativeButton(getString(R.string.cancel), null).create()
				.show();
	}

	/**
	 * 强制更新获取版本详情
	 */
	protected void getCompulsionUpdateInfo() {
		// The id comes from preferences; null, or any value up to 0, shows an error toast and
		// starts no task.
		Integer id = new MyPreferences(Utils.getCurrentActivity())
				.getUpdateCompulsionId();
		if (id != null && id > 0) {
			// A new task is made on each call, since an AsyncTask instance can run only once.
			GetCompulsionUpdateInfoTask task = new GetCompulsionUpdateInfoTask();
			task.execute(id);
		} else {
			ToastUtils.showShortToast(R.string.update_compulsion_error_type);
		}
	}

	/**
	 * 获取强制升级的信息
	 */
	private boolean doCheckCompulsionUpdate(final MobileUpdate updateInformation) {
		// Returns true once the dialog is shown, and false for null input or any exception while
		// building it.
		boolean bl = false;
		try {
			if (updateInformation != null) {
				final MobileUpdate uInfo = updateInformation;
				final String filePath = GlobalConstant.ROOT_STORAGE_PATH
						+ updateInformation.getBuild() + "_"
						+ GlobalConstant.APK_NAME;
				View view = LayoutInflater.from(
						MyGlobalApplication.getInstance()).inflate(
						R.layout.update_info, null);
				EditText btnItm_version = (EditText) view
						.findViewById(R.id.update_version);
				EditText btnItm_content = (EditText) view
						.findViewById(R.id.update_content);
				// The disabled EditTexts only display the version and the notes, with black text
				// set explicitly.
				btnItm_version.setEnabled(false);
				btnItm_content.setEnabled(false);
				btnItm_version.setTextColor(Color.BLACK);
				btnItm_version.setGravity(Gravity.CENTER);
				btnItm_content.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				btnItm_version.setText(uInfo.getVersion());
				btnItm_content.setTextColor(Color.BLACK);
				btnItm_content.setText(uInfo.getInformation());
				new BaseDialog.Builder(Utils.currentActivity)
						.setTitle(R.string.update_forcefully_update)
						.setDialogContentView(view).setCancelable(false)
						.addButton(R.string.update_do_update,
								BaseDialog.CONFIRM_BUTTON_STYLE,
								new OnDialogButtonClickListener() {

									@Override
									public boolean onDialogButtonClick(View v) {
										FileDownloaderWidget downloader = FileDownloaderWidget
												.newInstance();
										// The downloader gets the activity passed to the
										// constructor, which showForceUpdateDialog does not set.
										downloader
												.setCurrActivity(activity);
										Log.d("xxx",
												URLManager.getRealUrl(uInfo
														.getUrl()));
										downloader
												.downloadFile(
														URLManager
																.getRealUrl(uInfo
																		.getUrl()),
														filePath);
										return false;
									}
								})
						.addButton(R.string.update_next_update,
								BaseDialog.CANCEL_BUTTON_STYLE,
								new OnDialogButtonClickListener() {

									@Override
									public boolean onDialogButtonClick(View v) {
										return false;
									}
								}).show();
				bl = true;
			}
		} catch (Exception e) {
			bl = false;
		}
		return bl;
	}

	public String getString(int id) {
		return MyGlobalApplication.getInstance().getString(id);
	}

	/**
	 * 请求服务器升级的版本
	 */
	public void doRequestGetVersionData() {
		// The progress bar appears only with toasts on and an activity present; the callback hides
		// it under the same checks.
		if (isAllowShowToast) {
			if (Utils.getCurrentActivity() != null) {
				DialogUtils.showProgressDialog(Utils.getCurrentActivity(), true);// 显示请求等待的进度条
			}
		}

		updateType.getVersionUpdate(new UpdateVersionCallBack() {
			@Override
			public void checkVersion(MobileUpdate mobileUpdate) {
				if (isAllowShowToast) {
					if (Utils.getCurrentActivity() != null) {
						DialogUtils.showProgressDialog(
								Utils.getCurrentActivity(), false);// 隐藏请求等待的进度条
					}
				}
				// A null result always notifies the listener, and shows a toast only when toasts
				// are allowed.
				if (mobileUpdate != null) {
					Log.d("xxx", "url:" + mobileUpdate.getUrl());
					doCheckUpdate(mobileUpdate);
				} else {
					if (mDialogListener != null) {
						mDialogListener.mobileUpdateIsNull();
					}
					if (isAllowShowToast) {
						ToastUtils.showShortToast(R.string.update_no_update);
					}
				}
			}

		});

	}

	/**
	 * 获取强制更新信息后台任务
	 */
	public class GetCompulsionUpdateInfoTask extends
			AsyncTask<Integer, Integer, MobileUpdate> {
		/**
		 * Created in onPreExecute and dismissed in onPostExecute, both on the UI thread, so it is
		 * set before it is used.
		 */
		ProgressDialog progressDialog = null;

		@Override
		protected void onPostExecute(MobileUpdate result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			if (mDialogListener != null) {
				mDialogListener.dismissDialog();
			}
			// The listener has already heard dismissDialog at this point, whatever the result.
			// Null then gives an error toast; anything else gives the download dialog.
			if (result == null) {
				ToastUtils.showShortToast(R.string.update_compulsion_error_getinfo);
			} else {
				doCheckCompulsionUpdate(result);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(Utils.getCurrentActivity());
			progressDialog.setTitle(R.string.update_compulsion_getinfo);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected MobileUpdate doInBackground(Integer... options) {
			// Sends the id as text, e.g. 42 becomes "42". Only options[0] is read, matching the
			// single id that getCompulsionUpdateInfo passes.
			String id = "" + options[0];
			return RemoteLoading.getUpdateInfo(id);
		}

	}

	/**
	 * Returns this for chaining, e.g. new
	 * VersionUpdateDialog(a).allowShowToast(true).doRequestGetVersionData().
	 */
	public VersionUpdateDialog allowShowToast(boolean isAllowShowToast) {
		this.isAllowShowToast = isAllowShowToast;
		return this;
	}

	/**
	 * Keeps one listener; a later call replaces the earlier one.
	 */
	public void addDialogListener(DialogListener mDialogListener) {
		this.mDialogListener = mDialogListener;
	}
}
