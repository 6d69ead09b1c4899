/*
 * Hosts the user's patrol records in one frame and switches that frame between a list fragment and
 * a chart fragment when the toggle image is tapped. Both child fragments are created once in
 * initView and reused on every switch. isList records which one is shown, and the icon shows the
 * other choice.
 */
package com.aldelin.patrol.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.aldelin.patrol.R;

public class PatrolMyRecordFragment extends Fragment {
    private ImageView iv_changeFragment;
    PatrolMyRecordListFragment patrolMyRecordListFragment;
    PatrolMyRecordChartFragment patrolMyRecordChartFragment;
    boolean isList = true;

    public static PatrolMyRecordFragment newInstance() {
        Bundle args = new Bundle();
        PatrolMyRecordFragment fragment = new PatrolMyRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_patrol_record, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        iv_changeFragment = (ImageView) view.findViewById(R.id.iv_changeFragment);
        // Both children are created once here, so switching back shows the same instances instead
        // of new ones.
        patrolMyRecordListFragment = PatrolMyRecordListFragment.newInstance();
        patrolMyRecordChartFragment = PatrolMyRecordChartFragment.newInstance();
        iv_changeFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap replaces the frame content with the other fragment, sets the icon for
                // the view the next tap will bring, and flips isList.
                if (isList) {
                    getChildFragmentManager().beginTransaction().replace(R.id.frameLayout, patrolMyRecordChartFragment).commit();
                    iv_changeFragment.setImageResource(R.drawable.icon_list);
                } else {
                    getChildFragmentManager().beginTransaction().replace(R.id.frameLayout, patrolMyRecordListFragment).commit();
                    iv_changeFragment.setImageResource(R.drawable.icon_chart);
                }
                isList = !isList;

            }
        });
        // The list is shown first, which matches isList starting as true.
        getChildFragmentManager().beginTransaction().replace(R.id.frameLayout, patrolMyRecordListFragment).commit();
    }
}
