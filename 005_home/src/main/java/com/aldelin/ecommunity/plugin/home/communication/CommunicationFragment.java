/*
 * Shows an auto-loading, pull-to-refresh list of work contacts that are fetched page by page from
 * a server action. A search screen narrows the list, and each row has buttons to call or text the
 * contact. The adapter built in initAdapter asks getNextPage for each page; that method merges the
 * current search params with the page index and calls getList on the calling thread.
 * initAdapterView draws the rows, and all their icons share one click listener. A tap records the
 * row in currentPos before any permission request, so onRequestPermissionsResult can resume the
 * call or SMS for that same row once access is granted.
 */
package com.aldelin.ecommunity.plugin.home.communication;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.aldelin.appcloud.host.lib.common.domain.GridPage;
import com.aldelin.appcloud.lib.common.internet.OkHttpClientManager;
import com.aldelin.appcloud.lib.common.internet.OkHttpExecutor;
import com.aldelin.appcloud.lib.common.internet.URLManager;
import com.aldelin.appcloud.lib.common.internet.error.HttpErrorProcessor;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.utils.SoftKey;
import com.aldelin.appcloud.lib.common.utils.StringUtils;
import com.aldelin.appcloud.lib.common.utils.ToastUtils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.appcloud.plugin.lib.common.view.dialog.UpdateDialog;
import com.aldelin.appcloud.plugin.lib.common.view.widget.autoloadlistview.AutoLoadPullToRefreshAdapter;
import com.aldelin.appcloud.plugin.lib.common.view.widget.autoloadlistview.AutoLoadPullToRefreshListView;
import com.aldelin.appcloud.plugin.lib.common.view.widget.pullrefreshview.PullToRefreshBase;
import com.aldelin.ecommunity.plugin.component.MobileFragment;
import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.activity.CommunicationSearchActivity;
import com.aldelin.ecommunity.plugin.home.message.entity.WorkContacter;
import com.aldelin.mobile.library.ActivityManager;
import com.aldelin.mobile.library.config.GlobalHttpSetting;
import com.aldelin.mobile.library.util.NetworkUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommunicationFragment extends MobileFragment {
    protected AutoLoadPullToRefreshListView<WorkContacter> mListView = null;
    protected AutoLoadPullToRefreshAdapter<WorkContacter> mAdapter = null;
    /**
     * Filters from the last search, keyed by server field names. The refresh item clears them,
     * each search result replaces them as a whole, and they are copied into every page request.
     */
    protected Map<String, String> mSearchParams = new HashMap<>();
    /**
     * Request codes passed to requestPermissions and matched in onRequestPermissionsResult to
     * decide whether to resume a call or an SMS.
     */
    private final int CALL_PHONE = 1;
    private final int SMS = 2;
    /**
     * The last page returned by getNextPage. It is null when the network was unavailable or the
     * request failed.
     */
    private GridPage<WorkContacter> gridPage;
    /**
     * Data-set index of the row whose call or SMS icon was last tapped; it stays -1 until a tap
     * resolves to a row.
     */
    private int currentPos = -1;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected would not be called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTitle(getString(R.string.home_tab_btn_contact));

        View view = inflater.inflate(R.layout.simple_autolistview, container, false);
        mListView = (AutoLoadPullToRefreshListView) view.findViewById(R.id.sgb_base_list);
        // BOTH allows pull-down refresh and pull-up loading of further pages.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);

        mAdapter = initAdapter();
        mListView.setAdapter(mAdapter);
        return view;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.home_menu_search_and_refresh, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The menu layout includes a refresh item, but it is hidden each time the menu is
        // prepared.
        menu.findItem(R.id.menu_id_refresh).setVisible(false);//隐藏刷新按钮
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mListView != null) {
            // 手动关闭键盘
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SoftKey.hideSoftKeyPad(mListView.getContext(), mListView);
                }
            }, 500);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_id_search) {
            // onActivityResult does not check request code 0, so any RESULT_OK result that carries
            // data is treated as a search result.
            startActivityForResult(new Intent(getActivity(),
                    CommunicationSearchActivity.class), 0);
        } else if (item.getItemId() == R.id.menu_id_refresh) {
            // Clearing the params first makes the reload unfiltered.
            mSearchParams.clear();
            mAdapter.resetAdapterAndRefresh();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * 搜索返回，传递参数
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled search (any result other than RESULT_OK) or a missing intent leaves the
        // current filters and the list unchanged.
        if (resultCode == android.app.Activity.RESULT_OK && data != null) {
            String name = data.getStringExtra("key_name");
            String phoneNum = data.getStringExtra("key_phone_num");

            // Empty fields are skipped, so a search with only a name filters by name alone. With
            // both empty the reload is unfiltered.
            mSearchParams.clear();
            if (!TextUtils.isEmpty(name)) {
                mSearchParams.put("contacterVo.name", name);
            }
            if (!TextUtils.isEmpty(phoneNum)) {
                mSearchParams.put("contacterVo.mobileNumber", phoneNum);
            }
            mAdapter.resetAdapterAndRefresh();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the adapter that drives paging: the list view asks it for row views and for each next
     * page. cancelLoading cancels the HTTP requests tagged with the hosting activity.
     */
    protected AutoLoadPullToRefreshAdapter<WorkContacter> initAdapter() {
        return new AutoLoadPullToRefreshAdapter<WorkContacter>(mListView) {

            @Override
            public View buildView(
                    List<WorkContacter> dataSource,
                    int position, View convertView, ViewGroup parent) {

                View retView = initAdapterView(dataSource,
                        position, convertView);
                return retView;
            }

            // Search params apply to every page of the search, until the refresh item or a new
            // search replaces them.
            @Override
            public GridPage<WorkContacter> getNextPage(int nextPageIndex) {
                // A fresh map for each page keeps the page key out of mSearchParams. For example,
                // a name search on page 2 sends contacterVo.name plus page=2.
                Map<String, String> queryParams = new HashMap<String, String>();
                queryParams.putAll(mSearchParams);
                queryParams.put("page", "" + nextPageIndex);
                // getList makes the network call on the calling thread and may return null when
                // there is no network or an error occurs.
                gridPage = getList(queryParams);
                return gridPage;
            }

            @Override
            public void cancelLoading() {
                OkHttpClientManager.cancelTag(getActivity());
            }
        };
    }

    /**
     * Recycles rows through a ViewHolder stored as the view's tag; a convertView without a tag is
     * not reused, and a fresh row is inflated instead. Each icon carries its row position as a tag
     * so the shared listener can find the contact.
     */
    @SuppressLint("InflateParams")
    protected View initAdapterView(List<WorkContacter> dataSource,
                                   int position, View convertView) {

        WorkContacter box = dataSource.get(position);
        ViewHolder viewHolder;
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.home_communication_list_item, null);
            viewHolder.textView_name = (TextView) convertView
                    .findViewById(R.id.tv_name);
            viewHolder.textView_number = (TextView) convertView
                    .findViewById(R.id.tv_phone_num);
            viewHolder.ivPhone = (ImageView) convertView
                    .findViewById(R.id.iv_phone);
            viewHolder.ivShortMessage = (ImageView) convertView
                    .findViewById(R.id.iv_short_message);
            convertView.setTag(viewHolder);

        }
        viewHolder.textView_name.setText(box.getName());
        viewHolder.textView_number.setText(box.getMobileNumber());
        // Tags are reset on every bind because recycled rows are reused at new positions.
        viewHolder.ivPhone.setTag(position);
        viewHolder.ivShortMessage.setTag(position);
        viewHolder.ivPhone.setOnClickListener(listener);
        viewHolder.ivShortMessage.setOnClickListener(listener);
        return convertView;
    }

    /**
     * Fetches one page synchronously. It returns null without sending a request when there is no
     * network. It also returns null when the server reports an error message (shown as a toast) or
     * when the request or parsing throws. The fixed params sort by id descending with rowsInPage
     * rows; they are put last, so they override caller keys with the same names.
     */
    public GridPage<WorkContacter> getList(Map<String, String> queryParams) {
        GridPage<WorkContacter> list = null;

        if (!NetworkUtil.isAvailable(ActivityManager.getInstance()
                .foregroundActivity(), true)) {
            return null;
        }
        Map<String, String> params = new HashMap<>();
        params.putAll(queryParams);
        params.put("sidx", "id");
        params.put("sord", "desc");
        params.put("rows", GlobalHttpSetting.rowsInPage);

        int resId = R.string.home_action_mail_system_contact;

        try {

            String rs = OkHttpExecutor
                    .access(URLManager.getRealUrl(getActivity().getString(resId)), params);
            String err = HttpErrorProcessor.process4ErrMsg(rs);

            if (!StringUtils.isEmpty(err)) {
                PluginToastUtils.showShortToastSafe(err);
            } else {
                // Dates in the JSON are parsed as yyyy-MM-dd. The TypeToken keeps the generic
                // element type, so items are built as WorkContacter objects rather than maps.
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
                Type type = new TypeToken<GridPage<WorkContacter>>() {
                }.getType();

                list = gson.fromJson(rs, type);
            }
        } catch (Exception e) {
            Logger.Log(e);
        }
        return list;
    }


    private final class ViewHolder {
        TextView textView_name;
        TextView textView_number;
        ImageView ivPhone;
        ImageView ivShortMessage;
    }

    /**
     * Shared by both icons of every row: the view id picks the action and the position tag picks
     * the contact.
     */
    private OnClickListener listener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            WorkContacter data=null;
            int position=-1;
            // A missing or non-Integer tag, or a position past the end of the data set, is logged
            // and the click is ignored.
            try{
                position = (Integer) v.getTag();
                data = mAdapter.getDataSet().get(position);
            }catch (Exception e){
                Logger.Log(e);
            }
            if(data!=null){
                // Stored before any permission request so that the permission callback can retry
                // the same row.
                currentPos = position;
                final WorkContacter cData = data;
                switch (id) {
                    case R.id.iv_short_message:
                        callSms(data.getMobileNumber());
                        break;
                    case R.id.iv_phone:
                        // A call is placed only after the user confirms in this dialog, while SMS
                        // opens without a confirmation step.
                        new UpdateDialog(getActivity(), getString(R.string.home_tip_call_phone), getString(R.string.home_yes), getString(R.string.home_no), new UpdateDialog.uoDateListener() {
                            @Override
                            public void positionListener(Dialog v) {
                                callPhone(cData.getMobile());
                                v.dismiss();
                            }

                            @Override
                            public void nesitionListener(Dialog v) {
                                v.dismiss();
                            }
                        }).show();
                        break;
                }
            }
        }
    };

    /**
     * On Android 6.0 (M) and later, if CALL_PHONE is not granted, this only requests the
     * permission and returns; onRequestPermissionsResult then retries the call. Otherwise
     * ACTION_CALL places the call directly.
     */
    private void callPhone(String phone) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, CALL_PHONE);
            } else {    // 有权限则直接打电话
                //直接拨打
                Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                //开启系统拨号器
                startActivity(phoneIntent);
            }
        } else {
            //直接拨打
            Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
            //开启系统拨号器
            startActivity(phoneIntent);
        }

    }

    /**
     * Follows the same permission flow as callPhone, using SEND_SMS. ACTION_SENDTO with a smsto:
     * URI opens a messaging app addressed to the number rather than sending a message.
     */
    private void callSms(String mobile) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.SEND_SMS}, SMS);
            } else {    // 有权限则直接发短信
                Uri uri = Uri.parse("smsto:" + mobile);
                Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                startActivity(it);
            }
        } else {
            Uri uri = Uri.parse("smsto:" + mobile);
            Intent it = new Intent(Intent.ACTION_SENDTO, uri);
            startActivity(it);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 判断用户是否授权
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // 授权后继续拨打电话或发短信
            switch (requestCode) {
                // currentPos still holds the row tapped before the request, so the action resumes
                // for that contact.
                case CALL_PHONE:
                    callPhone(mAdapter.getDataSet().get(currentPos).getMobile());
                    break;
                case SMS:
                    callSms(mAdapter.getDataSet().get(currentPos).getMobile());
                    break;
            }
        } else {// 用户拒绝授权
            // An empty grantResults array, which Android delivers when the request is interrupted,
            // also takes this branch.
            ToastUtils.showShortToast(getString(R.string.permission_not_allowed));
        }
    }
}
