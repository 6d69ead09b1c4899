/*
 * Hosts one of two patrol fragments and lets the user switch between them from a dropdown in the
 * action bar title. onCreate reads the logged-in user's org level internal id. At 20 or above it
 * loads the street-and-above module names with the record and log fragments; otherwise it loads
 * the street-below names with the personal record and log fragments. It then commits the first
 * fragment. Tapping the custom title runs showDropMenuPop, whose item click sets the title, calls
 * changeFragment and only then updates lastChoose. mModuleArray and fragments are paired by index,
 * so the name at position i must belong to fragments.get(i).
 */
package com.aldelin.patrol;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldelin.ecommunity.plugin.component.BaseNewActivity;
import com.aldelin.mobile.library.util.DataCache;
import com.aldelin.patrol.fragment.PatrolLogFragment;
import com.aldelin.patrol.fragment.PatrolMyLogFragment;
import com.aldelin.patrol.fragment.PatrolMyRecordFragment;
import com.aldelin.patrol.fragment.PatrolRecordFragment;

import java.util.ArrayList;

public class PatrolRecordActivity extends BaseNewActivity {

    /**
     * Needs no extras, since onCreate derives everything from the cached login user.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, PatrolRecordActivity.class);
        context.startActivity(intent);
    }

    /**
     * Both branches of onCreate put exactly two fragments here, in the same order as the module
     * names.
     */
    ArrayList<Fragment> fragments;
    protected String[] mModuleArray;
    /**
     * Index of the module now shown. It starts at 0 to match the fragment committed in onCreate.
     * The popup rows read it for highlighting, and changeFragment reads it to skip a repeat
     * selection.
     */
    public int lastChoose = 0;
    private TextView barTitle;
    private ImageView choose_icon;
    /**
     * Replaced by a new popup on each showDropMenuPop call, and kept in a field so the item and
     * backdrop listeners can dismiss it.
     */
    private PopupWindow overWindow = null;
    int internalId = 0;

    /**
     * Stored as a popup row's tag so a recycled row reuses its looked-up views.
     */
    private class ViewHolders {
        TextView state;
        ImageView choose;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patrol_record);

        internalId = DataCache.LoginUser.getUserBelongOrg().getOrgLevel().getInternalId();
        fragments = new ArrayList<Fragment>();
        // For example, an internal id of 20 takes the first branch and 19 takes the second.
        if (internalId >= 20){
            mModuleArray = getResources().getStringArray(R.array.patrol_record_list_streets_and_above);

            PatrolRecordFragment patrolRecordFragment = PatrolRecordFragment.newInstance();//巡查记录
            PatrolLogFragment patrolLogFragment = PatrolLogFragment.newInstance();//巡查日志

            fragments.add(patrolRecordFragment);
            fragments.add(patrolLogFragment);
        }else{
            mModuleArray = getResources().getStringArray(R.array.patrol_record_list_streets_below);

            PatrolMyRecordFragment patrolMyRecordFragment = PatrolMyRecordFragment.newInstance();//我的巡查记录
            PatrolMyLogFragment patrolMyLogFragment = PatrolMyLogFragment.newInstance();//我的巡查日志

            fragments.add(patrolMyRecordFragment);
            fragments.add(patrolMyLogFragment);
        }

        // Both branches add two fragments, so this holds here; the first fills the
        // constraintLayout container.
        if(fragments.size()>=1){
            getSupportFragmentManager().beginTransaction().replace(R.id.constraintLayout, fragments.get(0)).commit();
        }

        setTitle("");
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        if(mModuleArray != null) {
            // Inflating against a throwaway parent with attachToRoot false lets the root's XML
            // layout params resolve without attaching it anywhere.
            View layout = LayoutInflater.from(this).inflate(R.layout.bar_title_layout, new LinearLayout(this), false);
            choose_icon = (ImageView) layout.findViewById(R.id.choose_icon);
            barTitle = (TextView)layout.findViewById(R.id.bar_title);
            barTitle.setText(mModuleArray[0]);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setCustomView(layout);
            getSupportActionBar().setWindowTitle(mModuleArray[0]);

            // The arrow and click handling appear only when there is another module to switch to.
            if(mModuleArray.length >1){
                choose_icon.setVisibility(View.VISIBLE);
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup opens only if the clicked view's id is bar_ll, so the inflated
                        // layout's root must carry that id.
                        if (v.getId() == R.id.bar_ll) {
                            showDropMenuPop();
                        }
                    }
                });
            }else{
                //隐藏箭头
                choose_icon.setVisibility(View.GONE);
            }
        }
    }

    private void showDropMenuPop() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_listview_up, null);
        ListView listView = (ListView) view.findViewById(R.id.pop_listView);
        FrameLayout none = (FrameLayout)view.findViewById(R.id.none);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolders holder = null;
                if (convertView == null) {
                    holder = new ViewHolders();
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.choose_state_item, null);
                    holder.state = (TextView) convertView.findViewById(R.id.state);
                    holder.choose = (ImageView) convertView.findViewById(R.id.is_choose);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolders) convertView.getTag();
                }
                holder.state.setText(mModuleArray[position]);
                // Both branches set the colour and the visibility, since a recycled row may still
                // show the previous highlight.
                if (position == lastChoose) {
                    holder.state.setTextColor(getResources().getColor(R.color.primary));
                    holder.choose.setVisibility(View.VISIBLE);
                } else {
                    holder.state.setTextColor(getResources().getColor(R.color.black));
                    holder.choose.setVisibility(View.GONE);
                }
                return convertView;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public int getCount() {
                return mModuleArray.length;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Order matters: changeFragment compares position with the old lastChoose.
                // Updating lastChoose first would make every selection look like a repeat and skip
                // the swap.
                barTitle.setText(mModuleArray[position]);
                changeFragment(position);
                lastChoose = position;
                popupDismiss(overWindow);
            }
        });

        // Integer.MIN_VALUE read as an ARGB colour is 0x80000000, a half-transparent black
        // backdrop.
        ColorDrawable dw1 = new ColorDrawable(Integer.MIN_VALUE);
        // The popup is focusable and outside-touchable with a background set, so a tap outside the
        // list dismisses it.
        overWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        overWindow.setBackgroundDrawable(dw1);
        overWindow.setTouchable(true);
        overWindow.setFocusable(true);
        overWindow.setOutsideTouchable(true);

        // The none area around the list closes the popup on click and leaves the current module
        // unchanged.
        none.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupDismiss(overWindow);
            }
        });

        overWindow.setBackgroundDrawable(dw1);
        overWindow.setAnimationStyle(R.style.AnimTop);

        // Anchored below the toolbar from the base activity, so the list drops down under the
        // title.
        overWindow.showAsDropDown(getToolBar());
    }

    /**
     * 切换模块
     */
    private void changeFragment(int position) {
        // Reselecting the current module commits nothing. Position is not range-checked, so
        // mModuleArray must have no more entries than fragments.
        if(fragments != null && lastChoose != position){
            getSupportFragmentManager().beginTransaction().replace(R.id.constraintLayout, fragments.get(position)).commit();
        }
    }

    /**
     * 关闭弹窗
     */
    private void popupDismiss(PopupWindow pw){
        // Tolerates a null or already dismissed popup, so repeat calls do nothing.
        if(pw != null && pw.isShowing()){
            pw.dismiss();
        }
    }
}
