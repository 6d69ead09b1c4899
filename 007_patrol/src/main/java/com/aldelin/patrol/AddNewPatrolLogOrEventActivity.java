/*
 * Shows a two-page screen where the user writes a patrol log on one page or reports an event on
 * the other. Each page has its own text field, photo grid, ViewAddSafeCheck helper and submit
 * button. The tab labels, the ViewPager, curPos and index_tab are kept in step through checkTab,
 * and index_tab decides which helper receives photo results in onActivityResult. Each submit
 * validates the form, builds form parameters from the fields and the helper's photo list, and
 * posts them with OkFormDataPostWidget. A per-page clickOn flag blocks a second post until the
 * upload callback runs. An event also needs a chosen event type and a location, taken from the
 * application's live coordinates or from coordinates saved in shared preferences.
 */
package com.aldelin.patrol;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldelin.appcloud.host.lib.common.GlobalApplication;
import com.aldelin.appcloud.host.lib.common.view.widget.GridViewInScrollView;
import com.aldelin.appcloud.lib.common.compressor.BitmapCompressor;
import com.aldelin.appcloud.lib.common.config.GlobalConstant;
import com.aldelin.appcloud.lib.common.device.parcelable.PhotoItem;
import com.aldelin.appcloud.lib.common.eventbus.EventDispatchManager;
import com.aldelin.appcloud.lib.common.eventbus.LocationUploadEvent;
import com.aldelin.appcloud.lib.common.internet.URLManager;
import com.aldelin.appcloud.lib.common.internet.error.HttpErrorProcessor;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.sharedpref.SharedPrefHelper;
import com.aldelin.appcloud.lib.common.utils.ToastUtils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginInnerUtils;
import com.aldelin.appcloud.plugin.lib.common.view.dialog.fragment.OkFormDataPostWidget;
import com.aldelin.ecommunity.plugin.component.BaseNewActivity;
import com.aldelin.ecommunity.plugin.utils.ViewAddSafeCheck;
import com.aldelin.mobile.library.entity.AttachFile;
import com.aldelin.mobile.library.entity.issue.MobileIssueTypeVo;
import com.aldelin.mobile.library.model.Organization;
import com.aldelin.mobile.library.util.DataCache;
import com.aldelin.patrol.adapter.MyViewPageAdapter;
import com.aldelin.patrol.pop.EventTypesPop;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The activity itself is the click listener for the tabs and for each page's album, camera and
 * upload controls, and onClick tells them apart by view id.
 */
public class AddNewPatrolLogOrEventActivity extends BaseNewActivity implements View.OnClickListener {

    MyViewPageAdapter myViewPageAdapter;

    PortalHolderEvent portalHolderEvent;

    PortalHolderLog portalHolderLog;

    private TextView tv_tab_writeLog;
    private View indicate_log;
    private View indicate_event;
    private TextView tv_tab_event;


    private ViewPager viewPager;

    private static final int INDEX_TAB_LOG = 0;
    private static final int INDEX_TAB_EVENT = 1;

    /**
     * Records which page is active when a photo result comes back; only checkTab changes it, and
     * its starting value matches the log page shown first.
     */
    int index_tab = INDEX_TAB_LOG;

    /**
     * Last position applied by checkTab. It starts at 0, the log page, so the first onPageSelected
     * for that page is ignored.
     */
    private int curPos;

    private ArrayList<View> pageViews = new ArrayList<View>();

    protected ViewAddSafeCheck viewAddSafeCheck_log;

    protected ViewAddSafeCheck viewAddSafeCheck_event;

    /**
     * Handed to the log page's ViewAddSafeCheck when it is built; attachFiles_event plays the same
     * part for the event page.
     */
    protected ArrayList<AttachFile> attachFiles_log = new ArrayList<AttachFile>();

    /**
     * Refilled from the helper's photo list at each log submit and used only to build that
     * request's parameters; photoList_event does the same for events.
     */
    protected ArrayList<PhotoItem> photoList_log = new ArrayList<PhotoItem>();

    protected ArrayList<AttachFile> attachFiles_event = new ArrayList<AttachFile>();

    protected ArrayList<PhotoItem> photoList_event = new ArrayList<PhotoItem>();

    private EventTypesPop eventTypesPop;

    protected Organization selectOrg;

    /**
     * Filled in by the event type popup's item callback. currentSmallType stays 0 until a type is
     * chosen, and vailateParams_event rejects any value of 0 or less.
     */
    public Long currentBigType = Long.valueOf(0);
    public Long currentSmallType = Long.valueOf(0);
    /**
     * Kept as a string; createParams_event compares it with "false" to decide whether an
     * organization code is sent.
     */
    protected String ifSelfType = "true";
    protected String currBigTypeStr = "";

    /**
     * Starts as the normal category and is replaced only when the popup returns a
     * MobileIssueTypeVo with a non-null category.
     */
    protected String mobileIssueTypeVo_Category = MobileIssueTypeVo.CATEGORY_NORMAL;
    long mobileIssueTypeVo_Id = 0;
    int internalId = 0;

    /**
     * Character limit shared by the log text and the event detail text; the address field has its
     * own limit of 50 inside initView.
     */
    final int INPUT_MAX_LENGTH = 200;

    /**
     * Limit on photos plus sound items per page. With 9 items already added, the album or camera
     * tap shows a tip instead of opening the picker.
     */
    protected int maxCount = 9;

    /**
     * Starts this screen from any Context without extras; everything it needs is read from
     * DataCache in onCreate.
     */
    public static void startActivity(Context ctx) {
        Intent intent = new Intent(ctx, AddNewPatrolLogOrEventActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patrol_add_new_log_or_event);
        // Reads through the logged-in user's organization and its level, so the login data in
        // DataCache must already be filled, or this chain fails before the layout is built.
        internalId = DataCache.LoginUser.getUserBelongOrg().getOrgLevel().getInternalId();
        initView();
    }

    /**
     * Builds both pages, wires their listeners and the event type popup, and attaches the pager
     * adapter. The page order in pageViews must match INDEX_TAB_LOG and INDEX_TAB_EVENT.
     */
    private void initView() {
        tv_tab_writeLog = (TextView) findViewById(R.id.tv_tab_writeLog);
        indicate_log = findViewById(R.id.indicate_log);
        indicate_event = findViewById(R.id.indicate_event);
        tv_tab_event = (TextView) findViewById(R.id.tv_tab_event);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        tv_tab_writeLog.setOnClickListener(this);
        tv_tab_event.setOnClickListener(this);

        // Starts in the same log-tab state that curPos and index_tab already hold, so nothing has
        // to be synced on the first draw.
        tv_tab_writeLog.setSelected(true);
        indicate_log.setVisibility(View.VISIBLE);
        tv_tab_event.setSelected(false);
        indicate_event.setVisibility(View.GONE);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // A swipe or a call to setCurrentItem inside checkTab both fire this. Because
                // checkTab stores curPos first, the callback that follows its own setCurrentItem
                // finds the positions equal and does nothing.
                if (curPos != position) {
                    checkTab(position);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Organization used for the self-defined type org code in createParams_event; it falls
        // back to the login organization there if this is null.
        selectOrg = DataCache.LoginUser.getUserBelongOrg();

        portalHolderLog = new PortalHolderLog(this);
        // Keeps the log text within INPUT_MAX_LENGTH and updates the "n/200" counter below it.
        portalHolderLog.edt_patrol_log.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Pasting 205 characters cuts the text to its first 200 and puts the cursor at the
                // end. setText runs this watcher again, and with 200 characters that pass takes
                // the else branch and shows "200/200". The equals check stops the text from being
                // set to the same value over and over.
                if (s.length() > INPUT_MAX_LENGTH) {
                    String limitStr = s.toString().subSequence(0, INPUT_MAX_LENGTH).toString();
                    if (!portalHolderLog.edt_patrol_log.getText().toString().equals(limitStr)) {
                        portalHolderLog.edt_patrol_log.setText(limitStr);
                        portalHolderLog.edt_patrol_log.setSelection(portalHolderLog.edt_patrol_log.getText().toString().length());
                    }
                } else {
                    // The counter is refreshed only when the text is within the limit, for example
                    // "37/200" after 37 characters.
                    portalHolderLog.tv_textCount.setText(portalHolderLog.edt_patrol_log.getText().toString().length() + "/" + INPUT_MAX_LENGTH);
                }
            }
        });
        pageViews.add(portalHolderLog.view);

        portalHolderEvent = new PortalHolderEvent(this);
        // Same limiting and counting as the log watcher, applied to the event detail field and its
        // counter.
        portalHolderEvent.edt_patrol_event.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > INPUT_MAX_LENGTH) {
                    String limitStr = s.toString().subSequence(0, INPUT_MAX_LENGTH).toString();
                    if (!portalHolderEvent.edt_patrol_event.getText().toString().equals(limitStr)) {
                        portalHolderEvent.edt_patrol_event.setText(limitStr);
                        portalHolderEvent.edt_patrol_event.setSelection(portalHolderEvent.edt_patrol_event.getText().toString().length());
                    }
                } else {
                    portalHolderEvent.tv_textCount_event.setText(portalHolderEvent.edt_patrol_event.getText().toString().length() + "/" + INPUT_MAX_LENGTH);
                }
            }
        });

        // Address limit. Unlike the detail fields, it has no counter and warns with a toast each
        // time the limit is passed.
        final int INPUT_MAX_LENGTH_ADRESS = 50;
        portalHolderEvent.edt_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing a 51st character shows the toast and cuts the text back to 50. The second
                // pass through the watcher then sees 50 and stops.
                if (s.length() > INPUT_MAX_LENGTH_ADRESS) {
                    ToastUtils.showLongToast("限制输入" + INPUT_MAX_LENGTH_ADRESS + "个字符");
                    String limitStr = s.toString().subSequence(0, INPUT_MAX_LENGTH_ADRESS).toString();
                    if (!portalHolderEvent.edt_address.getText().toString().equals(limitStr)) {
                        portalHolderEvent.edt_address.setText(limitStr);
                        portalHolderEvent.edt_address.setSelection(portalHolderEvent.edt_address.getText().toString().length());
                    }
                }
            }
        });


        // eventTypesPop is assigned just below. It is read only when the field is clicked, which
        // happens after initView has finished.
        portalHolderEvent.edt_eventtype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventTypesPop.show(v, false);
            }
        });

        // On selection, copies the chosen type ids, the self-type flag and the label into the
        // activity and shows the label in the type field. initEventPop may replace this popup with
        // one that has the same callback.
        eventTypesPop = new EventTypesPop(this, false) {
            @Override
            protected void onAnyItemClick(int position, HashMap<String, String> params, boolean ifCurrentType) {
                //选择事件分类之后,返回label(currentBigTypeStr) 和 value(currentBigType) 用于显示和提交
                AddNewPatrolLogOrEventActivity.this.currentBigType = getCurrentBigType();
                AddNewPatrolLogOrEventActivity.this.currentSmallType = getCurrentSmallType();
                AddNewPatrolLogOrEventActivity.this.ifSelfType = getIfSelfType();
                AddNewPatrolLogOrEventActivity.this.currBigTypeStr = getCurrEventTypeStr();

                // If the popup has no type object or it has no category, the category and id
                // chosen earlier are kept.
                if (getMobileIssueTypeVo() != null && getMobileIssueTypeVo().getCategory() != null) {
                    AddNewPatrolLogOrEventActivity.this.mobileIssueTypeVo_Category = getMobileIssueTypeVo().getCategory();
                    AddNewPatrolLogOrEventActivity.this.mobileIssueTypeVo_Id = getMobileIssueTypeVo().getId();
                }

                AddNewPatrolLogOrEventActivity.this.portalHolderEvent.edt_eventtype.setText(AddNewPatrolLogOrEventActivity.this.currBigTypeStr);
            }
        };

        // Added second, so the event page sits at index 1, matching INDEX_TAB_EVENT.
        pageViews.add(portalHolderEvent.convertView);

        myViewPageAdapter = new MyViewPageAdapter(this, pageViews);
        viewPager.setAdapter(myViewPageAdapter);


        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("新增");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_icon);
        }

        tv_tab_writeLog.setOnClickListener(this);
        tv_tab_event.setOnClickListener(this);

        // The icon and button ids differ between the two pages, so the one onClick switch can tell
        // the log controls from the event controls.
        portalHolderLog.iv_patrol_album.setOnClickListener(this);
        portalHolderLog.iv_patrol_camera.setOnClickListener(this);
        portalHolderLog.btn_upload_log.setOnClickListener(this);

        portalHolderEvent.iv_patrol_album.setOnClickListener(this);
        portalHolderEvent.iv_patrol_camera.setOnClickListener(this);
        portalHolderEvent.btn_upload_event.setOnClickListener(this);

        // Links the log page's attachment list to its grid; the override only passes through to
        // the parent.
        viewAddSafeCheck_log = new ViewAddSafeCheck(this, attachFiles_log, portalHolderLog.gridView) {

            @Override
            protected void refreshAudioStatus() {
                super.refreshAudioStatus();
            }
        };

        // Turns off delete marks on the grid items and draws the empty grid once before any photo
        // is added.
        viewAddSafeCheck_log.setShowDelete(false);
        viewAddSafeCheck_log.refresh();


        // Same setup for the event page, bound to attachFiles_event and the event page's grid.
        viewAddSafeCheck_event = new ViewAddSafeCheck(this, attachFiles_event, portalHolderEvent.gridView) {

            @Override
            protected void refreshAudioStatus() {
                super.refreshAudioStatus();
            }
        };

        viewAddSafeCheck_event.setShowDelete(false);
        viewAddSafeCheck_event.refresh();


        // With issue types already cached, the popup is rebuilt by initEventPop. Otherwise they
        // are loaded on a background thread and the popup built above stays in place.
        if (DataCache.LoginUser.issueTypes != null && DataCache.LoginUser.issueTypes.size() != 0) {
            initEventPop();
        } else {
            loadIssueTypes();
        }
    }

    /**
     * Single place that syncs the tab labels, the underline indicators, curPos, the pager position
     * and index_tab for either a tab tap or a swipe.
     */
    private void checkTab(int pos) {
        boolean selects = (pos == INDEX_TAB_LOG);

        tv_tab_writeLog.setSelected(selects);
        tv_tab_event.setSelected(!selects);

        if(pos == INDEX_TAB_LOG){
            indicate_log.setVisibility(View.VISIBLE);
            indicate_event.setVisibility(View.GONE);
        }else{
            indicate_log.setVisibility(View.GONE);
            indicate_event.setVisibility(View.VISIBLE);
        }

        // Set before setCurrentItem so that the page listener sees the new position as already
        // handled.
        curPos = pos;
        if (viewPager.getCurrentItem() != pos) {
            viewPager.setCurrentItem(pos);
        }

        // Any position other than the log index counts as the event tab.
        if (selects) {
            index_tab = INDEX_TAB_LOG;
        } else {
            index_tab = INDEX_TAB_EVENT;
        }

    }

    @Override
    public void onClick(View v) {
        // Tab taps switch pages. Album and camera taps first check the attachment count and the
        // CAMERA permission, and upload taps start the matching submit.
        int id = v.getId();
        switch (id) {
            case R.id.tv_tab_writeLog:
                checkTab(INDEX_TAB_LOG);
                break;
            case R.id.tv_tab_event:
                checkTab(INDEX_TAB_EVENT);
                break;

            case R.id.iv_patrol_album_event:
                if (valicateAttachCountEvent()) {
                    if (viewAddSafeCheck_event != null) {
                        // On Android 6.0 and later without CAMERA permission, only the permission
                        // request is made and the gallery does not open. A later tap reaches the
                        // picker once the permission is granted.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, PHOTO_PERMISSION);
                        }else{
                            viewAddSafeCheck_event.pickPhotoFromGallery();
                        }
                    }
                }
                break;

            case R.id.iv_patrol_camera_event:
                if (valicateAttachCountEvent()) {
                    if (viewAddSafeCheck_event != null) {
                        // Same count and permission gate as the album case, but takes a new photo
                        // for the event page.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, PHOTO_PERMISSION);
                        }else{
                            viewAddSafeCheck_event.tackPhoto();
                        }
                    }
                }
                break;

            case R.id.btn_upload_event:
                submitPost_event();
                break;

            case R.id.iv_patrol_album_log:
                if (valicateAttachCountLog()) {
                    if (viewAddSafeCheck_log != null) {
                        // The log page's album tap uses the log helper and log count, with the
                        // same CAMERA gate.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, PHOTO_PERMISSION);
                        }else{
                            viewAddSafeCheck_log.pickPhotoFromGallery();
                        }
                    }
                }
                break;

            case R.id.iv_patrol_camera_log:
                if (valicateAttachCountLog()) {
                    if (viewAddSafeCheck_log != null) {
                        // The log page's camera tap, gated the same way.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, PHOTO_PERMISSION);
                        }else{
                            viewAddSafeCheck_log.tackPhoto();
                        }
                    }
                }
                break;

            case R.id.btn_upload_log:
                submitPost_log();
                break;
        }
    }

    /**
     * Fills the issue type caches in DataCache on a new thread. Nothing here waits for it or
     * rebuilds the popup when it finishes.
     */
    private void loadIssueTypes() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                DataCache.LogType.prepareIssueType();
                DataCache.LoginUser.getCurrentIssueType();
            }
        }).start();
    }

    /**
     * Replaces eventTypesPop with a new popup. Its callback copies the selection into the same
     * activity fields and the type field as the one built in initView.
     */
    private void initEventPop() {
        eventTypesPop = new EventTypesPop(this, false) {
            @Override
            protected void onAnyItemClick(int position, HashMap<String, String> params, boolean ifCurrentType) {
                //选择事件分类之后,返回label(currentBigTypeStr) 和 value(currentBigType) 用于显示和提交
                AddNewPatrolLogOrEventActivity.this.currentBigType = getCurrentBigType();
                AddNewPatrolLogOrEventActivity.this.currentSmallType = getCurrentSmallType();
                AddNewPatrolLogOrEventActivity.this.ifSelfType = getIfSelfType();

                AddNewPatrolLogOrEventActivity.this.currBigTypeStr = getCurrEventTypeStr();
                if (getMobileIssueTypeVo() != null && getMobileIssueTypeVo().getCategory() != null) {
                    AddNewPatrolLogOrEventActivity.this.mobileIssueTypeVo_Category = getMobileIssueTypeVo().getCategory();
                    AddNewPatrolLogOrEventActivity.this.mobileIssueTypeVo_Id = getMobileIssueTypeVo().getId();
                }
                AddNewPatrolLogOrEventActivity.this.portalHolderEvent.edt_eventtype.setText(AddNewPatrolLogOrEventActivity.this.currBigTypeStr);

            }
        };
    }

    /**
     * Inflates the log page with no parent, since the pager adds it, and holds the views that the
     * activity wires up.
     */
    public class PortalHolderLog {

        public View view;

        EditText edt_patrol_log;

        ImageView iv_patrol_camera;
        ImageView iv_patrol_album;
        Button btn_upload_log;
        GridViewInScrollView gridView;
        TextView tv_textCount;

        public PortalHolderLog(Context context) {
            // Lookups are made on this inflated view rather than the activity, so the id gridView
            // can be reused by the event page without a clash.
            view = LayoutInflater.from(context).inflate(R.layout.view_writelog_new, null);

            edt_patrol_log = (EditText) view.findViewById(R.id.edt_patrol_log);

            iv_patrol_camera = (ImageView) view.findViewById(R.id.iv_patrol_camera_log);
            iv_patrol_album = (ImageView) view.findViewById(R.id.iv_patrol_album_log);
            btn_upload_log = (Button) view.findViewById(R.id.btn_upload_log);
            gridView = (GridViewInScrollView) view.findViewById(R.id.gridView);
            tv_textCount = (TextView) view.findViewById(R.id.tv_textCount_log);

        }
    }

    /**
     * Inflates the event page and holds its detail, type, address, photo, upload, grid and counter
     * views.
     */
    public class PortalHolderEvent {

        public View convertView;

        EditText edt_patrol_event;

        EditText edt_eventtype;

        EditText edt_address;

        ImageView iv_patrol_camera;
        ImageView iv_patrol_album;

        Button btn_upload_event;

        GridViewInScrollView gridView;

        TextView tv_textCount_event;

        public PortalHolderEvent(Context context) {
            // Kept as convertView; the activity adds it to pageViews as the second page.
            convertView = LayoutInflater.from(context).inflate(R.layout.view_upload_event_new, null);
            edt_patrol_event = (EditText) convertView.findViewById(R.id.edt_patrol_event);
            edt_eventtype = (EditText) convertView.findViewById(R.id.edt_eventtype);
            edt_address = (EditText) convertView.findViewById(R.id.edt_address);
            iv_patrol_camera = (ImageView) convertView.findViewById(R.id.iv_patrol_camera_event);
            iv_patrol_album = (ImageView) convertView.findViewById(R.id.iv_patrol_album_event);

            btn_upload_event = (Button) convertView.findViewById(R.id.btn_upload_event);

            gridView = (GridViewInScrollView) convertView.findViewById(R.id.gridView);
            tv_textCount_event = (TextView) convertView.findViewById(R.id.tv_textCount_event);
        }

    }

    /**
     * Returns true only when the log helper exists and photos plus sounds are below maxCount. For
     * example 8 returns true, while 9 shows the tip formatted with maxCount and returns false.
     */
    protected boolean valicateAttachCountLog() {
        boolean result = false;
        if (viewAddSafeCheck_log != null) {
            int photoNum = viewAddSafeCheck_log.getPlist().size();
            int soundNum = viewAddSafeCheck_log.getSlist().size();
            if (photoNum + soundNum >= maxCount) {
                PluginInnerUtils.showTip(String.format(getResources().getString(R.string.patrol_tip_max_count_accessory), maxCount), false);
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * Same count rule, applied to the event helper's photo and sound lists.
     */
    protected boolean valicateAttachCountEvent() {
        boolean result = false;
        if (viewAddSafeCheck_event != null) {
            int photoNum = viewAddSafeCheck_event.getPlist().size();
            int soundNum = viewAddSafeCheck_event.getSlist().size();
            if (photoNum + soundNum >= maxCount) {
                PluginInnerUtils.showTip(String.format(getResources().getString(R.string.patrol_tip_max_count_accessory), maxCount), false);
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * Empties the log text, which also sets the counter watcher to 0/200, then clears the helper's
     * photo list, resets it and redraws the grid.
     */
    void cleanEditLog() {
        portalHolderLog.edt_patrol_log.setText("");

        viewAddSafeCheck_log.getPlist().clear();
        viewAddSafeCheck_log.resetPhotoList();
        viewAddSafeCheck_log.refresh();
    }

    /**
     * Empties the detail, type and address fields and the event photo grid after a successful
     * event post.
     */
    void cleanEditEvent() {
        portalHolderEvent.edt_patrol_event.setText("");
        portalHolderEvent.edt_eventtype.setText("");
        portalHolderEvent.edt_address.setText("");

        viewAddSafeCheck_event.getPlist().clear();
        viewAddSafeCheck_event.resetPhotoList();
        viewAddSafeCheck_event.refresh();
    }

    private void onActionSuccess_log() {
        ToastUtils.showShortToast("提交成功");
        cleanEditLog();
    }

    /**
     * The log request carries only the text from this map; the photo fields are added by
     * submitPost_log.
     */
    private HashMap<String, String> createParams_log() {
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("mobileInspectlog.logContent", portalHolderLog.edt_patrol_log.getText().toString());

        return params;
    }

    /**
     * An empty log text shows a toast and blocks the submit.
     */
    private boolean vailateParams_log() {
        boolean result = true;

        if (TextUtils.isEmpty(portalHolderLog.edt_patrol_log.getText())) {
            result = false;
            ToastUtils.showShortToast("请填写日志");
        }

        return result;
    }

    /**
     * Checks run in order and only the first failure is shown: empty detail, then no type chosen,
     * then a live latitude or longitude of 0 or less.
     */
    private boolean vailateParams_event() {
        boolean result = true;

        if (TextUtils.isEmpty(portalHolderEvent.edt_patrol_event.getText())) {
            result = false;
            ToastUtils.showShortToast("请填写事件详情");
        } else if (currentSmallType <= 0) {
            result = false;
            ToastUtils.showShortToast("请选择事件类型");
        } else if (GlobalApplication.getInstance().latitude <= 0 || GlobalApplication.getInstance().longtitude <= 0) {
            result = false;
            ToastUtils.showShortToast("请稍等系统先获取定位。。。再重试");
        }

        return result;
    }

    /**
     * 用于激活文件上传的boolean判断值
     */
    private boolean clickOn_log = true;
    /**
     * Event counterpart of clickOn_log. Submit sets it to false before posting and the upload
     * callback sets it back to true.
     */
    private boolean clickOn_event = true;


    /**
     * Paths in this list are added as "files" parts in doPost_log. After a successful post, those
     * that lie under GlobalConstant.ROOT_PROJECT are deleted. submitPost_log clears the list
     * before each post.
     */
    private List<String> mAttachFiles_log = new ArrayList<String>();
    private List<String> mAttachFiles_event = new ArrayList<String>();


    /**
     * Deletes only regular files whose path contains ROOT_PROJECT; other paths and missing files
     * are skipped, and the delete result is not checked.
     */
    protected void deleteOldFile_log() {
        for (String item : mAttachFiles_log) {
            if (item.contains(GlobalConstant.ROOT_PROJECT)) {
                File f = new File(item);
                if (f.exists() && f.isFile()) {
                    f.delete();
                }
            }
        }
    }

    protected void deleteOldFile_event() {
        for (String item : mAttachFiles_event) {
            if (item.contains(GlobalConstant.ROOT_PROJECT)) {
                File f = new File(item);
                if (f.exists() && f.isFile()) {
                    f.delete();
                }
            }
        }
    }

    /**
     * Validates, locks further taps, snapshots the helper's photos into the form fields, then
     * posts. The callback decides success and unlocks taps.
     */
    private void submitPost_log() {
        if (clickOn_log) {
            if (!vailateParams_log()) {
                // Validation failures leave the flag open so that the user can correct the form
                // and tap again.
                clickOn_log = true;
            } else {
                clickOn_log = false;

                HashMap<String, String> params = createParams_log();
                StringBuilder fileNameBuilder = new StringBuilder();

                StringBuilder attachFileUrls = new StringBuilder();

                // photoList_log is rebuilt from the helper's current list each time, so earlier
                // submits leave nothing behind.
                if (photoList_log.size() > 0) {
                    photoList_log.clear();
                }
                photoList_log.addAll(viewAddSafeCheck_log.getPlist());

                mAttachFiles_log.clear();
                for (PhotoItem t : photoList_log) {
                    // Each photo is written as "ossName!fileName," and the last comma is cut off
                    // below. Two photos produce "a!x.jpg,b!y.jpg", and filesFileName becomes
                    // "x.jpg,y.jpg".
                    attachFileUrls.append(t.getOssName()).append("!").append(t.getFileName()).append(",");
                    // A comma goes before every name except the first, so filesFileName never
                    // needs trimming.
                    if (fileNameBuilder.toString().length() > 0) {
                        fileNameBuilder.append(",");
                    }
                    fileNameBuilder.append(t.getFileName());
                }

                if (attachFileUrls.length() > 0) {
                    params.put("attachFileUrls", attachFileUrls.substring(0, attachFileUrls.length() - 1));
                }
                // Always sent, as an empty string when there are no photos, while attachFileUrls
                // is left out in that case.
                params.put("filesFileName", fileNameBuilder.toString());
                OkFormDataPostWidget uploader = new OkFormDataPostWidget(this) {
                    @Override
                    public void onUploadCompletely(boolean isErrorMsg, String result) {
                        // Counts as success only when the response is JSON whose "result" is
                        // "success". A response that cannot be parsed is logged and treated as a
                        // failure, and its error text from HttpErrorProcessor is shown as a toast.
                        super.onUploadCompletely(isErrorMsg, result);
                        boolean isSuccess = false;
                        try {
                            JSONObject obj = new JSONObject(result);
                            if (obj.has("result")) {
                                if ("success".equals(obj.getString("result"))) {
                                    isSuccess = true;
                                }
                            }
                        } catch (Exception e) {
                            isSuccess = false;
                            Logger.Log(e);
                        }
                        if (isSuccess) {
                            // 处理旧文件
                            deleteOldFile_log();
                            onActionSuccess_log();
                        } else {
                            String err = HttpErrorProcessor.process4ErrMsg(result);
                            ToastUtils.showShortToast(err);
                        }

                        // Runs after both branches, so success or failure always re-enables the
                        // log submit.
                        clickOn_log = true;
                    }
                };
                uploader.addMap(params);
                doPost_log(uploader);
            }
        }

    }

    /**
     * Same flow as the log submit, plus a location check inside createParams_event, a different
     * attachment format and an error dialog instead of a toast.
     */
    private void submitPost_event() {
        if (clickOn_event) {
            if (!vailateParams_event()) {
                clickOn_event = true;
            } else {
                clickOn_event = false;
                HashMap<String, String> params = createParams_event();
                // A null map means no coordinates were available, so a toast is shown and no
                // request is made.
                if (params == null) {
                    ToastUtils.showShortToast("当前定位获取失败，请检查定位是否开启，稍后再试。");
                } else {
                    StringBuilder fileNameBuilder = new StringBuilder();
                    StringBuilder attachFiles = new StringBuilder();
                    StringBuilder attachFileUrls = new StringBuilder();
                    if (photoList_event.size() > 0) {
                        photoList_event.clear();
                    }
                    photoList_event.addAll(viewAddSafeCheck_event.getPlist());

                    mAttachFiles_event.clear();
                    // Unlike the log post, the file names and the OSS names go into two separate
                    // comma lists, attachFile and attachFileUrls, each trimmed of its last comma.
                    for (PhotoItem t : photoList_event) {
                        attachFiles.append(t.getFileName()).append(",");
                        attachFileUrls.append(t.getOssName()).append(",");
                        if (fileNameBuilder.toString().length() > 0) {
                            fileNameBuilder.append(",");
                        }
                        fileNameBuilder.append(t.getFileName());
                    }
                    // Always present, even when empty, while attachFile and attachFileUrls are
                    // added only when at least one photo exists.
                    params.put("filesFileName", fileNameBuilder.toString());
                    if (attachFiles.length() > 0) {
                        params.put("attachFile",
                                attachFiles.substring(0, attachFiles.length() - 1));
                    }
                    if (attachFileUrls.length() > 0) {
                        params.put("attachFileUrls",
                                attachFileUrls.substring(0, attachFileUrls.length() - 1));
                    }
                    OkFormDataPostWidget uploader = new OkFormDataPostWidget(this) {
                        @Override
                        public void onUploadCompletely(boolean isErrorMsg, String result) {
                            // Success needs "result" equal to "success". A non-empty "data" value
                            // is then sent as positionId of a NEWISSUE LocationUploadEvent through
                            // EventDispatchManager.
                            super.onUploadCompletely(isErrorMsg, result);
                            boolean isSuccess = false;
                            try {
                                JSONObject obj = new JSONObject(result);
                                if (obj.has("result")) {
                                    if ("success".equals(obj.getString("result"))) {
                                        isSuccess = true;
                                        if (obj.has("data") && !TextUtils.isEmpty(obj.getString("data"))) {
                                            LocationUploadEvent locationUploadEvent = new LocationUploadEvent();
                                            locationUploadEvent.locationType = "NEWISSUE";
                                            locationUploadEvent.positionId = obj.getString("data");
                                            EventDispatchManager.instance().postEvent(locationUploadEvent);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                isSuccess = false;
                                Logger.Log(e);
                            }
                            if (isSuccess) {
                                //处理旧文件
                                deleteOldFile_event();
                                onActionSuccess_event();
                            } else {
                                // Shows the processed server error in a dialog, or a generic retry
                                // message when that text is empty. The form is left as it is.
                                String err = HttpErrorProcessor.process4ErrMsg(result);
                                if (!TextUtils.isEmpty(err)) {
                                    showPostFailedDialog(err);
                                } else {
                                    showPostFailedDialog("提交失败,请重试");
                                }
                            }

                            // Re-enables the event submit after either outcome of the upload.
                            clickOn_event = true;
                        }
                    };
                    uploader.addMap(params);
                    doPost_event(uploader);
                }
            }
        }
    }
    
    /**
     * Adds each listed path as a "files" part, builds a BitmapCompressor for the same paths with
     * 500 when compression is on, and posts to the issue action URL resolved by URLManager.
     */
    private void doPost_event(OkFormDataPostWidget uploader) {
        for (String item : mAttachFiles_event) {
            uploader.addFileBody("files", new File(item));
        }
        BitmapCompressor bitmapCompressor = null;
        if (enableBitmapCompress()) {
            bitmapCompressor = new BitmapCompressor(getActivity(), mAttachFiles_event, 500);
        }
        uploader.postData(URLManager.getRealUrl(getString(R.string.action_addIssueByMobilePositionInspect)), bitmapCompressor, true);
    }

    /**
     * Both buttons only close the dialog; the entered text and photos stay so that the user can
     * edit and resend.
     */
    private void showPostFailedDialog(String result) {
        AlertDialog ad = new AlertDialog.Builder(getActivity()).setTitle("提示")
                .setMessage("提交失败：\n" + result)
                .setPositiveButton("继续编辑", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        ad.show();
    }

    /**
     * Builds the event form map, or returns null when neither live nor saved coordinates exist.
     */
    private HashMap<String, String> createParams_event() {
        HashMap<String, String> params = new HashMap<String, String>();
        // 问题内容
        params.put("issueNew.issueContent",
                portalHolderEvent.edt_patrol_event.getText().toString());
        // 问题位置
        if (!TextUtils.isEmpty(portalHolderEvent.edt_address.getText())) {
            params.put("issueNew.occurLocation",
                    portalHolderEvent.edt_address.getText().toString());
        }
        // && binds tighter than ||, so this passes when both live values are non-zero, or when
        // either saved string is non-empty. With live values at 0 and only lastLatitude saved, it
        // passes, but neither inner branch matches and both coordinates are sent as empty strings.
        if (GlobalApplication.getInstance().latitude != 0.0 &&
                GlobalApplication.getInstance().longtitude != 0.0 ||
                !TextUtils.isEmpty(SharedPrefHelper.getInstance()
                        .getString("lastLatitude", "")) ||
                !TextUtils.isEmpty(SharedPrefHelper.getInstance()
                        .getString("lastLongtitude", ""))) {
            String endBaidulat = "";
            String endBaiduLng = "";
            // Live coordinates win when both are positive. vailateParams_event already requires
            // that before this runs, so on the submit path this branch is the one taken.
            if (GlobalApplication.getInstance().latitude > 0
                    && GlobalApplication.getInstance().longtitude > 0) {
                endBaidulat = GlobalApplication.getInstance().latitude + "";
                endBaiduLng = GlobalApplication.getInstance().longtitude + "";
            } else if (!TextUtils
                    .isEmpty(SharedPrefHelper.getInstance()
                            .getString("lastLatitude", ""))
                    &&
                    !TextUtils.isEmpty(SharedPrefHelper.getInstance()
                            .getString("lastLongtitude", ""))) {
                endBaidulat = SharedPrefHelper.getInstance()
                        .getString("lastLatitude", "");
                endBaiduLng = SharedPrefHelper.getInstance()
                        .getString("lastLongtitude", "");
            }

            params.put("issueNew.centerLat2", endBaidulat
                    + "");
            params.put("issueNew.centerLon2", endBaiduLng
                    + "");

            // For self-defined categories, a "false" self-type flag adds the organization code,
            // from selectOrg or else the login organization. selectedTypes carries
            // currentSmallType in both branches.
            if(mobileIssueTypeVo_Category.equals(MobileIssueTypeVo.CATEGORY_SELF)){
                if("false".equals(ifSelfType)){
                    if(selectOrg != null){
                        params.put("issueNew.selfdomIssuetypeOrgCode", selectOrg.getOrgInternalCode().toString());
                    } else {
                        params.put("issueNew.selfdomIssuetypeOrgCode", DataCache.LoginUser.getUserBelongOrg().getOrgInternalCode().toString());
                    }
                }
                params.put("selectedTypes",currentSmallType + "");
            } else {
                params.put("selectedTypes",currentSmallType + "");
            }
        } else {
            // Null tells submitPost_event to skip the post and show the location toast.
            params = null;//为了方便判断，直接，不提交，并弹出toast提示当前位置定位获取失败
        }

        return params;
    }

    private void onActionSuccess_event() {
        ToastUtils.showShortToast("提交成功");
        cleanEditEvent();
    }


    /**
     * Hook that subclasses can override to return false, which posts the photos without a
     * BitmapCompressor.
     */
    protected boolean enableBitmapCompress(){
        return true;
    }

    /**
     * Same upload steps as doPost_event, posted to the mobile inspect log action URL.
     */
    private void doPost_log(OkFormDataPostWidget uploader) {
        for (String item : mAttachFiles_log) {
            uploader.addFileBody("files", new File(item));
        }
        BitmapCompressor bitmapCompressor = null;
        if (enableBitmapCompress()) {
            bitmapCompressor = new BitmapCompressor(getActivity(), mAttachFiles_log, 500);
        }
        uploader.postData(URLManager.getRealUrl(getString(R.string.action_addMobileInspectlog)), bitmapCompressor, true);
    }

    /**
     * Request code used by every CAMERA permission request made from onClick.
     */
    public static final int PHOTO_PERMISSION = 11;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The 13/18 pair shows a "no picture found" tip. The three photo request codes go to the
        // helper of the tab active when the result arrives, and any other code is ignored.
        if (requestCode == 13 && resultCode == 18) {
            PluginInnerUtils.showTip(R.string.patrol_no_picture_found, false);
        } else if (requestCode == 3021
                || requestCode == 3023 ||
                requestCode == 2016) {
            if (index_tab == INDEX_TAB_LOG) {
                viewAddSafeCheck_log.onActivityResult(requestCode, resultCode, intent);
            } else {
                viewAddSafeCheck_event.onActivityResult(requestCode, resultCode, intent);
            }
        }
    }
}
