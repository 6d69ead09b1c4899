/*
 * Shows one event's evaluation as an editable form and submits it as a multipart form post.
 * onCreate reads a JSON string and an issue id from the launching Intent and wires up the date
 * box, the rating bar, the content box, and a ViewAddSafeCheck that manages the photo and sound
 * grid. setValueToView then fills the form and photoList from the JSON. The evaluate menu item
 * checks the content and date; postRequest builds the form fields and a file path list from
 * photoList and checks the local size; doPost attaches the files and sends them. A "true" reply
 * sets evaluateSuccess and closes the screen, and any other reply shows an error dialog.
 */
package com.aldelin.ecommunity.plugin.issue.event.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.RatingBar;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.aldelin.appcloud.host.lib.common.dialog.datepicker.DatePickerWidget;
import com.aldelin.appcloud.lib.common.compressor.BitmapCompressor;
import com.aldelin.appcloud.lib.common.config.GlobalConstant;
import com.aldelin.appcloud.lib.common.device.parcelable.PhotoItem;
import com.aldelin.appcloud.lib.common.internet.URLManager;
import com.aldelin.appcloud.lib.common.internet.error.HttpErrorProcessor;
import com.aldelin.appcloud.lib.common.utils.Utils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.appcloud.plugin.lib.common.view.dialog.fragment.OkFormDataPostWidget;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.ButtonItemBox;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.EditItemBox;
import com.aldelin.ecommunity.plugin.component.BaseNewActivity;
import com.aldelin.ecommunity.plugin.issue.R;
import com.aldelin.ecommunity.plugin.issue.entity.IssueEvaluate;
import com.aldelin.ecommunity.plugin.utils.ViewAddSafeCheck;
import com.aldelin.mobile.library.entity.AttachFile;
import com.aldelin.mobile.library.entity.SoundFile;
import com.aldelin.mobile.library.util.ViewUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 评价详情
 */
public class EventEvaluateDetailActivity extends BaseNewActivity {
    protected ButtonItemBox evaluation_date;//评价时间
    protected DatePickerWidget mDatePicker;
    protected RatingBar ratingBar;//评价类型
    protected EditItemBox evaluation_content;//评价内容
    /**
     * The upload button box opens the picker and also carries the attachment count badge that
     * putImageData sets through UpdateCount.
     */
    protected ButtonItemBox attachFiles;
    /**
     * This field is static, so it outlives this activity, and it is set to 1 only when the server
     * answers "true" to a submit.
     */
    public static int evaluateSuccess = 0;
    /**
     * Upper bound on photos and sound clips together, checked by validateAttachCount before the
     * picker opens.
     */
    protected  int maxCount = 5;
    /**
     * Handed to viewAddSafeCheck in onCreate, filled by putImageData and read by postRequest,
     * whose paths become the uploaded files.
     */
    protected   ArrayList<PhotoItem> photoList = new ArrayList<PhotoItem>();

    protected  ArrayList<SoundFile> mSoundFiles = new ArrayList<SoundFile>();
    private ViewAddSafeCheck viewAddSafeCheck;

    /**
     * Stays null unless setValueToView parsed an existing evaluation, and postRequest sends its id
     * only when it is set.
     */
    private IssueEvaluate issueEvaluate = null;
    private String issue_id;
    /**
     * Rebuilt from photoList at each submit and used by both postRequest, for the size check, and
     * doPost, for the file parts and compression.
     */
    protected List<String> mAttachFiles = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDatePicker = new DatePickerWidget(getActivity());
        setContentView(R.layout.event_activity_evaluation_detail);
        setTitle(R.string.event_issue_evaluate);

        Intent intent = getIntent();
        String result = intent.getStringExtra("event_evaluate_detail");
        issue_id = intent.getStringExtra("detail_issue_id");

        evaluation_date = (ButtonItemBox) findViewById(R.id.evaluation_date);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        evaluation_content = (EditItemBox) findViewById(R.id.evaluation_content);
        attachFiles = (ButtonItemBox) findViewById(R.id.upload_file);

        evaluation_date.setOnClickListener(mClickListener);
        attachFiles.setOnClickListener(mClickListener);
        GridView gridview = ( GridView ) this.findViewById( R.id.gridview );
        // Built before setValueToView runs, because the grid and the photo and sound lists it is
        // given must exist before loaded items are added.
        viewAddSafeCheck = new ViewAddSafeCheck( getActivity(), photoList,
                mSoundFiles, gridview ) {

            @Override
            protected void refreshAudioStatus() {
                super.refreshAudioStatus();
            }

        };
        // enableAddNewFile is a hook that subclasses may override; here it always returns true, so
        // delete controls are shown.
        viewAddSafeCheck.setShowDelete( enableAddNewFile() );
        viewAddSafeCheck.refresh();
        // Runs after all views are found because it writes into them; the rating listener is
        // attached only afterwards, so the rating set while loading shows no toast.
        setValueToView(result);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The float rating is truncated, so 3.5 counts as 3; a rating of 0 or any value
                // outside 1 to 5 shows no toast.
                switch ((int)rating){
                    case 1:
                        PluginToastUtils.showShortToastSafe("非常不满意");
                        break;
                    case 2:
                        PluginToastUtils.showShortToastSafe("不满意");
                        break;
                    case 3:
                        PluginToastUtils.showShortToastSafe("一般");
                        break;
                    case 4:
                        PluginToastUtils.showShortToastSafe("满意");
                        break;
                    case 5:
                        PluginToastUtils.showShortToastSafe("非常满意");
                        break;
                }
            }
        });
    }

    /**
     * Returns true only when viewAddSafeCheck exists and there is room for one more item; with
     * maxCount 5, three photos and two sounds total 5, so the picker is refused with a toast.
     */
    protected boolean validateAttachCount(){
        boolean valid = false;
        if(viewAddSafeCheck != null){
            int photoNum =  viewAddSafeCheck.getPlist().size();
            int soundNum = viewAddSafeCheck.getSlist().size();
            if(photoNum + soundNum >= maxCount){
                PluginToastUtils.showShortToastSafe("抱歉，照片不能超过" + maxCount + "张");

            }else{
                valid = true;
            }
        }
        return valid;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Requests 3023, 3021 and 2016 are forwarded to viewAddSafeCheck so it can handle the
        // picked or recorded item; request 13 with result 18 only shows a no-picture toast, and
        // other codes are ignored.
        if (requestCode == 13
                && resultCode == 18) {
            PluginToastUtils.showShortToastSafe(R.string.event_no_picture_found);
        } else if(requestCode == 3023){
            viewAddSafeCheck.onActivityResult(requestCode, resultCode, data);
        }
        else if(requestCode == 3021){
            viewAddSafeCheck.onActivityResult(requestCode, resultCode, data);
        }
        else if (requestCode == 2016) {
            viewAddSafeCheck.onActivityResult(requestCode, resultCode, data);

        }
    }

    protected boolean enableAddNewFile(){
        return true;
    }
    /**
     * Shared by the date box and the upload box; the two id checks are separate ifs, but a view
     * has one id, so at most one branch runs.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.evaluation_date) {
                // The picker blocks dates after today and is given the tapped box as its caller.
                mDatePicker.notAllowAfterToday().setPickerCaller(v).showDatePicker();
            }
            //附件
            if (id == R.id.upload_file){
                // With enableAddNewFile true this check always passes; an override returning false
                // still opens the picker when photoList is null or already non-empty.
                if(enableAddNewFile() || (photoList==null || photoList.size() != 0)){
                    if (validateAttachCount() && viewAddSafeCheck != null) {
                        viewAddSafeCheck.showPopWindow();
                    }
                }
            }

        }
    };

    /**
     * A null info clears the box text and badge; any other info sets a single space as text and
     * shows info as a white-on-blue badge.
     */
    private void UpdateCount(String info, View view){
        ButtonItemBox bib = (ButtonItemBox)view;
        if ( info==null ) {
            bib.setText("");
            bib.setInfoIcon(null, 0, 0);
        } else {
            bib.  setText( " " );
            bib.  setInfoIcon(info, Color.rgb(31, 130, 198), Color.WHITE );
        }
    }

    //解析json数据设置到UI
    private void setValueToView(String result) {
        try{
            // Any failure while parsing lands in the catch below and leaves the form partly or
            // wholly empty; this includes a null or malformed result, a missing field, or a
            // non-numeric attachment id.
            JsonObject jsonObject = new JsonParser().parse(result).getAsJsonObject();
            // The issueEvaluate member holds JSON text as a string, so it is parsed a second time
            // below with Gson.
            String issueEvaluateJson = jsonObject.get("issueEvaluate").getAsString();
            JsonArray issueEvaluateAttachFiles = jsonObject.getAsJsonArray("issueEvaluateAttachFiles");

            // The length check skips short values such as "null" (4 characters) or "{}" (2)
            // without parsing them.
            if((issueEvaluateJson != null && !TextUtils.isEmpty(issueEvaluateJson)) && issueEvaluateJson.length() >5){
                Gson gson = new GsonBuilder().setDateFormat("yyyy-mm-dd").create();
                issueEvaluate = gson.fromJson(issueEvaluateJson, IssueEvaluate.class);
                if(!TextUtils.isEmpty(issueEvaluate.getEvaluateTime())){
                    evaluation_date.setText(issueEvaluate.getEvaluateTime());
                }
                if(!TextUtils.isEmpty(issueEvaluate.getEvaluateContent())){
                    evaluation_content.setText(issueEvaluate.getEvaluateContent());
                }
                // An empty array prints as "[]" (2 characters), so any attach files already parsed
                // into issueEvaluate are kept.
                if((issueEvaluateAttachFiles.toString() != null && !TextUtils.isEmpty(issueEvaluateAttachFiles.toString())) && issueEvaluateAttachFiles.toString().length() >5){
                    List<AttachFile> attachFiles = new ArrayList<AttachFile>();
                    for(int i = 0 ; i < issueEvaluateAttachFiles.size(); i++){
                        AttachFile attachFile = gson.fromJson(issueEvaluateAttachFiles.get(i).toString(), AttachFile.class);
                        attachFiles.add(attachFile);
                    }
                    issueEvaluate.setAttachFiles(attachFiles);
                }
                List<AttachFile> files = issueEvaluate.getAttachFiles();
                ArrayList<PhotoItem> plist = new ArrayList<PhotoItem>();
                if(files != null){
                    for (AttachFile attachFile : files) {
                        String fileUrl = attachFile.getFileActualUrl();
                        PhotoItem photoItem = new PhotoItem();
                        // The id is turned into text and parsed as an int, so it must be a whole
                        // number within int range.
                        photoItem.setPhotoID(Integer.valueOf(attachFile.getId().toString()));
                        // Server file paths become full URLs here, and these URLs are later
                        // submitted as photo paths too.
                        photoItem.setPhotoPath(URLManager.getRealUrl(fileUrl));
                        photoItem.setFileName(photoItem.getFileName());
                        plist.add(photoItem);
                    }
                }
                evaluation_content.setText(issueEvaluate.getEvaluateContent());
                evaluation_date.setText(issueEvaluate.getEvaluateTime());
                // The rating bar shows whole stars from the stored evaluate type; for example,
                // type 4 gives four stars.
                ratingBar	.setRating(issueEvaluate.getEvaluateType().intValue());
                putImageData(plist);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Appends rather than replaces, so calling it twice adds the items twice; the badge then shows
     * the new total, for example 3 items shows "3张".
     */
    protected void putImageData(ArrayList<PhotoItem> list){
        if(photoList==null){
            photoList = new ArrayList<PhotoItem>();
        }
        photoList.addAll(list);

        if(photoList.size() == 0){
            UpdateCount(null, attachFiles);
        }else{
            UpdateCount(photoList.size() + "张", attachFiles);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_evaluate, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The evaluate item is made visible on every menu preparation.
        menu.findItem(R.id.evaluate).setVisible(true);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() ==R.id.evaluate){
            // 校验评价内容和时间
            if(TextUtils.isEmpty(evaluation_content.getContent())){
                PluginToastUtils.showShortToastSafe("请填写评价内容！");
                // Returning true consumes the tap and stops before postRequest, so nothing is sent
                // until both fields have text.
                return true;
            }
            if(TextUtils.isEmpty(evaluation_date.getContent())){
                PluginToastUtils.showShortToastSafe("请选择评价时间！");
                return true;
            }
            postRequest(issueEvaluate);
        }
        // After a valid submit, the tap still falls through to the superclass handler.
        return super.onOptionsItemSelected(item);
    }

    private void postRequest(IssueEvaluate issueEvaluate) {
        Map<String, String> params = new HashMap<String, String>();
        // Without a loaded evaluation no id is sent, so only the entered fields and the issue id
        // are posted.
        if(issueEvaluate != null){
            params.put("issueEvaluate.id", issueEvaluate.getId().toString());
        }
        params.put("issueEvaluate.evaluateTime", evaluation_date.getContent());
        params.put("issueEvaluate.issue.id", issue_id);
        // The float rating is truncated to an int, so 4.5 stars is sent as "4".
        params.put("issueEvaluate.evaluateType", String.valueOf((int)ratingBar.getRating()));
        params.put("issueEvaluate.evaluateContent", evaluation_content.getContent());

        // Every photo path, including server URLs loaded in setValueToView, is added to
        // mAttachFiles; mAttachFiles is cleared before the paths are added, so each path is sent once.
        mAttachFiles.clear();
        if ( photoList!=null && photoList.size()>0 ) {
            List<String> list = new ArrayList<String>();
            for (PhotoItem photo : photoList) {
                list.add(photo.getPhotoPath());
            }
            mAttachFiles.addAll(list);
        }
        long fileSize = 0L;

        // Only paths that exist as local files add to the total size; URL paths from loaded
        // attachments count as zero.
        for (String filePath : mAttachFiles) {
            File file = new File(filePath);
            if (file.exists() && file.isFile()) {
                fileSize += file.length();
            }
        }
        // The limit is 3 × 1048576 = 3145728 bytes; for example, local files of 2000000 and
        // 1200000 bytes total 3200000 and block the post with a toast.
        if (fileSize >= (3 * 1048576)) {
            PluginToastUtils.showShortToastSafe(R.string.attachment_too_bigger);
        } else {
            OkFormDataPostWidget uploader = new OkFormDataPostWidget( this ) {
                @Override
                public void onUploadCompletely( boolean isErrorMsg, String result ) {
                    super.onUploadCompletely( isErrorMsg, result );
                    // photoList is emptied on every reply, whether it succeeds or fails.
                    photoList.clear();
                    if( result != null && result.equals("true")){	//服务器返回"true"表示提交成功
                        PluginToastUtils.showShortToastSafe(R.string.event_data_submited);
                        evaluateSuccess = 1;
                        EventEvaluateDetailActivity.this.finish();
                    } else {
                        // The dialog shows the processed error text when HttpErrorProcessor yields
                        // one, and otherwise the raw reply.
                        String err = HttpErrorProcessor.process4ErrMsg( result );
                        AlertDialog dialog = new AlertDialog.Builder( EventEvaluateDetailActivity.this.getActivity() )
                                .setTitle( "提示" )
                                .setMessage( "评价失败：\n" + (err!=null ? err : result) )
                                .setPositiveButton( "确定", null )
                                .create();
                        dialog.show();
                        // Styling is applied after show, so the dialog's own views already exist
                        // when they are styled.
                        ViewUtil.setAlertDialogStyle( dialog );
                    }

                }
            };

            uploader.addMap(params);
            doPost(uploader);
        }

    }
    private void doPost(OkFormDataPostWidget uploader){
        // Each path in mAttachFiles becomes a form part named "files".
        for (String filePath : mAttachFiles){
            uploader.addFileBody( "files", new File( filePath ));
        }

        // No compressor is made when the path list fails Utils.isListlegal or image compression is
        // turned off globally; otherwise the size limit is read from a string resource and parsed
        // as an int.
        BitmapCompressor compressor = !Utils.isListlegal(mAttachFiles) || !GlobalConstant.enable_image_compress ? null
                : new BitmapCompressor( getActivity(), mAttachFiles, Integer.valueOf( getString( R.string.event_max_image_size ) ) );
        int actionId = R.string.event_action_evaluation_event;
        // The target URL comes from a string resource resolved through URLManager.getRealUrl, and
        // the compressor passed here may be null.
        uploader.postData(URLManager.getRealUrl( getString( actionId ) ), compressor, true );
    }
}
