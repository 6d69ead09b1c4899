/*
 * Concrete list fragment whose pull-to-refresh view is an expandable list, supplied through the
 * base class's factory hook below.
 */
package com.aldelin.appcloud.plugin.lib.common.view.listfragment;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.aldelin.appcloud.plugin.lib.common.view.widget.pullrefreshview.PullToRefreshExpandableListView;

public class PullToRefreshExpandableListFragment extends
        PullToRefreshBaseListFragment<PullToRefreshExpandableListView> {

    @Override
    protected PullToRefreshExpandableListView onCreatePullToRefreshListView(
            LayoutInflater inflater, Bundle savedInstanceState) {
        // Built from the host activity, so this only works once the fragment is attached.
        return new PullToRefreshExpandableListView(getActivity());
    }

}
