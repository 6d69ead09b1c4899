/*
 * Hosts the population filter fragment. startActivity launches this screen for a result with
 * request code 3, so the caller must handle that code, and it passes a filter-type index through
 * the intent. onCreate reads the index and places a PopulationFiltrateFragment built with it into
 * the container.
 */
package com.aldelin.ecommunity.plugin.population.population;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.aldelin.ecommunity.plugin.component.BaseNewActivity;
import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.view.fragment.filtrate.PopulationFiltrateFragment;

public class PopulationFiltrateActivity extends BaseNewActivity {
    public int filtrateTpye_index;

    /**
     * The context must be a BaseNewActivity, or the cast throws ClassCastException.
     */
    public static void startActivity(Context context, int filtrateTpye_index) {
        Intent intent = new Intent(context, PopulationFiltrateActivity.class);
        intent.putExtra("filtrateTpye_index", filtrateTpye_index);
        ((BaseNewActivity) context).startActivityForResult(intent, 3);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.population_activity_house_filtrate);
        setTitle("实有人口筛选");
        // This runs before the fragment is created because the fragment needs the index; a missing
        // extra gives 0.
        initIntent();
        Fragment fragment = PopulationFiltrateFragment.newInstance(1, filtrateTpye_index);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            filtrateTpye_index = intent.getIntExtra("filtrateTpye_index", 0);
        }
    }
}
