/*
 * Search form for population lists, with a name field and an identity-number field. On a search
 * tap it puts both values into a map, posts Event4RefreshData on the event bus for a listening
 * list, hides the keyboard and closes. When key_module_type matches the overseas module resource,
 * the number field is relabelled as a certificate number and sent under a different key.
 */
package com.aldelin.ecommunity.plugin.population.population;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.aldelin.appcloud.lib.common.eventbus.EventDispatchManager;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginInnerUtils;
import com.aldelin.ecommunity.plugin.component.BaseNewActivity;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.eventbus.Event4RefreshData;

import java.util.HashMap;
import java.util.Map;

public class PopulationSearchActivity extends BaseNewActivity implements View.OnClickListener {
    private EditText people_name;
    private EditText id_num;
    private Map<String, String> map;
    private String mModule;
    /**
     * Set at construction, before onCreate runs.
     */
    private String overSeaModule =PluginInnerUtils.getString(R.string.population_oversea_key_module);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.population_activity_search);
        setTitle(R.string.search);
        // May be null; overSeaModule.equals(null) is false, so a missing extra is treated as a
        // regular module.
        mModule = getIntent().getStringExtra("key_module_type");
        map = new HashMap<String, String>();
        people_name = (EditText) findViewById(R.id.et_people_name);
        id_num = (EditText) findViewById(R.id.et_id_num);
        TextView search = (TextView) findViewById(R.id.tv_search);
        search.setOnClickListener(this);
        if (overSeaModule.equals(mModule)) {
            TextView numTitle = (TextView) findViewById(R.id.tv_num_title);
            numTitle.setText("证件号码：");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_search) {
            String name = people_name.getText().toString().trim();
            String num = id_num.getText().toString().trim();
            // Empty fields are still put as empty strings, so a cleared field is sent as an empty
            // value.
            map.put("searchCondition.name", name);
            if (overSeaModule.equals(mModule)) {
                // Overseas searches send the number as a certificate number; the others send it as
                // an ID card number.
                map.put("searchOverseaPersonnelVo.certificateNo", num);
            } else {
                map.put("searchCondition.idCardNo", num);
            }
            // The event is posted before finish, so the list gets the parameters as this screen
            // closes.
            EventDispatchManager.instance().postEvent(new Event4RefreshData(map));
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            finish();
        }
    }
}
