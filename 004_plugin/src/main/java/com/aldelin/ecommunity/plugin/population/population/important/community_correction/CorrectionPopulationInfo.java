/*
 * Provides the community-correction detail page for the "CCPEntity" configuration. The static
 * bindData fills a view binder from a RectificativePerson and also keeps that person in the static
 * mpopulation. The factory controller reads mpopulation to fill the name and ID-card rows of the
 * change-release-staff dialog. When the dialog's positive button is pressed, the selected type is
 * read from the factory's request params and shown as text on the changeReleaseStaff button. In
 * the ZheJiang publish area the attention-extent row is relabelled and bound to the
 * controlled-standards value instead.
 */
package com.aldelin.ecommunity.plugin.population.population.important.community_correction;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import com.aldelin.appcloud.host.lib.common.dialog.BaseDialog;
import com.aldelin.appcloud.host.lib.common.dialog.BaseDialogWindow;
import com.aldelin.appcloud.host.lib.common.dialog.datepicker.DatePickerWidget;
import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;
import com.aldelin.appcloud.lib.common.date.DateUtil;
import com.aldelin.appcloud.plugin.lib.common.view.behavioral.ViewBehavioralController;
import com.aldelin.appcloud.plugin.lib.common.view.itembox.ButtonItemBox;
import com.aldelin.ecommunity.plugin.component.infomation.InformationDataCache;
import com.aldelin.ecommunity.plugin.controller.MyViewBehavioralController;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.component.BasicEditPageActivity;
import com.aldelin.ecommunity.plugin.population.model.RectificativePerson;
import com.aldelin.mobile.library.framework.publisharea.PublishArea;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CorrectionPopulationInfo extends BasicEditPageActivity {

    /**
     * Receives the text of the type picked in the dialog; it is looked up in onCreate after the
     * base class has set up the page.
     */
    private ButtonItemBox changeReleaseStaff;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.population_correction_object_title));
        mDatePicker = new DatePickerWidget(this);
        // Only the ZheJiang area renames this row. The same area check in bindData picks which
        // value and dictionary label the row shows.
        if (PublishArea.isTargetArea(PublishArea.ZheJiang)) {
            ButtonItemBox bt = (ButtonItemBox) findViewById(R.id.ccp_attentionExtent);
            bt.setTitle(getString(R.string.population_rp_level) + ":");
            bt.mText = getString(R.string.population_rp_level);
        }

        changeReleaseStaff = (ButtonItemBox) findViewById(R.id.changeReleaseStaff);

    }

    /**
     * Builds the dialog view, applies the "changeReleaseStaff" configuration of the factory to it,
     * and shows it. The result reaches the page through the factory's request params, not through
     * a return value.
     */
    private void showIsStaffDialog() {
        View view = getLayoutInflater().inflate(R.layout.population_dialog_isstaff, null);
        // The name and ID-card rows are disabled, so they only display the values the factory
        // takes from mpopulation.
        view.findViewById(R.id.ap_householdstaff_title).setEnabled(false);
        view.findViewById(R.id.icard_number).setEnabled(false);
        dialog = new BaseDialog.Builder(this).addCloseIcon()
                .setDialogContentView(view)
                .setTitle("转为刑满释放")
                .addPositiveButton("确定", new BaseDialog.Builder.OnDialogButtonClickListener() {

                    @Override
                    public boolean onDialogButtonClick(View view) {
                        // -1 is the id of the positive button
                        if (view.getId() == -1) {
                            // A value of "1" shows "流动人口", and any other value, such as "0", shows
                            // "户籍人口". This matches the codes 1 and 0 in the type_choice list. When
                            // the key is absent, the button text is left as it was.
                            Map<String, String> params = factory.getRequestParams();
                            if (params.containsKey("changeReleaseStaff")) {
                                String get = params.get("changeReleaseStaff");
                                changeReleaseStaff.setText(get.equals("1") ? "流动人口" : "户籍人口");
                            }
                            dialog.dismiss();
                        }
                        return true;
                    }
                })
                .addNegativeButton("取消", null).create();
        // The config is applied after create() and before show(), and only when the dialog has a
        // window.
        if (dialog.getWindow() != null) {
            factory.applyConfig(dialog.getWindow(), "changeReleaseStaff");
        }
        dialog.show();
    }

    /**
     * Kept as a field so that the positive-button listener can dismiss the same dialog it belongs
     * to.
     */
    BaseDialogWindow dialog = null;
    DatePickerWidget mDatePicker;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.changeReleaseStaff) {
            showIsStaffDialog();
        }
    }

    /**
     * Reads the static mpopulation; the name and ID card fields are left empty when it is null.
     */
    ViewBehavioralController factory = new MyViewBehavioralController() {
        @Override
        protected SparseArray<Object> getConvenientDataSource() {
            // The type_choice list is always supplied, so the dialog can offer both types even
            // when no person has been bound.
            SparseArray<Object> data = new SparseArray<Object>();
            if (mpopulation != null) {
                data.put(R.id.ap_householdstaff_title, mpopulation.getName());
                data.put(R.id.icard_number, mpopulation.getIdCardNo());
            }
            List<PropertyDict> dicts = new ArrayList<PropertyDict>();
            dicts.add(new PropertyDict("户籍人口", 0L));
            dicts.add(new PropertyDict("流动人口", 1L));
            data.put(R.id.type_choice, dicts);
            return data;
        }
    };

    @Override
    public Integer getContentLayoutResId() {
        return R.layout.population_activity_correction_info;
    }

    @Override
    protected void makeDataSouce(SparseArray<Object> data) {

    }

    @Override
    protected String getViewConfigName() {
        return "CCPEntity";
    }

    /**
     * Static, so it is shared across instances; it holds the person from the most recent bindData
     * call, or null if that call was passed null.
     */
    static RectificativePerson mpopulation;

    /**
     * mpopulation is updated even when population is null; in that case nothing is put into the
     * binder.
     */
    public static void bindData(RectificativePerson population,
            SparseArray<Object> viewDataBinder) {
        mpopulation = population;
        if (population != null) {
            viewDataBinder.put(R.id.ccp_accusation,
                    population.getAccusation());
            InformationDataCache.ViewBinder.putRequestDataForOptional(viewDataBinder, R.id.ccp_law_enforcement_type, "刑法类别",
                    population.getExecuteType());
            if (PublishArea.isTargetArea(PublishArea.ZheJiang)) {
                InformationDataCache.ViewBinder.putRequestDataForOptional(viewDataBinder, R.id.ccp_attentionExtent, "管控等级",
                        population.getControlledStandards());
            } else {
                InformationDataCache.ViewBinder.putRequestDataForOptional(viewDataBinder, R.id.ccp_attentionExtent, "关注程度",
                        population.getAttentionExtent());
            }

            // Both correction dates are stored as "yyyy-MM-dd" text.
            viewDataBinder.put(R.id.ccp_correction_start_date,
                    DateUtil.getDateAsString(population.getRectifyStartDate(), "yyyy-MM-dd"));
            viewDataBinder.put(R.id.ccp_correction_end_date,
                    DateUtil.getDateAsString(population.getRectifyEndDate(), "yyyy-MM-dd"));
            viewDataBinder.put(R.id.ccp_sentencing_phase, population.getPenaltyTerm());
            viewDataBinder.put(R.id.ccp_recent_description, population.getRecentSituation());
        }
    }

    @Override
    public void onButtonClick(View view, String key_view, String requestKey) {
        // The base handling runs first, and then the two date keys open the picker with the same
        // limits as the edit screen: the start date not after today, and the end date after today.
        super.onButtonClick(view, key_view, requestKey);
        if (key_view.equals("ccp_correction_start_date")) {
            mDatePicker.notAllowAfterToday().setPickerCaller(view).hideTime();
            mDatePicker.showDatePicker();
        } else if (key_view.equals("ccp_correction_end_date")) {
            mDatePicker.notAllowTodayAndBeforeToday().setPickerCaller(view).hideTime();
            mDatePicker.showDatePicker();
        }
    }

}
