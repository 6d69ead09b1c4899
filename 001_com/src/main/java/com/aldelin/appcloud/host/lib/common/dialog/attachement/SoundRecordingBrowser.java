/*
 * Implements AttachmentBrowser for recordings; it receives the id/path pairs collected by
 * AttachmentDownloader.
 */
package com.aldelin.appcloud.host.lib.common.dialog.attachement;

import android.content.Context;

import com.aldelin.appcloud.lib.common.internet.component.NameValuePair;

import java.util.List;

public class SoundRecordingBrowser implements AttachmentBrowser {
		private Context mContext;

		public SoundRecordingBrowser(Context context) {
			mContext = context;
		}

		@Override
		public void show(List<NameValuePair> urlAndPath) {
			// Needs at least one pair; onDownloaded only calls this with a non-empty list.
			NameValuePair info = urlAndPath.get(0);
			info.getValue();
		}

}
