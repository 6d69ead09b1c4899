/*
 * Hosts CommunicationFragment in a single container layout and adds it only on first creation.
 */
package com.aldelin.ecommunity.plugin.home.my;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.aldelin.ecommunity.plugin.component.BaseNewActivity;
import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.communication.CommunicationFragment;

public class CommunicationActivity extends BaseNewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_communication_activity);

        // After recreation, the fragment manager restores the existing fragment, so adding another
        // here would stack a second copy in the container.
        if (savedInstanceState == null) {
            Fragment fragment = new CommunicationFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment_container, fragment).commit();
        }

    }

}
