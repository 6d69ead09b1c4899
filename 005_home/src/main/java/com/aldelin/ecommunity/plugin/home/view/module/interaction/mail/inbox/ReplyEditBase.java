/*
 * Builds and sends a reply to the PlatformMessage received under the tag "REPLY". The subject is
 * shown read-only, the receiver field is hidden, and the user types the content and may attach one
 * photo. Photo picking runs through ViewAddSafeCheckHelper, which calls back into addPhotoItem,
 * rmPhotoItem and notifyDataRefresh, and onActivityResult forwards results to that helper.
 * onAddMail puts the form fields and attachment names into an OkFormDataPostWidget and uploads
 * them. On success, onUploadCompletely sets RESULT_OK and finishes, which also closes
 * InboxEditBase.
 */
package com.aldelin.ecommunity.plugin.home.view.module.interaction.mail.inbox;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.aldelin.appcloud.lib.common.device.parcelable.PhotoItem;
import com.aldelin.appcloud.lib.common.internet.URLManager;
import com.aldelin.appcloud.lib.common.utils.ToastUtils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.appcloud.plugin.lib.common.view.dialog.UpdateDialog;
import com.aldelin.appcloud.plugin.lib.common.view.dialog.fragment.OkFormDataPostWidget;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.EditItemBox;
import com.aldelin.ecommunity.plugin.component.BaseNewActivity;
import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.message.PlatformMessage;
import com.aldelin.ecommunity.plugin.utils.RepluginSerializableTransmitter;
import com.aldelin.ecommunity.plugin.utils.ViewAddSafeCheckHelper;
import com.aldelin.ecommunity.plugin.utils.ViewAddSafeCheckView;
import com.aldelin.mobile.library.photo.adapter.AddImageGridAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 回复邮件
 */
public class ReplyEditBase extends BaseNewActivity implements
        ViewAddSafeCheckHelper.IPhotoSelected{

    private EditText mXiaoxiEdit;
    private GridView mgrid;
    private LinearLayout lin;
    private ArrayList<PhotoItem> photolist;
    private PlatformMessage pmt = null;
    private AddImageGridAdapter imgAdapter;
    private OkFormDataPostWidget fuw = null;
    private ViewAddSafeCheckHelper mHelper;
    /**
     * Field-level buffer for the attachment name string; onAddMail clears it before each rebuild
     * so a second submit does not repeat names.
     */
    private StringBuffer filaNames = new StringBuffer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_newsdetail_activity);
    	setTitle("回复");
        pmt = RepluginSerializableTransmitter.getInstance()
                .getSerializableWithTag(getIntent(),
                        "REPLY",
                        PlatformMessage.class);
        // pmt has to be read before init(), because init() puts pmt's title into the subject box.
        init();
        photolist = new ArrayList<PhotoItem>();
        mHelper = new ViewAddSafeCheckHelper(this, this,
                1);
        // photolist was just created empty, so the adapter is always built with true here.
        if (photolist.size() > 0) {
            imgAdapter = new AddImageGridAdapter(this, photolist, false);
        } else {
            imgAdapter = new AddImageGridAdapter(this, photolist, true);
        }
        ViewAddSafeCheckView.setCanEdit(true);
        imgAdapter.setShowDelete(true);

        ViewAddSafeCheckView.initGridView(this, mHelper, mgrid, imgAdapter,
                photolist, 0, lin);

        fuw = new OkFormDataPostWidget(ReplyEditBase.this) {
            @Override
            public void onUploadCompletely(boolean isOk, String msg) {
                super.onUploadCompletely(isOk, msg);
                // A reply counts as sent only when the server message is exactly "true"; any other
                // message is shown to the user as a toast.
                if (msg != null && msg.equals("true")) {
                    ReplyEditBase.this.setResult(Activity.RESULT_OK);
                    PluginToastUtils.showShortToastSafe(R.string.home_reply_success);
                    ReplyEditBase.this.finish();
                } else {
                    PluginToastUtils.showShortToastSafe(msg);
                }
            }

        };
        imgAdapter.deleteDoing(new AddImageGridAdapter.deleteOnclick() {
            @Override
            public void deleteClick(final PhotoItem item) {
                UpdateDialog updateDialog = new UpdateDialog(
                        ReplyEditBase.this, "确定删除照片?",
                        "确定", "取消",
                        new UpdateDialog.uoDateListener() {

                            @Override
                            public void positionListener(
                                    Dialog v) {
                                // The contains check avoids removing an item that is already gone;
                                // after removal, adding is turned back on and the grid is redrawn.
                                if (photolist.contains(item)) {
                                    photolist.remove(item);
                                    imgAdapter.setCanAddPic(true);
                                    imgAdapter.notifyDataSetChanged();
                                }

                                v.dismiss();
                            }

                            @Override
                            public void nesitionListener(
                                    Dialog v) {
                                v.dismiss();
                            }
                        });
                updateDialog.istextPic(R.drawable.zhuyi);
                updateDialog.show();

            }
        });
    }

    private void init() {
        lin = (LinearLayout) findViewById(R.id.lin);

        EditItemBox mZhuTiEdit = (EditItemBox) findViewById(R.id.eib_theme);
        EditItemBox mFasongEdit = (EditItemBox) findViewById(R.id.eib_rrec_uname);
        mXiaoxiEdit = (EditText) findViewById(R.id.et_content);
        mXiaoxiEdit.setText("");

        mgrid = (GridView) findViewById(R.id.gridview);

        mFasongEdit.setVisibility(View.GONE);
        mZhuTiEdit.setText(pmt.getTitle());
        mZhuTiEdit.setFocusable(false);
    }

    public int getTitleResourceID() {
        return R.string.reply;
    }

    @Override
    public boolean addPhotoItem(int position, PhotoItem item) {
        // only one attachment is allowed
        boolean isDo = false;
        // The list holds at most one photo. The first add succeeds and turns off the add button,
        // and any later add is refused with a toast.
        if (photolist.size() == 0) {
            photolist.add(item);
            imgAdapter.setCanAddPic(false);
            isDo = true;
        } else {
            // runOnUiThread makes sure the toast is posted on the main thread whatever thread the
            // helper calls from.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ToastUtils
                            .showShortToast("最多添加" + mHelper.getMaxPhotoNum()
                                    + "张图片附件");
                }
            });

        }
        return isDo;
    }

    @Override
    public void rmPhotoItem(int position, int type) {
        // Only removes the item and turns adding back on; the grid is redrawn when the helper
        // calls notifyDataRefresh.
        if (photolist.size() != 0) {
            photolist.remove(position);
            imgAdapter.setCanAddPic(true);
        }

    }

    @Override
    public void notifyDataRefresh() {
        imgAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu_submit, menu);

        menu.findItem(R.id.submit).setTitle("确定");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.submit) {
            onAddMail();
        }
        return false;
    }

    public void onAddMail() {
        String xiaoxi = mXiaoxiEdit.getText().toString();

        // Content that is empty or only whitespace is refused and nothing is sent.
        if (xiaoxi.trim().length() == 0) {
            PluginToastUtils
                    .showShortToastSafe("消息内容不准为空！");

        } else {

            Map<String, String> params = new HashMap<String, String>();
            params.put("platformMessage.content", xiaoxi);
            params.put("platformMessage.replyMessageId", pmt.getId().toString());
            // Keeps the prefix from piling up: a title already starting with "回复:" is sent as it
            // is, and any other title, such as "Meeting", gets the home_reply_prefix string put in
            // front of it.
            if (pmt.getTitle().startsWith("回复:")) {
                params.put("platformMessage.title", pmt.getTitle());
            } else {
                params.put("platformMessage.title",
                        getString(R.string.home_reply_prefix) + pmt.getTitle());
            }
            // The reply goes to the original message's sender, by id and by name.
            params.put("platformMessage.receiverId", ""
                    + pmt.getSender().getId().toString());
            params.put("platformMessage.receiverNames", pmt.getSender()
                    .getName());
            // Every text field becomes a string part of the multipart form body.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                fuw.addStringBody(entry.getKey(), entry.getValue());
            }
            StringBuilder attachFileUrls = new StringBuilder();
            if (photolist.size() != 0) {
                filaNames.setLength(0);
                for (int i = 0; i < photolist.size(); i++) {
                    PhotoItem photoItem = photolist.get(i);
                    // Every file name is wrapped as ",name;" and the final ";" is then dropped.
                    // For example, a.jpg and b.jpg give ",a.jpg;,b.jpg". filaNames is a field, so
                    // it is cleared before each call builds it.
                    filaNames.append(",").append(photoItem.getFileName())
                            .append(";");
                    // Storage names are joined with commas, and the last comma is cut off below;
                    // for example, x and y give "x,y," and then "x,y".
                    attachFileUrls.append(photoItem.getOssName()).append(",");
                }
                filaNames.deleteCharAt(filaNames.length() - 1);
                fuw.addStringBody("attachFile", filaNames.toString());
                if (attachFileUrls.length() > 0) {
                    fuw.addStringBody("attachFileUrls", attachFileUrls.substring(0, attachFileUrls.length() - 1));
                }

            }
            // The outcome arrives later through the onUploadCompletely override defined in
            // onCreate.
            fuw.uploadFile(URLManager.getRealUrl(getString(R.string.home_action_mail_reply)), getActivity());
        }
    }

    @Override
    protected void onDestroy() {
        // Resets the static edit flag that onCreate turned on.
        ViewAddSafeCheckView.setCanEdit(false);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mHelper != null) {
            // Every result is passed on to the helper, which was given this activity as its
            // IPhotoSelected listener.
            mHelper.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
