/*
 * Shows one received message read-only, filling the subject, receiver, HTML content, an optional
 * web link and an attachment grid from the inherited pm message in onCreate. onCreate also decides
 * whether the menu item reads "reply": it does unless the sender's user name is null or "admin".
 * Choosing that item runs onHuifu, which hands pm to ReplyEditBase under the tag "REPLY" and waits
 * for its result. When that reply screen returns, this screen finishes too. The static
 * ViewAddSafeCheckView edit flag is set to true in onCreate and back to false in onDestroy.
 */
package com.aldelin.ecommunity.plugin.home.view.module.interaction.mail.inbox;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldelin.appcloud.lib.common.device.parcelable.PhotoItem;
import com.aldelin.appcloud.lib.common.internet.URLManager;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.EditItemBox;
import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.view.module.interaction.mail.outbox.OutboxBaseView;
import com.aldelin.ecommunity.plugin.utils.RepluginSerializableTransmitter;
import com.aldelin.ecommunity.plugin.utils.ViewAddSafeCheckHelper;
import com.aldelin.ecommunity.plugin.utils.ViewAddSafeCheckView;
import com.aldelin.mobile.library.photo.adapter.AddImageGridAdapter;

import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * 编辑邮件
 */
public class InboxEditBase extends OutboxBaseView {

	protected EditText mXiaoxiEdit;
	protected TextView mFujian;
	/**
	 * Request code for the reply screen; onActivityResult matches on it to close this screen.
	 */
	private final int R_GODE = 0;
	/**
	 * Set in onCreate and read later by onCreateOptionsMenu: 0 means the submit item gets an empty
	 * title, 1 means it shows the reply label.
	 */
	private int menuCode;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_newsdetail_activity);
		EditItemBox mZhuTiEdit = (EditItemBox) findViewById(R.id.eib_theme);
		EditItemBox mFasongEdit = (EditItemBox) findViewById(R.id.eib_rrec_uname);
		mXiaoxiEdit = (EditText) findViewById(R.id.et_content);
		mFujian = ((TextView) findViewById(R.id.tv_att_label));
		GridView mgrid = (GridView) findViewById(R.id.gridview);
		LinearLayout lin = (LinearLayout) findViewById(R.id.lin);
		TextView tv_link = (TextView) findViewById(R.id.tv_links);
		((Button) findViewById(R.id.sign_in_button)).setVisibility(View.GONE);
		mXiaoxiEdit.setMovementMethod(LinkMovementMethod.getInstance());

		// 0: no reply menu, 1: reply menu
		if (pm.getSender().getUserName() != null) {
			// equalsIgnoreCase makes "Admin" or "ADMIN" count as the system sender as well;
			// onHuifu applies the same test.
			if (pm.getSender().getUserName().equalsIgnoreCase("admin")) {
				menuCode = 0;
			} else {
				menuCode = 1;
			}
		} else {
			menuCode = 0;
		}

		if (pm.getTitle() != null) {
			mZhuTiEdit.setText(pm.getTitle());
		}
		if (pm.getReceiverNames() != null) {
			mFasongEdit.setText(pm.getReceiverNames());
		}

		if (pm.getContent() != null) {
			// The stored content is HTML, so it is turned into styled text rather than shown with
			// its raw tags.
			mXiaoxiEdit.setText(android.text.Html.fromHtml(pm.getContent()));
		}
		tv_link.setMovementMethod(LinkMovementMethod.getInstance());
		if (!TextUtils.isEmpty(pm.getUrl())) {
			// Only links that start with "http:" or "https:" are rendered. Any other scheme
			// leaves tv_link untouched.
			if (pm.getUrl().startsWith("http:") || pm.getUrl().startsWith("https:")) {
				try {
					// The URL is percent-decoded as UTF-8 before it goes into an anchor tag; a bad
					// escape makes decode throw, and the catch then leaves the link empty.
					String urlStr = URLDecoder.decode(pm.getUrl(), "utf-8");
					urlStr = "<a href=\"" + urlStr + "\">"
							+ getString(R.string.home_click_this_link) + "</a>";
					tv_link.setText(android.text.Html.fromHtml(urlStr));
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

		ArrayList<PhotoItem> photolist = new ArrayList<PhotoItem>();
		// Each attachment becomes a PhotoItem with its file name and an absolute URL resolved by
		// URLManager.getRealUrl, so the grid can load it.
		if (pm.getPmAttachFiles().size() != 0) {

			for (int i = 0; i < pm.getPmAttachFiles().size(); i++) {
				PhotoItem p = new PhotoItem();
				p.setFileName(pm.getPmAttachFiles().get(i).getFileName());
				p.setPhotoPath(URLManager.getRealUrl(pm.getPmAttachFiles()
						.get(i).getFileActualUrl()));
				photolist.add(p);
			}
		}
		// With no attachments the grid is hidden, and further down the attachment label is hidden
		// too.
		if (photolist.size() == 0) {
			mgrid.setVisibility(View.GONE);
		}
		ViewAddSafeCheckHelper mHelper = new ViewAddSafeCheckHelper(this, this,
				1);

		AddImageGridAdapter imgAdapter = null;
		if (photolist.size() > 0) {
			imgAdapter = new AddImageGridAdapter(this, photolist, false);

			mFujian.setVisibility(View.VISIBLE);

		} else {
			imgAdapter = new AddImageGridAdapter(this, photolist, true);
			mFujian.setVisibility(View.GONE);
		}

		// Making all three fields non-focusable keeps the message read-only even though it uses
		// edit widgets.
		mZhuTiEdit.setFocusable(false);
		mFasongEdit.setFocusable(false);
		mXiaoxiEdit.setFocusable(false);
		ViewAddSafeCheckView.setCanEdit(true);
		// Delete buttons are turned off, so received attachments can't be removed here.
		imgAdapter.setShowDelete(false);
		ViewAddSafeCheckView.initGridView(this, mHelper, mgrid, imgAdapter,
				photolist, 0, lin);

	}

	public void onHuifu() {
		if (pm.getSender().getUserName() == null
				|| pm.getSender().getUserName().equalsIgnoreCase("admin")) {
			PluginToastUtils
					.showShortToast(R.string.home_tip_no_reply_system_msg);
		} else {
			Intent i = new Intent(this, ReplyEditBase.class);
			String REPLY = "REPLY";
			// ReplyEditBase reads the message with the same "REPLY" tag, so the two strings must
			// stay equal.
			RepluginSerializableTransmitter.getInstance()
					.putSerializableWithTag(i, pm, REPLY);
			startActivityForResult(i, R_GODE);
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case R_GODE:
				// resultCode is not checked, so this screen closes after any return from the reply
				// screen, including when the user backs out.
				finish();
				break;
		}

	}

	public int getTitleResourceID() {
		return R.string.home_mail_content;
	}

	@Override
	public void closeDetail(View view) {
		setResult(Activity.RESULT_OK);
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.home_menu_submit, menu);
		if (menuCode == 0) {
			// With menuCode 0 the item is still in the menu, only untitled; if it is selected,
			// onHuifu still shows the no-reply toast.
			menu.findItem(R.id.submit).setTitle("");

		} else if (menuCode == 1) {
			menu.findItem(R.id.submit).setTitle(R.string.reply);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.submit) {
			// onHuifu repeats the sender check, so the result does not depend on menuCode alone.
			onHuifu();
		}

		return false;
	}

	@Override
	protected void onDestroy() {
		// 重置editBase标志位
		ViewAddSafeCheckView.setCanEdit(false);
		super.onDestroy();

	}

}
