/*
 * Address lookup dialog with the same flow as LiveAddressSeeker. The search button posts only the
 * typed address to a fixed findByRksj action, and the JSON reply becomes HouseAddressQZ items that
 * ResultAdapter lists by getDZMC. Tapping a result passes the item and its getDZMC text to
 * onHouseSelected and closes the dialog. Unless onlySearch is set, confirm passes the typed text
 * to onConfirmButtonClicked once a reply has arrived. Tips go through PluginInnerUtils.showTip
 * instead of toasts.
 */
package com.aldelin.ecommunity.plugin.population.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.aldelin.appcloud.host.lib.common.dialog.BaseDialog;
import com.aldelin.appcloud.lib.common.internet.HttpExecutor;
import com.aldelin.appcloud.lib.common.internet.OkHttpExecutor;
import com.aldelin.appcloud.lib.common.internet.URLManager;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.utils.Utils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginInnerUtils;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.ItemBoxBase;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.entity.HouseAddressQZ;
import com.aldelin.mobile.library.ActivityManager;
import com.aldelin.mobile.library.util.NetworkUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查询地址
 */
public class LiveAddressSeekerQZ implements View.OnClickListener, HttpExecutor.Callback {

    private Context mContext;
    /**
     * 校验成功后的返回值
     */
    private boolean mValidated;
    /**
     * Replaced on each parsed reply and read by position in both the adapter and the item click
     * listener.
     */
    private List<HouseAddressQZ> mRentalHouse = new ArrayList<HouseAddressQZ>();
    private View mView = null;
    private ResultAdapter mAdapter;
    /**
     * When true, no confirm button is added to the dialog.
     */
    private boolean mOnlySearch;

    /**
     * Unlike LiveAddressSeeker, this class takes no key prefix and builds no request params for
     * the selection.
     */
    protected LiveAddressSeekerQZ(Context c, boolean onlySearch) {
        this.mContext = c;
        this.mAdapter = new ResultAdapter();
        this.mOnlySearch = onlySearch;
    }

    @SuppressLint("InflateParams")
    public void show() {
        // Reset on every show so only a reply to this dialog unlocks confirm.
        mValidated = false;
        mView = LayoutInflater.from(mContext).inflate(
                R.layout.population_dialog_live_address_seeker, null);
        TextView tv = (TextView) mView.findViewById(R.id.tv_housecode);
        tv.setVisibility(View.GONE);
        mView.findViewById(R.id.search_btn).setOnClickListener(this);
        ListView resultList = (ListView) mView.findViewById(R.id.search_result);
        resultList.setAdapter(mAdapter);
        resultList.setOnItemClickListener(mOnItemClick);
        BaseDialog.Builder dialog;
        dialog = new BaseDialog.Builder(mContext)
                .setTitle("查询地址")
                .addCloseIcon()
                .setDialogContentView(mView);
        if (!mOnlySearch) {
            dialog.addPositiveButton(mContext.getString(R.string.confirm),
                    new BaseDialog.Builder.OnDialogButtonClickListener() {

                        @Override
                        public boolean onDialogButtonClick(View view) {
                            // Confirm works only after onResultAccept has run since show; before
                            // that it shows a tip.
                            if (!mValidated) {
                                PluginInnerUtils.showTip(
                                        R.string.population_las_validate_first, false
                                );
                                return true;
                            } else {
                                String houseCode = ((ItemBoxBase) mView
                                        .findViewById(R.id.house_code))
                                        .getContent();
                                onConfirmButtonClicked(houseCode);
                                return false;
                            }

                        }
                    });
        }
        dialog.addNegativeButton(mContext.getString(R.string.population_cancel),
                null).show();

    }

    public void onHouseSelected(
            HouseAddressQZ houseAddress, String houseDescription
    ) {
        // NOP;
    }

    public void onConfirmButtonClicked(String inputText) {
        // NOP;
    }

    @Override
    public void onClick(View v) {
        String houseCode = ((ItemBoxBase) mView.findViewById(R.id.house_code))
                .getContent();
        // Nothing is sent for blank text or when the network check fails.
        if (houseCode.trim().length() > 0
                && NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
            Map<String, String> params = new HashMap<String, String>();
            // No organization id is sent, unlike LiveAddressSeeker; the address text is the only
            // parameter.
            params.put("address", houseCode);
            // The action path is fixed here and made absolute by URLManager.getRealUrl.
            String mUrl = URLManager.getRealUrl("/mobile/yiDianTongSyncManage/findByRksj.action");
            OkHttpExecutor.getInstance().execRequest(
                    mUrl,
                    params,
                    Utils.getString(mContext, R.string.wait), this,
                    false, this, -100);
        }

    }

    /**
     * 收到结果后将校验状态设置为true,初始为false
     */
    public void onResultAccept(String mResult, int flag) {
        // 异步返回的结果
        try {
            // Set before parsing, so even a reply that cannot be parsed unlocks the confirm
            // button.
            mValidated = true;
            GsonBuilder gb = new GsonBuilder();
            Gson gson = gb.setDateFormat("yyyy-MM-dd").create();
            Type type = new TypeToken<List<HouseAddressQZ>>() {
            }.getType();
            mRentalHouse = gson.fromJson(mResult, type);
            // Both branches show population_las_no_data2, so mOnlySearch does not change the
            // empty-result tip here.
            if (mRentalHouse.size() == 0) {
                if (!mOnlySearch) {
                    PluginInnerUtils.showTip(
                            R.string.population_las_no_data2, false
                    );
                } else {
                    PluginInnerUtils.showTip(
                            R.string.population_las_no_data2, false
                    );
                }
            }
            mAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            // A parse failure is only logged; the list and the adapter keep their earlier state.
            Logger.Log(e);
        }
    }

    /**
     * 异步返回的错误信息
     */
    @Override
    public void onErrorResponseAccept(String msg, int type) {
        PluginInnerUtils.showTip(msg, false);
    }

    private AdapterView.OnItemClickListener mOnItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(
                AdapterView<?> parent, View view, int position, long id
        ) {
            // The position indexes mRentalHouse directly, matching the adapter rows.
            HouseAddressQZ houseAddress = mRentalHouse.get(position);
            onHouseSelected(
                    houseAddress, houseAddress.getDZMC()
            );
            BaseDialog.Builder.removeDialog(true);
        }

    };

    private class ResultAdapter extends BaseAdapter {

        private int mTextSize;

        private ResultAdapter() {
            mTextSize = mContext.getResources().getDimensionPixelSize(
                    R.dimen.text_medium);
        }

        @Override
        public int getCount() {
            return mRentalHouse == null ? 0 : mRentalHouse.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the HouseAddressQZ item.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Builds a new centered TextView with the getDZMC text for every row without reusing
            // convertView.
            HouseAddressQZ houseAddress = mRentalHouse.get(position);
            TextView id = new TextView(mContext);
            id.setGravity(Gravity.CENTER);
            id.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            id.setText(houseAddress.getDZMC());
            return id;
        }

    }
}
