/*
 * Manages a dialog with a grid of photos the user can add to or remove from, capped at a given
 * count. The grid's extra cell after the last photo opens a menu to take a photo or pick from the
 * album, after a runtime permission check on API 23+. The host activity has to forward
 * onActivityResult and onRequestPermissionsResult here, since every request is started through it.
 * New photos are uploaded first; the uploader's onLoaded appends the results to the shared list
 * and posts message 1, which the main-thread handler turns into a grid refresh and a count
 * callback.
 */
package com.aldelin.ecommunity.plugin.issue.dialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.qihoo360.replugin.RePlugin;
import com.aldelin.appcloud.lib.common.config.GlobalConstant;
import com.aldelin.appcloud.lib.common.device.parcelable.PhotoItem;
import com.aldelin.appcloud.lib.common.http.FileOssUploader;
import com.aldelin.appcloud.lib.common.utils.Utils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginInnerUtils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.appcloud.plugin.lib.common.view.widget.SelectPicPopupWindow;
import com.aldelin.ecommunity.plugin.adapter.GridImageAdapter;
import com.aldelin.ecommunity.plugin.issue.R;
import com.aldelin.mobile.library.config.GlobalHttpSetting;
import com.aldelin.mobile.library.photo.activities.PhotoAlbumActivity;
import com.aldelin.mobile.library.photo.activities.ViewPagerDeleteActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class ChoosePictureDialog {

	/**
	 * Request codes for camera, album and preview results, matched in onActivityResult.
	 */
	public static final int CAMERA_WITH_DATA = 3023;
	public static final int PHOTO_PICKED_WITH_DATA = 3021;
	public static final int PIC_VIEW_CODE = 2016;
	
	/**
	 * Permission request codes, matched in onRequestPermissionsResult.
	 */
	private static final int CAMERA_PERMISSION = 11;
	private static final int STORAGE_PERMISSION = 12;

	/**
	 * Passed as is to the preview activity and the pick menu; no code here changes them.
	 */
	private static boolean mCanEdit = false;
	private static boolean mHidden = false;

	/**
	 * Camera output files are created in this cache directory.
	 */
	private final File PHOTO_DIR = new File(GlobalConstant.IMAGE_CACHE_PATH);
	private boolean canAddPic;
	private int mCount;
	private Activity context;

	private File mCurrentPhotoFile;
	private ArrayList<PhotoItem> photoList;

	private GridImageAdapter imgAdapter;
	private AlertDialog dialog;

	private String ossUrl;
	private SelectPicPopupWindow menuWindow;
	private View rootView;
	private PhotoCountCallBack photoCountCallBack;

	/**
	 * The photo list is held by reference, so additions, removals and trimming here show in the
	 * caller's list.
	 */
	public ChoosePictureDialog(Activity activity, ArrayList<PhotoItem> pic_list, int count, boolean canAddPic) {
		super();
		this.context = activity;
		this.photoList = pic_list;
		this.mCount = count;
		this.canAddPic = canAddPic;
	}


	/**
	 * The view and dialog are built on the first show only and reused after.
	 */
	public void show(){
		if(dialog == null){
			init();
		}
		dialog.show();
	}


	@SuppressLint("InflateParams")
	private void init() {
		rootView = LayoutInflater.from(context).inflate(R.layout.sentiment_dialog_choose_pic, null);

		//添加控件事件监听器
		rootView.findViewById(R.id.choosepic_ok).setOnClickListener(onClick);
		rootView.findViewById(R.id.chosepic_close).setOnClickListener(onClick);
		//初始化图片GridView
		initImageView();

		dialog = new AlertDialog.Builder(context).setView(rootView).create();
	}

	private void initImageView() {
		// The adapter gets the same list, so changes to photoList show after notifyDataSetChanged.
		imgAdapter = new GridImageAdapter(context,photoList);
		imgAdapter.mCanAddPic = canAddPic;
		imgAdapter.mcount = mCount;

		GridView gridView = (GridView) rootView.findViewById(R.id.allPic);
		gridView.setAdapter(imgAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				//添加图片弹窗
				if(position == photoList.size()){
					// The picker opens only while below the limit, e.g. mCount 9 with 9 photos
					// shows the limit toast instead.
					if(mCount > photoList.size()){
						menuWindow = new SelectPicPopupWindow(context, itemsOnClick);
						menuWindow.setPickPicHidden(mHidden);
						menuWindow.showAtLocation((View) rootView.findViewById(R.id.uploadPictureLayout),
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					}else{
						Toast.makeText(context, "最多" + mCount + "张图片信息", Toast.LENGTH_SHORT).show();
					}
				}else{
					// Tapping a photo opens the pager; deleted indices come back under
					// PIC_VIEW_CODE.
					Intent intent=new Intent(context, ViewPagerDeleteActivity.class);
					intent.putParcelableArrayListExtra("files", photoList);
					intent.putExtra("currentIndex",position);
					intent.putExtra("CANDELETE", canAddPic);
					intent.putExtra("CANEDIT", mCanEdit);
					context.startActivityForResult(intent, PIC_VIEW_CODE);
				}
			}
		});

	}

	/**
	 * The OK button trims to the limit before closing; the close button just dismisses.
	 */
	private View.OnClickListener onClick = new View.OnClickListener() {
		public void onClick(View v) {
			if(v.getId()== R.id.choosepic_ok){
				callBackForData();
				dismiss();
			}else{
				dismiss();
			}
		}
	};

	/**
	 * Trims the list to the first mCount photos in place, so a caller holding the list sees the
	 * trimmed photos.
	 */
	private void callBackForData(){
		//超出上限时只保留前mCount张图片
		try {
			ArrayList<PhotoItem> return_photoList = new ArrayList<PhotoItem>();
			// With mCount 9 and 11 photos, indices 0 to 8 are kept and the rest dropped.
			if(photoList.size()> mCount){
				for(int i=0;i<mCount;i++){
					return_photoList.add(photoList.get(i));
				}
				Toast.makeText(context, "最多" + mCount + "张图片信息", Toast.LENGTH_SHORT).show();
				photoList.clear();
				photoList.addAll(return_photoList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void dismiss(){
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
	}

	/**
	 * Dismisses the menu first, then starts the chosen source, asking for permission when missing.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			menuWindow.dismiss();
			int id = v.getId();
			if(id == R.id.btn_take_photo){
				doTakePhoto();
			}else if(id == R.id.btn_pick_photo){		//Android 6.0及以上需动态申请存储权限
				// When the request is needed, the pick resumes from onRequestPermissionsResult
				// with STORAGE_PERMISSION.
				if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION);
				} else {
					doPickPhotoFromGallery();
				}
			}
		}
	};

	private void doTakePhoto() {
		// Same pattern for the camera: grant leads to useCamera via CAMERA_PERMISSION.
		if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION);
		}else {
			useCamera();
		}
	}

	private void doPickPhotoFromGallery() {
		try {
			final ProgressDialog dialog = new ProgressDialog(context);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setMessage("数据加载中...");
			dialog.setIndeterminate(false);
			dialog.show();
			
			// The spinner closes after one second whatever the album's state.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					dialog.dismiss();
				}
			}, 1000);
			
			Intent intent = new Intent(context, PhotoAlbumActivity.class);
			context.startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
		} catch (android.content.ActivityNotFoundException e) {
			Toast.makeText(context, "图库中找不到照片", Toast.LENGTH_LONG).show();
		}
	}

	private void useCamera() {
		try{
			// A random UUID name keeps each capture in its own file; the field is read back when
			// CAMERA_WITH_DATA returns.
			mCurrentPhotoFile = new File(PHOTO_DIR, getPhotoFileName());
			Intent intent = getTakePickIntent(mCurrentPhotoFile);

			RePlugin.startActivityForResult(context, intent, CAMERA_WITH_DATA);
		}catch (ActivityNotFoundException e) {
			Toast.makeText(context, "找不到相机", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Only the first grant result is checked, as each request asks for a single permission.
	 */
	public void onRequestPermissionsResult(int requestCode, @NonNull int[] grantResults) {
		if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
			switch (requestCode) {
			case CAMERA_PERMISSION:
				useCamera();
				break;
			case STORAGE_PERMISSION:
				doPickPhotoFromGallery();
				break;
			}
		}else{
			PluginToastUtils.showLongToast(context.getString(R.string.sentiment_permission_not_allow), 0);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == Activity.RESULT_OK) {
			// The upload object path is loaded from resources once and reused.
			if(!Utils.validateString(ossUrl)){
				ossUrl = Utils.getString(context, R.string.oss_temp_object);
			}
			switch (requestCode) {
			case PIC_VIEW_CODE:
				ArrayList<Integer> deleteIndex = data.getIntegerArrayListExtra("deleteIndexs");
				if(deleteIndex.size()>0){
					// Removes from the last index down so earlier removals don't shift later ones,
					// e.g. for [1,3] item 3 goes before item 1; intValue() selects remove(int)
					// rather than remove(Object).
					for(int i=deleteIndex.size()-1;i>=0;i--){
						photoList.remove(deleteIndex.get(i).intValue());
					}
				}
				// Message 1 refreshes the grid and reports the new count on the main thread.
				Message msg = handler.obtainMessage(1);
				msg.sendToTarget();
				break;
			case PHOTO_PICKED_WITH_DATA:
				if (data != null) {
					ArrayList<PhotoItem> tempFiles = data.getParcelableArrayListExtra("fileNames");
					if (tempFiles.size() != 0) {
						// Trims the picked files to the remaining room before their paths are
						// uploaded.
						cutOutImages(tempFiles);
						List<String> paths = new ArrayList<String>();
						for (PhotoItem item : tempFiles) {
							paths.add(item.getPhotoPath());
						}
						uploader.uploadFile(GlobalHttpSetting.getOssUrl(ossUrl),
								GlobalHttpSetting.getOssHeader(), paths);
					}
				}
				break;
			case CAMERA_WITH_DATA:
				// Uploads the file whose path was set in useCamera.
				uploader.uploadFile(GlobalHttpSetting.getOssUrl(ossUrl),
						GlobalHttpSetting.getOssHeader(),
						mCurrentPhotoFile.getAbsolutePath());
				break;
			default:
				break;
			}
		}
	}

	/**
	 * onLoaded appends uploaded photos to the shared list; onError does nothing.
	 */
	private FileOssUploader uploader = new FileOssUploader() {

		protected void onLoaded(List<PhotoItem> result) {
			photoList.addAll(result);

			Message msg = handler.obtainMessage(1);
			msg.sendToTarget();
		}

		protected void onError(String msg) {
		}
	};

	private void cutOutImages(ArrayList<PhotoItem> tempFiles){
		// With limit 9, 7 photos held and 4 picked, 11 exceeds 9, so only the first 2 picked files
		// are kept.
		if (tempFiles.size() + getCurrSize() > imgAdapter.mcount) {
			PluginToastUtils.showShortToastSafe(String.format(PluginInnerUtils.getString(R.string.tip_max_count_accessory), imgAdapter.mcount));

			int i = 0;
			for (Iterator<PhotoItem> it = tempFiles.iterator(); it.hasNext();) {
				it.next();
				// getCurrSize() stays fixed during the loop, since photoList isn't changed here.
				if (i >= imgAdapter.mcount - getCurrSize()) {
					it.remove();
				}
				i++;
			}
		}
	}

	/**
	 * Bound to the main looper, so the adapter and callback run on the UI thread whichever thread
	 * sends message 1.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				imgAdapter.notifyDataSetChanged();
				if(photoCountCallBack != null){
					photoCountCallBack.getPhotoCount(getCurrSize());
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Returns 0 for a null list.
	 */
	private int getCurrSize() {
		return photoList != null ? photoList.size() : 0;
	}

	private Intent getTakePickIntent(File f) {
		Intent intent = RePlugin.createIntent(
				"tq-plugin-photo", 
				"com.aldelin.appcloud.share.plugin.pluginphoto.camera.CameraActivity");

		// The camera activity gets the target path as a string extra, not a content Uri.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, f.getPath());

		return intent;
	}

	private String getPhotoFileName() {
		UUID uuid = UUID.randomUUID();
		return uuid + ".jpg";
	}

	public interface PhotoCountCallBack{
		void getPhotoCount(int count);
	}

	public void setPhotoCountCallBack(PhotoCountCallBack photoCountCallBack) {
		this.photoCountCallBack = photoCountCallBack;
	}
}
