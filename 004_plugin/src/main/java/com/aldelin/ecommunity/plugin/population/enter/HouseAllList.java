package com.aldelin.ecommunity.plugin.population.enter;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.aldelin.ecommunity.plugin.population.R;
import com.aldelin.ecommunity.plugin.population.house.activity.HouseInitListActivity;

/**
 * 房屋总列表：选项卡为出租房（第一层下标 0）和实有房屋（1）。房屋筛选页以 firstlevel_index（或
 * tab_index）和 searchMap 打开它，筛选条件用于打开的那个选项卡，切换选项卡后不再带上；
 * 主页以 type（0 实有房屋，1 出租房）打开时由类型选定选项卡。
 */
public class HouseAllList extends HouseInitListActivity {

    public static final String EXTRA_TAB_INDEX = "tab_index";
    public static final String EXTRA_FIRSTLEVEL_INDEX = "firstlevel_index";

    /** 选项卡下标对应的房屋类型 */
    private static final int[] TAB_TYPES = {TYPE_RENTAL_HOUSE, TYPE_ACTUAL_HOUSE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTabs();
    }

    @Override
    protected void readExtras(Intent intent) {
        super.readExtras(intent);
        // Without a tab index the house type (type extra) chooses the tab.
        int typeTab = mType == TYPE_RENTAL_HOUSE ? 0 : 1;
        int tab = intent.getIntExtra(EXTRA_FIRSTLEVEL_INDEX, intent.getIntExtra(EXTRA_TAB_INDEX, typeTab));
        mType = TAB_TYPES[tab >= 0 && tab < TAB_TYPES.length ? tab : 1];
    }

    private void initTabs() {
        RadioGroup group = (RadioGroup) findViewById(R.id.pop_rg_house_tabs);
        group.setVisibility(View.VISIBLE);
        String[] titles = getResources().getStringArray(R.array.pop_house_first_level);
        for (int i = 0; i < titles.length; i++) {
            RadioButton button = new RadioButton(this);
            button.setId(View.generateViewId());
            button.setTag(i);
            button.setLayoutParams(new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            button.setBackgroundResource(R.drawable.population_tab_second_level_bg);
            button.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            button.setGravity(Gravity.CENTER);
            ColorStateList color = getResources().getColorStateList(R.color.population_text_color_second);
            button.setTextColor(color);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            button.setText(titles[i]);
            group.addView(button);
            if (TAB_TYPES[i] == mType) {
                button.setChecked(true);
            }
        }
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                View checked = radioGroup.findViewById(checkedId);
                if (checked != null) {
                    int type = TAB_TYPES[(Integer) checked.getTag()];
                    if (type != mType) {
                        mType = type;
                        mSearchParams.clear();
                        refresh();
                    }
                }
            }
        });
    }
}
