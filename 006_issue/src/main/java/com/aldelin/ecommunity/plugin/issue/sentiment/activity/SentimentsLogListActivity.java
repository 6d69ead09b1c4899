package com.aldelin.ecommunity.plugin.issue.sentiment.activity;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.aldelin.ecommunity.plugin.component.BaseNewActivity;
import com.aldelin.ecommunity.plugin.issue.R;
import com.aldelin.ecommunity.plugin.issue.event.component.impl.EventActionCategory;
import com.aldelin.ecommunity.plugin.issue.sentiment.fragment.SentimentsListFragm;

import java.util.HashMap;

/**
 * 工作日志（民情）列表：一排分类（待办、已办、下辖待办、下辖已办、我的点评）和一个 SentimentsListFragm。
 * 列表页从这里读当前分类和检索条件；切换分类或数据变化时刷新列表。
 */
public class SentimentsLogListActivity extends BaseNewActivity {

    private static final String TAG_LIST = "SentimentsListFragm";

    private static final EventActionCategory[] CATEGORIES = {
            EventActionCategory.ToDo,
            EventActionCategory.Done,
            EventActionCategory.Jurisdictions_ToDo,
            EventActionCategory.Jurisdictions_Done,
            EventActionCategory.MyReviews};

    private EventActionCategory mEventCategory = EventActionCategory.ToDo;
    /** 列表的检索条件，列表取用一次后清空 */
    private final HashMap<String, String> mSearchMap = new HashMap<String, String>();
    private SentimentsListFragm mListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iss_sentiment_activity_list);
        setTitle(R.string.iss_sentiment_log_list);

        RadioGroup tabs = (RadioGroup) findViewById(R.id.iss_sentiment_tabs);
        final SparseArray<EventActionCategory> tabCategories = new SparseArray<EventActionCategory>();
        for (EventActionCategory category : CATEGORIES) {
            RadioButton tab = (RadioButton) getLayoutInflater().inflate(R.layout.iss_item_tab, tabs, false);
            tab.setId(View.generateViewId());
            tab.setText(category.name);
            tabs.addView(tab);
            tabCategories.put(tab.getId(), category);
            if (category.equals(mEventCategory)) {
                tab.setChecked(true);
            }
        }
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                EventActionCategory category = tabCategories.get(checkedId);
                if (category != null && !category.equals(mEventCategory)) {
                    mEventCategory = category;
                    refresh();
                }
            }
        });

        mListFragment = (SentimentsListFragm) getSupportFragmentManager().findFragmentByTag(TAG_LIST);
        if (mListFragment == null) {
            mListFragment = new SentimentsListFragm();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.iss_sentiment_container, mListFragment, TAG_LIST).commit();
        }
    }

    public EventActionCategory getEventCategory() {
        return mEventCategory;
    }

    public HashMap<String, String> getSearchMap() {
        return mSearchMap;
    }

    /**
     * 按当前分类和检索条件重新加载列表
     */
    public void refresh() {
        if (mListFragment != null && mListFragment.getView() != null) {
            mListFragment.refresh();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.iss_menu_event_list, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.iss_menu_add) {
            mListFragment.add();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
