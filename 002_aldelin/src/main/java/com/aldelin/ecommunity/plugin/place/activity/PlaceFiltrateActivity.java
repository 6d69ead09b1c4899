/*
 * Hosts a place filter fragment and picks the title from the filter type passed in. startActivity
 * puts the type index into the intent and starts this screen for a result with request code 3, so
 * the caller's onActivityResult sees that code. onCreate reads the index back and hands it, with a
 * fixed 1, to the fragment it puts in the container.
 */
package com.aldelin.ecommunity.plugin.place.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.aldelin.ecommunity.plugin.component.BaseNewActivity;
import com.aldelin.ecommunity.plugin.place.R;
import com.aldelin.ecommunity.plugin.view.fragment.filtrate.PlaceFiltrateFragment;

public class PlaceFiltrateActivity extends BaseNewActivity {
    public static final String EXTRA_ORGID = "orgId";
    /**
     * Defaults to 0 when the launching intent lacks the extra; the value 8 switches the title.
     */
    public int filtrateTpye_index = 0;

    /**
     * The context must be a BaseNewActivity, because it is cast to one to start for a result; any
     * other context throws ClassCastException.
     */
    public static void startActivity(Context context, int filtrateTpye_index) {
        Intent intent = new Intent(context, PlaceFiltrateActivity.class);
        intent.putExtra("filtrateTpye_index", filtrateTpye_index);
        ((BaseNewActivity)context).startActivityForResult(intent, 3);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_filtrate);
        setTitle("场所筛选");
        // Must run before the title check and the fragment creation, both of which read
        // filtrateTpye_index.
        initIntent();
        if(filtrateTpye_index == 8){
            setTitle("金融机构筛选");
        }
        Fragment fragment = PlaceFiltrateFragment.newInstance(1, filtrateTpye_index);
        // replace rather than add, so the container holds only this fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, fragment).commit();
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            filtrateTpye_index = intent.getIntExtra("filtrateTpye_index", 0);
        }
    }
}
