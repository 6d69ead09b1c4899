/*
 * Shows one image, loaded from a URL with Universal Image Loader, in a title-less dialog as wide
 * as the screen with a transparent background. Tapping the image closes the dialog. setUrl both
 * starts the load and shows the dialog, so callers need only that one call.
 */
package com.aldelin.ecommunity.plugin.issue.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.aldelin.ecommunity.plugin.issue.R;

public class ShowChatImageDialog extends Dialog {
	private ImageView ivAtt;
	private DisplayImageOptions options;
	private Context context;

	public ShowChatImageDialog(Context context) {
		super(context);
		this.context = context;
		// This must come before setContentView, because Android rejects window features requested
		// after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window dialogWindow = this.getWindow();
		if (dialogWindow != null) {
			dialogWindow
					.setBackgroundDrawableResource(android.R.color.transparent);
			View layout = LayoutInflater.from(context).inflate(
					R.layout.wechat_dialog_image, null);
			setContentView(layout);
			initValues(dialogWindow);
			ivAtt = (ImageView) layout.findViewById(R.id.imgv_att);
			// A radius of 0 gives square corners. Caching is off in memory and on disk, so loaded
			// images are not kept. RGB_565 stores two bytes per pixel instead of four and has no
			// alpha channel.
			options = new DisplayImageOptions.Builder()
					.displayer(new RoundedBitmapDisplayer(0))
					.cacheInMemory(false).cacheOnDisk(false)
					.considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			ivAtt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}

	public void setUrl(String url) {
		Uri uri = Uri.parse(url);
		// Clears the previous image so it does not stay visible while the new one loads.
		ivAtt.setBackground(null);
		ivAtt.setImageDrawable(null);
		ImageLoader.getInstance().displayImage(uri.toString(), ivAtt, options);
		this.show();
	}

	private void initValues(Window dialogWindow) {
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = context.getResources().getDisplayMetrics();
		// The width is the screen width in pixels, and the height stays as the layout defines it.
		lp.width = d.widthPixels;
		lp.gravity = Gravity.CENTER_VERTICAL;
		dialogWindow.setAttributes(lp);
	}
}
