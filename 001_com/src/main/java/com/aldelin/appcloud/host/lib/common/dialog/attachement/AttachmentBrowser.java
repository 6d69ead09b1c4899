/*
 * Declares one call, show, which takes a list of name/value pairs of attachments to present.
 */
package com.aldelin.appcloud.host.lib.common.dialog.attachement;

import com.aldelin.appcloud.lib.common.internet.component.NameValuePair;

import java.util.List;

public interface AttachmentBrowser {
		public void show(List<NameValuePair> paths);
}
