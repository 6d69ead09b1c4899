/*
 * Lists regional service hotlines and dials one on tap. getData chooses the entries from the host
 * app's PRODUCT_FLAVOR_NAME metadata. onItemClick offers a picker when an entry holds several
 * numbers joined by "、", and otherwise asks for confirmation of the single number. callPhone then
 * starts an ACTION_CALL intent, first requesting CALL_PHONE permission on API 23 and later. The
 * number being dialled is kept in callingMobile so that onRequestPermissionsResult can retry the
 * call once the user grants permission.
 */
package com.aldelin.ecommunity.plugin.home.my;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.aldelin.appcloud.lib.common.utils.ToastUtils;
import com.aldelin.appcloud.lib.common.utils.Utils;
import com.aldelin.appcloud.plugin.lib.common.view.dialog.UpdateDialog;
import com.aldelin.ecommunity.plugin.component.BaseNewActivity;
import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.adapter.ServicePhoneAdapter;
import com.aldelin.ecommunity.plugin.home.message.entity.ServicePhoneEntity;
import com.aldelin.ecommunity.plugin.home.views.MutiPhonePop;

import java.util.ArrayList;

/**
 * 服务热线的列表页
 */
public class ServicePhoneActivity extends
        BaseNewActivity implements AdapterView.OnItemClickListener {


    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private final int CALL_PHONE = 1;

    protected ListView mListView = null;
    protected ServicePhoneAdapter mAdapter = null;
    private int currentPos;
    /**
     * Holds the number across the asynchronous permission prompt; each call attempt overwrites it.
     */
    private String callingMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_simple_list_view);
        mListView = (ListView) findViewById(R.id.listView);
        mAdapter = new ServicePhoneAdapter(ServicePhoneActivity.this);
        mAdapter.setList(getData());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position;
        final String mobile = mAdapter.getList().get(position).getMobile();
        // For example, "0000-00000004、0000-00000005" splits into two numbers for the picker. Any
        // entry without the separator, including an empty one, takes the confirmation-dialog
        // branch.
        if (!TextUtils.isEmpty(mobile) && mobile.contains("、")){//有多个电话的，给个弹出窗，让用户选
            String[] phones = mobile.split("、");
            showMutiPhone(phones);
        }else {//只有一个电话，直接显示提示框
            // The positive button dials and then dismisses the dialog; the negative button only
            // dismisses it.
            UpdateDialog updateDialog = new UpdateDialog(getActivity(),getString(R.string.home_tip_call_phone),getString(R.string.home_yes),getString(R.string.home_no), new UpdateDialog.uoDateListener() {
                @Override
                public void positionListener(Dialog dialog) {
                    callPhone(mobile);
                    dialog.dismiss();
                }

                @Override
                public void nesitionListener(Dialog dialog) {
                    dialog.dismiss();
                }
            });
            updateDialog.show();
        }


    }

    private void showMutiPhone(String[] phones) {
        // The anonymous subclass dials whichever number the user picks. The popup is anchored to
        // the list view.
        MutiPhonePop pop = new MutiPhonePop(ServicePhoneActivity.this,phones) {
            @Override
            protected void onItemSelected(String item) {
                callPhone(item);
            }
        };
        pop.show(mListView);
    }

    private void callPhone(String mobile) {
        callingMobile = mobile;
        // Below API 23 the permission is granted at install time, so the call is placed directly.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                // 申请拨打电话权限
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, CALL_PHONE);
            } else {
                Intent intent2 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
                startActivity(intent2);
            }
        } else {

            Intent intent2 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
            startActivity(intent2);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked because a single permission is requested. An empty
        // array, as from a cancelled prompt, counts as a denial and shows the toast.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Permission Granted
            switch (requestCode) {
                case CALL_PHONE:
                    // Calling callPhone again now passes the permission check and dials the stored
                    // number.
                    callPhone(callingMobile);
                    break;
                default:
                    break;
            }

        } else {
            // Permission Denied
            ToastUtils.showShortToast(getString(R.string.permission_not_allowed));
        }
    }

    private ArrayList<ServicePhoneEntity> getData() {
        ArrayList<ServicePhoneEntity> datas = new ArrayList<>();
        Bundle metaData = null;
        try {
            // Reads metadata from the host application's manifest rather than from this plugin's
            // own context.
            metaData = Utils.getHostContext().getPackageManager()
                    .getApplicationInfo(Utils.getHostContext().getPackageName(),
                            PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, metaData stays null and the full list is used.
            e.printStackTrace();
        }
        String name = null;
        if (metaData != null){
            name = metaData.getString("PRODUCT_FLAVOR_NAME");
            // Only the flavor name "wenzhou" yields its single entry. A missing key, any other
            // name or absent metadata falls back to the full twelve-entry list.
            if (!TextUtils.isEmpty(name) && "wenzhou".equals(name)){
                datas.add(new ServicePhoneEntity("温州", "温州市", "0000-00000004、0000-00000005"));

            }else{
                addData(datas);
            }
        }else{
            addData(datas);
        }

        return datas;
    }

    /**
     * Appends the entries in display order. Some entries share a number, and one entry holds two
     * numbers, which triggers the picker.
     */
    private void addData(ArrayList<ServicePhoneEntity> datas) {
        datas.add(new ServicePhoneEntity("浙江", "浙江省", "0000-00000001"));
        datas.add(new ServicePhoneEntity("杭州", "杭州市", "0000-00000002"));
        datas.add(new ServicePhoneEntity("宁波", "宁波市", "0000-00000003"));
        datas.add(new ServicePhoneEntity("温州", "温州市", "0000-00000004、0000-00000005"));
        datas.add(new ServicePhoneEntity("湖州", "湖州市", "0000-00000006"));
        datas.add(new ServicePhoneEntity("嘉兴", "嘉兴市", "0000-00000007"));
        datas.add(new ServicePhoneEntity("绍兴", "绍兴市", "0000-00000008"));
        datas.add(new ServicePhoneEntity("衢州", "衢州市", "0000-00000009"));
        datas.add(new ServicePhoneEntity("金华", "金华市", "0000-00000010"));
        datas.add(new ServicePhoneEntity("舟山", "舟山市", "0000-00000007"));
        datas.add(new ServicePhoneEntity("台州", "台州市", "0000-00000009"));
        datas.add(new ServicePhoneEntity("丽水", "丽水市", "0000-00000010"));
    }

    @Override
    public int getTitleResourceID() {
        return R.string.home_service_phone;
    }
}
