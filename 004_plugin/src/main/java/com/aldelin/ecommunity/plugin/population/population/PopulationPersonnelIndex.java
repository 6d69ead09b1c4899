/*
 * Shows the score indexes of one person, identified by ID card number: a comprehensive percent
 * with its median, and a second index with its own median. onCreate reads the extra, binds the
 * views and then requests data, in that order, because initData needs both the id and the views.
 * The response is parsed with Gson into JsonInfo<PersonScore>. Missing data or a failed request
 * shows the empty view, and a failure also shows a toast with the server's message when there is
 * one.
 */
package com.aldelin.ecommunity.plugin.population.population;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.aldelin.appcloud.lib.common.internet.HttpExecutor;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.ecommunity.plugin.component.BaseNewActivity;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.entity.PersonScore;
import com.aldelin.ecommunity.plugin.population.internet.remote.basic_info.RemoteBasicPeople;
import com.aldelin.mobile.library.entity.JsonInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PopulationPersonnelIndex extends BaseNewActivity {
    /**
     * Null or empty means no request is made and the empty view shows.
     */
    String idcardNo;

    public static final String EXTRA_ID_CARD_NO = "extra_idcardNo";
    private TextView tvComprehensiveIndexTitle;
    private TextView tvComprehensiveIndexContent;
    private TextView tvPsychiatricResearchersIndexTitle;
    private TextView tvPsychiatricResearchersIndexContent;
    protected RemoteBasicPeople remoteBasicPeople;
    private TextView tvComprehensiveIndexTrail;
    private TextView tvPsychiatricResearchersIndexTrail;
    private ImageView img_empty;
    private TextView tv_noData;

    public static void startActivity(Context context, String idcardNo) {
        Intent intent = new Intent(context, PopulationPersonnelIndex.class);
        intent.putExtra(EXTRA_ID_CARD_NO, idcardNo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.population_activity_personnel_index);
        initIntent();
        initView();
        initData();

    }

    private void initData() {
        // An id is required; without one the empty view shows at once.
        if (!TextUtils.isEmpty(idcardNo)) {
            remoteBasicPeople = new RemoteBasicPeople();
            // The callback is set before the request is sent so the response has a handler.
            remoteBasicPeople.setRequestCallback(new HttpExecutor.Callback() {
                @Override
                public void onResultAccept(String response, int requestCode) {
                    // Gson gives null for an empty body, which the null check below sends to the
                    // empty view.
                    JsonInfo<PersonScore> personScoreJsonInfo = new Gson().fromJson(response, new TypeToken<JsonInfo<PersonScore>>() {
                    }.getType());
                    if (personScoreJsonInfo != null) {
                        PersonScore personScore = personScoreJsonInfo.getData();
                        if (personScore != null) {
                            // The second index is only looked at when the comprehensive percent is
                            // present. Without it the empty view shows, even if the second index
                            // has data.
                            if (!TextUtils.isEmpty(personScore.getAallPercent())) {
                                tvComprehensiveIndexTitle.setVisibility(View.VISIBLE);
                                tvComprehensiveIndexContent.setVisibility(View.VISIBLE);
                                tvComprehensiveIndexContent.setText(personScore.getAallPercent());
                                if (!TextUtils.isEmpty(personScore.getMedian())) {
                                    tvComprehensiveIndexTrail.setVisibility(View.VISIBLE);
                                    // A median of "60" gives "(中位数:60分)".
                                    String text = "(中位数:"+personScore.getMedian()+"分)";
                                    tvComprehensiveIndexTrail.setText(text);
                                }
                                // A missing second percent leaves its views as the layout defines
                                // them.
                                if (!TextUtils.isEmpty(personScore.getJsaallpercent())) {
                                    tvPsychiatricResearchersIndexTitle.setVisibility(View.VISIBLE);
                                    tvPsychiatricResearchersIndexContent.setVisibility(View.VISIBLE);
                                    tvPsychiatricResearchersIndexContent.setText(personScore.getJsaallpercent());
                                    if (!TextUtils.isEmpty(personScore.getJsmedian())) {
                                        tvPsychiatricResearchersIndexTrail.setVisibility(View.VISIBLE);
                                        String text = "(中位数:"+personScore.getJsmedian()+"分)";
                                        tvPsychiatricResearchersIndexTrail.setText(text);
                                    }
                                }
                            } else {
                                showNoDataView();
                            }
                        } else {
                            showNoDataView();
                        }
                    } else {
                        showNoDataView();
                    }

                }

                @Override
                public void onErrorResponseAccept(String response, int requestCode) {
                    // The error toast comes first, then the empty view.
                    showErrorTips(response);
                    showNoDataView();
                }
            });
            remoteBasicPeople.getPersonScoreByIdcardNoForMobile(idcardNo);
        } else {
            showNoDataView();
        }
    }

    /**
     * Only makes the empty views visible; it never hides the score views.
     */
    private void showNoDataView() {
        img_empty.setVisibility(View.VISIBLE);
        tv_noData.setVisibility(View.VISIBLE);
    }

    private void showErrorTips(String result) {
        // Prefers the server's "message" field and falls back to the raw response text.
        String errorTip = getFormateError(result);
        if(TextUtils.isEmpty(errorTip)){
            PluginToastUtils.showShortToastSafe(result);
        }else{
            PluginToastUtils.showShortToastSafe(errorTip);
        }
    }
    /**
     * Returns null when the text is not a JSON object or has no "message" field; a parse failure
     * is logged.
     */
    private String getFormateError(String result){
        try {
            JSONObject obj = new JSONObject(result);
            if(obj.has("message")){
                return obj.getString("message");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            idcardNo = intent.getStringExtra(EXTRA_ID_CARD_NO);
        }
    }

    /**
     * The view ids must exist in population_activity_personnel_index, or the later setVisibility
     * calls fail.
     */
    private void initView() {
        tvComprehensiveIndexTitle = (TextView) findViewById(R.id.tv_comprehensive_index_title);
        tvComprehensiveIndexContent = (TextView) findViewById(R.id.tv_comprehensive_index_content);
        tvPsychiatricResearchersIndexTitle = (TextView) findViewById(R.id.tv_psychiatric_researchers_index_title);
        tvPsychiatricResearchersIndexContent = (TextView) findViewById(R.id.tv_psychiatric_researchers_index_content);
        tvComprehensiveIndexTrail = (TextView) findViewById(R.id.tv_comprehensive_index_trail);
        tvPsychiatricResearchersIndexTrail = (TextView) findViewById(R.id.tv_psychiatric_researchers_index_trail);
        setTitle("人员指数");
        img_empty = (ImageView) findViewById(R.id.img_empty);
        tv_noData = (TextView) findViewById(R.id.tv_no_data);
    }
}
