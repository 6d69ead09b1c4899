/*
 * Home tile that opens a pop-up folder of further tiles. On the first click it inflates a grid
 * whose adapter and item clicks come from the subclass's getFunctionModules list. Each click then
 * measures the folder, compares it with the space below the tapped tile and picks an upward or
 * downward bubble background by column. OpenNewFolder then shows the folder over the workbench or
 * HouseFragment view. Event-bus events are forwarded to every child module once the folder has
 * been built.
 */
package com.aldelin.ecommunity.plugin.home.module;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.aldelin.appcloud.lib.common.eventbus.IAldelinEvent;
import com.aldelin.appcloud.lib.common.utils.DisplayUtil;
import com.aldelin.appcloud.lib.common.utils.Utils;
import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.adapter.FunctionModuleAdapter;
import com.aldelin.ecommunity.plugin.home.fragments.HouseFragment;
import com.aldelin.ecommunity.plugin.utils.OpenNewFolder;
import com.aldelin.mobile.library.config.MyGlobalVariable;

import java.util.List;

abstract public class FolderModule extends FunctionModule {
    /**
     * Column count that switches the folder grid to four columns and the four-column backgrounds.
     */
    public static final int COLUMNSNUMBER_FOUR = 4;
    /**
     * Null until the first click. Its null state is the signal that folderview and foot_list still
     * need building.
     */
    private OpenNewFolder openFolder;
    private View folderview;
    /**
     * Time of the last accepted click in milliseconds. Clicks within 500 ms of it are ignored.
     */
    private long lastClick;
    private List<FunctionModule> foot_list;
    /**
     * Defaults to three columns. Only 3 and COLUMNSNUMBER_FOUR choose a background; other values
     * leave the grid background unchanged.
     */
    private int columnsNumber = 3;

    public FolderModule(Context context) {
        super(context);
    }

    @Override
    public void onClick(AdapterView<?> parent, View view, int position, long id) {
        // Math.abs also accepts a click when the clock has moved backwards by more than 500 ms.
        if (Math.abs(System.currentTimeMillis() - lastClick) > 500) {
            lastClick = System.currentTimeMillis();
            if (openFolder == null) {
                initFootView();
            }
            GridView gridF = folderview.findViewById(R.id.gridView_foot);
            openFolder.getGridViewHeightBasedOnChildren(gridF, 3);
            int folderHeight;
            if (columnsNumber == COLUMNSNUMBER_FOUR) {
                // The folder height is measured for four columns before the grid is switched to
                // four columns.
                folderHeight = openFolder.getGridViewHeightBasedOnChildren(gridF, 4);
                gridF.setNumColumns(4);
            } else {
                folderHeight = openFolder.getGridViewHeightBasedOnChildren(gridF, 3);
            }
            folderview.setBackgroundColor(Color.WHITE);
            if (view != null) {
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                // Stays -1 when the status_bar_height dimension is not found in the named package,
                // so the space check is off by one pixel instead of by the bar height.
                int hh = -1;
                int resouceId = mContext.getResources().getIdentifier("status_bar_height", "dimen",
                        "com.aldelin.ecommunity.plugin.workdaily");
                if (resouceId > 0) {
                    hh = mContext.getResources().getDimensionPixelSize(resouceId);
                }
                // 下方剩余空间不足时向上展开
                int height = MyGlobalVariable.SCREEN_HEIGHT + hh - location[1] - view.getHeight() - folderHeight - DisplayUtil.dp2px(20f);
                if (height < 0) {
                    if (columnsNumber == 3) {
                        // The column is position modulo the column count. The upward backgrounds
                        // map column 0 to the right-down bubble and column 2 to the left-down
                        // bubble.
                        if (position % 3 == 0) {
                            gridF.setBackgroundResource(R.drawable.bg_bubble_right_down);
                        } else if (position % 3 == 1) {
                            gridF.setBackgroundResource(R.drawable.bg_bubble_middle_down);
                        } else {
                            gridF.setBackgroundResource(R.drawable.bg_bubble_left_down);
                        }
                    } else if (columnsNumber == COLUMNSNUMBER_FOUR) {
                        if (position % 4 == 0) {
                            gridF.setBackgroundResource(R.drawable.home_grid_bg_1_down);
                        } else if (position % 4 == 1) {
                            gridF.setBackgroundResource(R.drawable.home_grid_bg_2_down);
                        } else if (position % 4 == 2) {
                            gridF.setBackgroundResource(R.drawable.home_grid_bg_3_down);
                        } else {
                            gridF.setBackgroundResource(R.drawable.home_grid_bg_4_down);
                        }
                    }
                    // Mode 0 opens above the tapped tile and mode 1 opens below it. Both use the
                    // parent view found by getParentView.
                    openFolder.openFolderView(view, getParentView(), folderview, folderHeight, 0);
                } else {
                    if (columnsNumber == 3) {
                        // In the downward case, column 0 gets the left bubble and column 2 gets
                        // the right bubble.
                        if (position % 3 == 0) {
                            gridF.setBackgroundResource(R.drawable.bg_bubble_left);
                        } else if (position % 3 == 1) {
                            gridF.setBackgroundResource(R.drawable.bg_bubble_middle);
                        } else {
                            gridF.setBackgroundResource(R.drawable.bg_bubble_right);
                        }
                    } else if (columnsNumber == COLUMNSNUMBER_FOUR) {
                        if (position % 4 == 0) {
                            gridF.setBackgroundResource(R.drawable.home_grid_bg_1);
                        } else if (position % 4 == 1) {
                            gridF.setBackgroundResource(R.drawable.home_grid_bg_2);
                        } else if (position % 4 == 2) {
                            gridF.setBackgroundResource(R.drawable.home_grid_bg_3);
                        } else {
                            gridF.setBackgroundResource(R.drawable.home_grid_bg_4);
                        }
                    }
                    openFolder.openFolderView(view, getParentView(), folderview, folderHeight, 1);
                }
            }
        }
    }

    abstract protected List<FunctionModule> getFunctionModules();

    /**
     * Called once, on the first click. The module list is fetched a single time and kept in
     * foot_list, so later changes in the subclass's list are not picked up.
     */
    private void initFootView() {
        openFolder = OpenNewFolder.getInstance(mContext);
        folderview = LayoutInflater.from(mContext).inflate(
                R.layout.home_house_footview, null);
        GridView gridF = folderview.findViewById(R.id.gridView_foot);
        foot_list = getFunctionModules();
        gridF.setAdapter(new FunctionModuleAdapter(foot_list, Color.BLACK));
        gridF.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each item in the folder passes its click to the module at the same index, so the
                // adapter and foot_list must keep the same order.
                foot_list.get(position).onClick(parent, view, position, id);
            }
        });
    }

    /**
     * Looks first for a fragment tagged "工作台" in the current activity, then for the first
     * HouseFragment. It returns null when neither exists or the activity is not a
     * FragmentActivity.
     */
    private View getParentView() {
        Activity activity = Utils.currentActivity;
        FragmentManager fm = null;
        if (activity instanceof FragmentActivity) {
            fm = ((FragmentActivity) activity).getSupportFragmentManager();
        }
        if (fm != null) {
            if (fm.findFragmentByTag("工作台") != null) {
                return fm.findFragmentByTag("工作台").getView();
            }
            for (Fragment fragment : fm.getFragments()) {
                if (fragment instanceof HouseFragment) {
                    return fragment.getView();
                }
            }
        }
        return null;
    }

    /**
     * Events reach child modules only after the folder has been opened once, because foot_list is
     * built on the first click. Null entries are skipped.
     */
    @Override
    public void eventBusCallBack(IAldelinEvent event) {
        if (event != null && foot_list != null) {
            for (FunctionModule m : foot_list) {
                if (m != null) {
                    m.eventBusCallBack(event);
                }
            }
        }
    }

    /**
     * Read on every click, so a new value applies the next time the folder opens. The background
     * choice only recognises 3 and 4.
     */
    public void setColumnsNumber(int columnsNumber) {
        this.columnsNumber = columnsNumber;
    }

}
