/*
 * Sorts attachment URLs by file extension into a picture group and a recording group, keyed by
 * PICTURE and RECORDING. It then shows a dialog to choose a group, or opens the only group
 * directly. Opening the recording group passes its URLs to an AttachmentDownloader. The
 * downloader's completion hook is routed to onDownloaded, which shows the files in a
 * SoundRecordingBrowser or toasts a failure.
 */
package com.aldelin.appcloud.host.lib.common.dialog.attachement;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;

import com.aldelin.appcloud.host.lib.common.R;
import com.aldelin.appcloud.host.lib.common.dialog.BaseDialog;
import com.aldelin.appcloud.lib.common.internet.component.NameValuePair;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.utils.ToastUtils;
import com.aldelin.appcloud.lib.common.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class OnlineAttachmentBrowser {

		final String[] PICTURE_EXT = { "jpeg", "jpg", "png", "bmp" };
		final String[] RECORDING_EXT = { "3gpp" };

		public final static int PICTURE = 0;
		public final static int RECORDING = 1;

		/**
		 * Maps a group type to its URLs in input order. It holds only the types that had at least
		 * one URL.
		 */
		private SparseArray<List<String>> mSortedURLs;
		private Context mContext;
		private AttachmentDownloader mDownloader;

		public OnlineAttachmentBrowser(Context context) {
			mContext = context;
			mSortedURLs = new SparseArray<List<String>>();
			// Overriding the hook ties each finished batch back to this browser's onDownloaded.
			mDownloader = new AttachmentDownloader(mContext) {
				@Override
				protected void onAttachmentsDownloaded(int tag,
						List<NameValuePair> path) {
					OnlineAttachmentBrowser.this.onDownloaded(tag, path);
				}
			};

		}

		public void browser(String[] urls) {
			// Cleared first so that an empty call leaves no earlier grouping for the dialog to
			// read.
			mSortedURLs.clear();
			if (urls == null || urls.length == 0) {
				ToastUtils.showShortToast(mContext
						.getString(R.string.error_attachements_url_empty));
			} else {
				mSortedURLs = sortURLs(urls);
				// Two groups lead to the choice dialog, one group opens directly, and zero groups
				// do nothing, which happens when no URL has a known extension.
				if (mSortedURLs.size() >= 2) {
					showSelected();
				} else {
					for (int i = 0; i < mSortedURLs.size(); i++) {
						int position = mSortedURLs.keyAt(i);
						List<String> urlList = mSortedURLs.get(position);
						callBrowser(position, urlList);
					}
				}
			}
		}

		private void showSelected() {
			String[] options = (Utils.getHostContext().getResources()
					.getStringArray(R.array.attachment_options));
			new BaseDialog.Builder(mContext)
					.addCloseIcon()
					.setItems(options,
							new BaseDialog.Builder.OnDialogItemClickListener() {
								@Override
								public boolean onDialogItemClick(
										AdapterView<?> adapterView, View view,
										int position, boolean isClearPosition) {
									// The clicked row's position is used as the group key, so row
									// 0 must stand for PICTURE and row 1 for RECORDING. A missing
									// group gives null, which callBrowser ignores.
									List<String> urls = mSortedURLs
											.get(position);
									callBrowser(position, urls);
									return false;
								}
							}).show();
		}

		/**
		 * Only recordings are handled; pictures are ignored.
		 */
		private void callBrowser(int type, List<String> urls) {
			// The group type becomes the downloader's tag, which is how onDownloaded knows which
			// group finished.
			if (urls == null)
				;
			else if (type == PICTURE)
				;
			else if (type == RECORDING)
				mDownloader.download(type, urls.toArray(new String[urls.size()]));
		}

		/**
		 * A null list is ignored without the empty-input toast that the array overload shows.
		 */
		public void browser(List<String> urls) {
			if (null != urls) {
				browser(urls.toArray(new String[urls.size()]));
			}
		}

		private SparseArray<List<String>> sortURLs(String[] urls) {
			SparseArray<List<String>> sortedURLs = new SparseArray<List<String>>(
					2);
			for (String url : urls) {
				// The extension is everything after the last dot: "x/voice.3gpp" gives "3gpp". A
				// URL with no dot gets lastIndexOf -1 + 1 = 0, so the whole URL is tested as the
				// extension. URLs with an unknown extension are dropped.
				String ext = url.subSequence(url.lastIndexOf(".") + 1,
						url.length()).toString();
				if (Utils.inArray(ext, PICTURE_EXT))
					putByType(PICTURE, url, sortedURLs);
				else if (Utils.inArray(ext, RECORDING_EXT))
					putByType(RECORDING, url, sortedURLs);
			}
			return sortedURLs;
		}

		/**
		 * Creates the list for a type when its first URL arrives.
		 */
		private void putByType(int type, String url,
				SparseArray<List<String>> collect) {
			List<String> list = collect.get(type);
			if (list == null) {
				list = new ArrayList<String>();
				collect.put(type, list);
			}
			list.add(url);
		}

		/**
		 * A null or empty list means nothing downloaded; otherwise only the RECORDING tag opens a
		 * browser.
		 */
		protected void onDownloaded(int tag, List<NameValuePair> paths) {
			if (paths == null || paths.size() == 0) {
				Logger.tag("No attachments have been downloaded");
				ToastUtils.showShortToast(R.string.error_download_all_fail);
			} else if (tag == RECORDING)
				new SoundRecordingBrowser(mContext).show(paths);

		}
}
