/*
 * Shrinks image files for the FileCompressor batch task. The constructor installs a filter that
 * lets through only files whose extension is in a fixed image list, and compressAndSave re-encodes
 * each accepted file into a temp file in the image cache directory. The quality setting picks PNG
 * for "high" and JPEG otherwise. The max size in KB decides both whether a file is re-encoded and
 * the quality percent. The progress-dialog hooks frame the background work:
 * onBeforeCompressTaskStart shows the dialog, onStartCompressFile shows each file name, and
 * onCompressTaskFinish dismisses it.
 */
package com.aldelin.appcloud.lib.common.compressor;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;

import com.aldelin.appcloud.lib.common.NetwokInnerUtil;
import com.aldelin.appcloud.lib.common.config.GlobalConstant;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.utils.Utils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.util.List;

public class BitmapCompressor extends FileCompressor {

	public final static String QUALITY_HIGH = "high";
	public final static String QUALITY_MEDIUM = "medium";

	ProgressDialog mDialog;

	String mQuality = QUALITY_HIGH;

	final String[] mAcceptFile = {"jpg","png","bmp","jpeg"};
	int mMaxSize;

	public BitmapCompressor(Context context) {
		super(context);
		setFileFilter(new FileFilter() {

			@Override
			public boolean accept(File pathname) {
				String filename = pathname.getName();
				// The text after the last dot is the extension, so a name with no dot is compared
				// whole, since lastIndexOf returns -1.
				String extName = filename.substring(filename.lastIndexOf(".") + 1, filename.length());
				
				return Utils.inArray(extName, mAcceptFile);
			}
		});
	}
	public BitmapCompressor(Context context,List<String> filePaths, int maxKiloBytes) {
		this(context);
		mMaxSize = maxKiloBytes;
	}

	public BitmapCompressor setQuality(String quailty) {
		mQuality = quailty;
		return this;
	}

	@Override
	public File compressAndSave(String path) {
		int preSize = getFileSizeInKB(path);
		File tmpFile;

		// A missing file gives preSize -1, so with a positive limit it falls to the else branch,
		// and the returned path later fails the existence check.
		if (mMaxSize <= 0 || preSize > mMaxSize) {
			Bitmap bmp = NetwokInnerUtil.getResizeBitmap(path, 1.0F, true);
			boolean result = false;
			tmpFile = null;

			try {
				tmpFile = File.createTempFile("C_IMG", mQuality.equals(QUALITY_HIGH) ? ".png" : ".jpg", 
						NetwokInnerUtil.makeDirs(GlobalConstant.IMAGE_CACHE_PATH));
				FileOutputStream fopt = new FileOutputStream(tmpFile);
				// With a 200 KB limit and an 800 KB file the quality is 200*100/800 = 25; PNG is
				// lossless, so the percent mainly affects JPEG.
				result = bmp.compress(
						mQuality.equals(QUALITY_HIGH) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG,
						(mMaxSize <= 0 || preSize <= 0) ? 100 : mMaxSize * 100 / preSize, fopt);
				fopt.close();
			} catch (Exception e) {
				Logger.e(e.getMessage());
			}

			// A failed encode drops the temp file and returns null, so the caller keeps the
			// original path.
			if (!result && tmpFile != null) {
				tmpFile.delete();
				tmpFile = null;
			}
		} else{
			tmpFile = new File(path);
		}

		return tmpFile;
	}

	@Override
	public void onCompressTaskFinish(List<String> filePaths) {
		try{
			if(mDialog != null)
				mDialog.dismiss();
		}catch(Exception e){
			
		}
	}

	@Override
	public void onStartCompressFile(File file, int index, int total) {
		if (mDialog != null) {
			mDialog.setMessage("文件：" + file.getName());
		}
	}

	@Override
	public void onBeforeCompressTaskStart(Context ctx, List<String> filePaths) {
		if(Utils.isListlegal(filePaths)){
			try{
				mDialog = new ProgressDialog(ctx);
				mDialog.setMessage("准备中");
				mDialog.show();
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}
	}
	private int getFileSizeInKB(String path) {
		File file = new File(path);

		if (file == null || !file.exists())
			return -1;

		return (int) (file.length() / 1024);
	}

}
