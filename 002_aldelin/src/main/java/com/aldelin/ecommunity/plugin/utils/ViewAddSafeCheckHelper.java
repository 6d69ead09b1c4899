/*
 * Lets the user add photos by camera or album and removes photos deleted in the viewer, feeding
 * each change to an IPhotoSelected listener. The static launch methods start from
 * Utils.getCurrentActivity(), and onActivityResult handles their results: picked or captured paths
 * go to FileOssUploader, whose onLoaded callback adds every returned item at currPosition and then
 * asks for one refresh. The static mCurrentPhotoFile is shared between doTakePhoto and the camera
 * result. currPosition should be set before launching so results reach the right group. The inner
 * AsyncTask instead compresses and rotates local images into the cache directory before adding
 * them.
 */
package com.aldelin.ecommunity.plugin.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.MediaStore;
import android.widget.Toast;

import com.qihoo360.replugin.RePlugin;
import com.aldelin.appcloud.host.lib.common.dialog.DialogUtils;
import com.aldelin.appcloud.lib.common.config.GlobalConstant;
import com.aldelin.appcloud.lib.common.device.parcelable.PhotoItem;
import com.aldelin.appcloud.lib.common.http.FileOssUploader;
import com.aldelin.appcloud.lib.common.image.CameraUtil;
import com.aldelin.appcloud.lib.common.image.PictureManageUtil;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.utils.Utils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.mobile.library.config.GlobalHttpSetting;
import com.aldelin.mobile.library.photo.activities.PhotoAlbumActivity;
import com.aldelin.mobile.plugin.library.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ViewAddSafeCheckHelper {

	/**
	 * Used for the string resource and the progress dialog; launches go through
	 * Utils.getCurrentActivity() instead.
	 */
	Activity mPerilAddActivity;
	/**
	 * The request codes tie each launcher to its case in onActivityResult.
	 */
	public static final int PHOTO_PICKED_WITH_DATA = 3021;
	public static final int CAMERA_WITH_DATA = 3023;
	public static final int PIC_VIEW_CODE = 2016;
	private static final File PHOTO_DIR = new File(GlobalConstant.IMAGE_CACHE_PATH);
	/**
	 * Static because doTakePhoto is static, so every helper instance shares it and the last photo
	 * launched wins.
	 */
	private static File mCurrentPhotoFile;
	/**
	 * The default of 8 is replaced by the constructor argument.
	 */
	private int maxPhotoNum = 8;
	/**
	 * Group index passed to every IPhotoSelected call.
	 */
	public int currPosition = 0;
	private FileOssUploader uploader;
	private IPhotoSelected mIPhotoSelected;

	public ViewAddSafeCheckHelper(Activity activity, IPhotoSelected iPhotoSelected,
			int mxPhotoNum) {
		// onLoaded reads currPosition when the upload finishes, not when it starts.
		uploader = new FileOssUploader() {
			@Override
			protected void onLoaded(List<PhotoItem> photoList) {
				if (mIPhotoSelected == null || !Utils.isListlegal(photoList))
					return;
				for (PhotoItem item : photoList) {
					mIPhotoSelected.addPhotoItem(currPosition, item);
				}
				// One refresh after all items, not one per item.
				mIPhotoSelected.notifyDataRefresh();
			}

			@Override
			protected void onError(String error) {
			}
		};
		this.mPerilAddActivity = activity;
		// Creates the cache directory so the camera output and the task's saved copies have
		// somewhere to go.
		if (!PHOTO_DIR.exists() || !PHOTO_DIR.isDirectory())
			PHOTO_DIR.mkdirs();
		mIPhotoSelected = iPhotoSelected;
		maxPhotoNum = mxPhotoNum;
	}



	public void setMaxPhotoNum(int num) {
		maxPhotoNum = num;
	}

	public int getMaxPhotoNum() {
		return maxPhotoNum;
	}

	public void setCurrPostion(int position) {
		currPosition = position;
	}

	/**
	 * A random UUID keeps each capture or converted copy from overwriting another.
	 */
	public static String getPhotoFileName() {
		UUID uuid = UUID.randomUUID();
		return uuid + ".jpg";
	}

	/**
	 * Targets a camera activity in another plugin through RePlugin and passes the output location
	 * as a plain path string under EXTRA_OUTPUT.
	 */
	public static Intent getTakePickIntent(File f) {
		Intent intent = RePlugin.createIntent("tq-plugin-photo",
				"com.aldelin.appcloud.share.plugin.pluginphoto.camera.CameraActivity");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, f.getPath());// 将拍取的照片保存到指定路径
		return intent;
	}

	public static void doTakePhoto() {
		try {

			// Stored so the CAMERA_WITH_DATA case can upload this exact file.
			mCurrentPhotoFile = new File(PHOTO_DIR, getPhotoFileName());

			final Intent intent = getTakePickIntent(mCurrentPhotoFile);
			// With no current activity nothing launches, but mCurrentPhotoFile has already been
			// replaced.
			if (Utils.getCurrentActivity() != null)
				RePlugin.startActivityForResult(Utils.getCurrentActivity(), intent, CAMERA_WITH_DATA);

		} catch (final ActivityNotFoundException e) {
			if (Utils.getCurrentActivity() != null)
				Toast.makeText(Utils.getCurrentActivity(), "找不到相机", Toast.LENGTH_LONG).show();
		}
	}

	public static void doPickPhotoFromGallery() {
		if (Utils.getCurrentActivity() != null) {
			try {

				// The spinner closes after 1000 ms whether or not the album has opened.
				final ProgressDialog dialog = new ProgressDialog(Utils.getCurrentActivity());
				dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				dialog.setMessage("数据加载中...");
				dialog.setIndeterminate(false);
				dialog.show();
				// 1秒后关闭加载对话框
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {

						dialog.dismiss();

					}
				}, 1000);

				Intent intent = null;
				intent = new Intent(Utils.getCurrentActivity(), PhotoAlbumActivity.class);
				Utils.getCurrentActivity().startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
			} catch (final ActivityNotFoundException e) {
				PluginToastUtils.showShortToast("图库中找不到照片");
			}
		}
	}

	/**
	 * Loaded from R.string.oss_temp_object on the first OK result, then reused.
	 */
	private String ossUrl;

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored in all three cases.
		if (resultCode == Activity.RESULT_OK) {
			if (!Utils.validateString(ossUrl)) {
				ossUrl = Utils.getString(mPerilAddActivity, R.string.oss_temp_object);
			}
			switch (requestCode) {
				case PHOTO_PICKED_WITH_DATA:// 读取相册中的相片
					if (data == null)
						break;
					ArrayList<PhotoItem> tempFiles = data
							.getParcelableArrayListExtra("fileNames");
					if (tempFiles.size() == 0)
						break;
					// Only the paths are uploaded; onLoaded receives the resulting items.
					List<String> paths = new ArrayList<>();
					for (PhotoItem item : tempFiles) {
						paths.add(item.getPhotoPath());
					}
					uploader.uploadFile(GlobalHttpSetting.getOssUrl(ossUrl),
							GlobalHttpSetting.getOssHeader(), paths);

					break;
				case PIC_VIEW_CODE:
					ArrayList<Integer> deleteIndex = data
							.getIntegerArrayListExtra("deleteIndexs");
					if (deleteIndex.size() > 0) {
						// Going from last to first means that, with ascending indices, earlier
						// removals do not shift later ones: deleting [1, 3] from five items
						// removes 3 and then 1, whereas removing 1 first would move the old item 3
						// to index 2.
						for (int i = deleteIndex.size() - 1; i >= 0; i--) {
							mIPhotoSelected.rmPhotoItem(currPosition, deleteIndex.get(i));
						}
					}
					// Refreshes even when nothing was deleted.
					mIPhotoSelected.notifyDataRefresh();
					break;
				case CAMERA_WITH_DATA:// 拍照
					uploader.uploadFile(GlobalHttpSetting.getOssUrl(ossUrl),
							GlobalHttpSetting.getOssHeader(), mCurrentPhotoFile.getAbsolutePath());
					break;
			}
		}
	}

	/**
	 * Every method receives the group index; addPhotoItem returning false stops the task's loop.
	 */
	public interface IPhotoSelected {

		boolean addPhotoItem(int currPosition, PhotoItem item);

		void rmPhotoItem(int currPosition, int rmIndex);

		void notifyDataRefresh();
	}

	/**
	 * Runs its work off the UI thread, showing a progress dialog from start until onPostExecute.
	 */
	public class TaskTranslateLocalImageToPost
			extends AsyncTask<ArrayList<PhotoItem>, String, String> {

		@Override
		protected void onPreExecute() {
			DialogUtils.showProgressDialog(mPerilAddActivity, true);
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String s) {
			DialogUtils.showProgressDialog(mPerilAddActivity, false);
			if (mIPhotoSelected != null) {
				// Refresh happens once, on the UI thread, after the whole batch is added.
				mIPhotoSelected.notifyDataRefresh();
			}
			super.onPostExecute(s);
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected String doInBackground(ArrayList<PhotoItem>... params) {
			// Only the first argument list is processed.
			ArrayList<PhotoItem> fileStrings = params[0];
			if (fileStrings == null || fileStrings.size() == 0)
				return null;

			for (PhotoItem fileString : fileStrings) {

				PhotoItem photoString = fileString;
				if (fileStrings != null) {

					// A path already inside the cache directory is treated as processed and added
					// unchanged.
					if (!photoString.getPhotoPath().contains(GlobalConstant.IMAGE_CACHE_PATH)) {
						try {
							Bitmap cache_photo = CameraUtil
									.getCompressBm(photoString.getPhotoPath());
							if (cache_photo != null) {
								// The orientation is read from the original file so the saved copy
								// is rotated upright.
								int DEGREE = PictureManageUtil
										.getCameraPhotoOrientation(photoString.getPhotoPath());
								final File photoFile = new File(PHOTO_DIR, getPhotoFileName());
								PictureManageUtil.saveImages(photoFile.getPath(), cache_photo,
										DEGREE);
								// Recycled right after saving to free the bitmap memory before the
								// next image.
								if (!cache_photo.isRecycled())
									cache_photo.recycle();
								// Mutates the caller's PhotoItem to point at the new copy.
								photoString.setPhotoPath(photoFile.getPath());
								photoString.setFileName(photoFile.getName());
							}
						} catch (Exception e) {
							// On failure the item is still added, with its original path.
							Logger.Log(e);
						}
					}
					// addPhotoItem runs here on the background thread; a false return stops the
					// loop and skips the remaining items.
					if (!mIPhotoSelected.addPhotoItem(currPosition, photoString)) {
						return null;
					}
				} else {
					PluginToastUtils.showShortToastSafe("最多" + maxPhotoNum + "张图片附件");
				}
			}

			return null;

		}

	}
}
