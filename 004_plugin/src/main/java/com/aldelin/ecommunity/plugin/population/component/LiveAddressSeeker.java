/*
 * Address lookup dialog. show inflates the search layout into a BaseDialog. The search button
 * posts the typed address and an organization id to the house-info search action, and
 * onResultAccept parses the JSON reply into RentalHouse items that ResultAdapter lists. Tapping a
 * result passes the house, its address and prefixed request params to onHouseSelected, then closes
 * the dialog. Unless onlySearch is set, a confirm button hands the typed text to
 * onConfirmButtonClicked, but only after a reply has arrived. Both hooks do nothing here;
 * mRentalHouse is shared by the parser, the adapter and the item click listener.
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
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.utils.Utils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.ItemBoxBase;
import com.aldelin.ecommunity.plugin.population.MyPluginApplication;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.entity.RentalHouse;
import com.aldelin.mobile.library.ActivityManager;
import com.aldelin.mobile.library.util.DataCache;
import com.aldelin.mobile.library.util.NetworkUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查询地址
 */
public class LiveAddressSeeker implements View.OnClickListener, HttpExecutor.Callback {

    /**
     * Replaced on each parsed reply, and both the adapter and the item click read it by list
     * position.
     */
    private List<RentalHouse> mRentalHouse = new ArrayList<RentalHouse>();
    private Context mContext;
    private View mView = null;
    private ResultAdapter mAdapter;
    private String mOrgID;
    private String mPrefix;
    /**
     * When true, the confirm button is left out and an empty result shows the second no-data tip.
     */
    private boolean mOnlySearch;

    /**
     * 校验成功后的返回值
     */
    private boolean mValidated;

    /**
     * Protected, so code outside this package gets an instance only through a subclass, which is
     * also where the empty hooks can be overridden.
     */
    protected LiveAddressSeeker(Context c, String prefix, boolean onlySearch) {
        this.mContext = c;
        this.mAdapter = new ResultAdapter();
        this.mPrefix = prefix;
        this.mOnlySearch = onlySearch;
    }

    @SuppressLint("InflateParams")
    public void show() {
        // Reset on every show, so a reply from an earlier dialog does not unlock the confirm
        // button.
        mValidated = false;
        // A new view is inflated on every show, and onClick and the confirm listener read the
        // house_code box from this latest view.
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
                            // mValidated is set only in onResultAccept, so confirm passes the text
                            // on only after at least one search reply since show.
                            if (!mValidated) {
                                PluginToastUtils.showShortToastSafe(R.string.population_las_validate_first);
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

    /**
     * If set and accepted by Utils.validateString, this id is sent instead of the logged-in user's
     * organization id.
     */
    public void setOrgID(String orgID) {
        mOrgID = orgID;
    }

    public void onHouseSelected(RentalHouse rentalHouse,
                                String houseDescription, HashMap<String, String> params) {
        // NOP;
    }

    public void onConfirmButtonClicked(String inputText) {
        // NOP;
    }

    @Override
    public void onClick(View v) {
        String houseCode = ((ItemBoxBase) mView.findViewById(R.id.house_code))
                .getContent();
        // The search is sent only for non-blank text when the network check passes; otherwise the
        // click sends nothing.
        if (houseCode.trim().length() > 0
                && NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
            Map<String, String> params = new HashMap<String, String>();
            // Falls back to the current login user's organization id when mOrgID is not a valid
            // string.
            params.put("orgId", Utils.validateString(mOrgID) ? mOrgID
                    : DataCache.LoginUser.getCurrentUser().getOrganization()
                    .getId().toString());
            params.put("address", houseCode);
            String mUrl = mContext
                    .getString(R.string.population_house_info_search_action_zj);
            // This object is the callback, so the reply arrives in onResultAccept or
            // onErrorResponseAccept.
            OkHttpExecutor.getInstance().execRequest(
                    mUrl,
                    params,
                    Utils.getString(MyPluginApplication.getInstance(), R.string.wait), this,
                    false, this, -100);
        }

    }

    /**
     * 收到结果后将校验状态设置为true,初始为false
     */
    public void onResultAccept(String mResult, int flag) {
        // 异步返回的结果
        try {
            // Set before parsing, so a reply that fails to parse still counts as a completed
            // search for the confirm button.
            mValidated = true;
            GsonBuilder gb = new GsonBuilder();
            Gson gson = gb.setDateFormat("yyyy-MM-dd").create();
            Type type = new TypeToken<List<RentalHouse>>() {
            }.getType();
            // If parsing or the size check throws, the exception is logged and the adapter is not
            // notified.
            mRentalHouse = gson.fromJson(mResult, type);
            if (mRentalHouse.size() == 0) {
                if (!mOnlySearch) {
                    PluginToastUtils.showShortToastSafe(R.string.population_las_no_data);
                } else {
                    PluginToastUtils.showShortToastSafe(R.string.population_las_no_data2);
                }
            }
            mAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            Logger.Log(e);
        }
    }

    /**
     * 异步返回的错误信息
     *
     * @param msg
     * @param type
     */
    @Override
    public void onErrorResponseAccept(String msg, int type) {
        PluginToastUtils.showShortToastSafe(msg);
    }

    /**
     * The clicked position indexes mRentalHouse directly, which matches the adapter's rows one to
     * one.
     */
    private AdapterView.OnItemClickListener mOnItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            RentalHouse rentalHouse = mRentalHouse.get(position);
            onHouseSelected(rentalHouse, rentalHouse.getAddress(),
                    getHouseRequstParams(rentalHouse));
            // Closes the dialog after the hook has received the selection.
            BaseDialog.Builder.removeDialog(true);
        }

    };

    /**
     * 根据房屋信息设置相应请求参数
     */
    private HashMap<String, String> getHouseRequstParams(RentalHouse rentalHouse) {
        // Every key is prefixed with mPrefix; for example, a prefix of "population." yields
        // "population.houseCode".
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(mPrefix + "houseCode", rentalHouse.getHouseCode());
        params.put(mPrefix + "community", rentalHouse.getCommunity());
        params.put(mPrefix + "block", rentalHouse.getBlock());
        params.put(mPrefix + "unit", rentalHouse.getUnit());
        params.put(mPrefix + "room", rentalHouse.getRoom());
        // The id is turned into a string by concatenation with an empty string.
        params.put(mPrefix + "houseId", rentalHouse.getId() + "");
        return params;
    }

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
            // Returns the position, not the RentalHouse; the click listener reads the list itself.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new centered TextView showing the address is built for every row, and convertView
            // is not reused.
            RentalHouse rentalHouse = mRentalHouse.get(position);
            TextView id = new TextView(mContext);
            id.setGravity(Gravity.CENTER);
            id.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            id.setText(rentalHouse.getAddress());
            return id;
        }

    }
}
