/*
 * Fragment that, when its host activity implements ITqAppCompatActivity, registers a menu listener
 * there. The listener forwards menu clicks to the fragment's own onOptionsItemSelected. It holds
 * the fragment only through a weak reference, so the activity's listener list does not keep the
 * fragment alive. Each onCreate adds a new listener.
 */
package com.aldelin.appcloud.plugin.lib.common.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import java.lang.ref.WeakReference;

import com.aldelin.appcloud.lib.common.api.IOnMenuItemClickListener;
import com.aldelin.appcloud.lib.common.api.ITqAppCompatActivity;

public class BaseTqFragment extends Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ITqAppCompatActivity tiAppCompatActivity = getAppCompatActivity();
        if (tiAppCompatActivity != null) {
            tiAppCompatActivity.addOnMenuItemClickListener(newMenuItemClickListener(this));
        }
    }

    /**
     * The method is static so that the anonymous listener captures no hidden reference to the
     * fragment.
     */
    private static IOnMenuItemClickListener newMenuItemClickListener(BaseTqFragment fragment) {
        final WeakReference<BaseTqFragment> fragmentRef = new WeakReference<BaseTqFragment>(fragment);
        return new IOnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                BaseTqFragment target = fragmentRef.get();
                // The listener reports the click as not handled once the fragment has been
                // collected or detached, which lets the activity try later listeners.
                return target != null && target.isAdded() && target.onOptionsItemSelected(item);
            }
        };
    }

    protected ITqAppCompatActivity getAppCompatActivity() {
        // Returns null before the fragment is attached or when the host is another activity type,
        // and onCreate then skips registration.
        return getActivity()!=null&&getActivity() instanceof ITqAppCompatActivity ? (ITqAppCompatActivity) getActivity() : null;
    }
}
