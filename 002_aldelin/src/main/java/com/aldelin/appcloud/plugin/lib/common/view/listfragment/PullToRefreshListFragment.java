/*
 * Concrete list fragment that supplies a plain pull-to-refresh list view, built from the attached
 * activity, through the base class's factory hook.
 */
package com.aldelin.appcloud.plugin.lib.common.view.listfragment;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.aldelin.appcloud.plugin.lib.common.view.widget.pullrefreshview.PullToRefreshListView;

public class PullToRefreshListFragment extends
        PullToRefreshBaseListFragment<PullToRefreshListView> {
    @Override
    protected PullToRefreshListView onCreatePullToRefreshListView(
            LayoutInflater inflater, Bundle savedInstanceState) {
        return new PullToRefreshListView(getActivity());
    }

}
