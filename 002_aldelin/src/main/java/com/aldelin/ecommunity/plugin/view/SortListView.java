/*
 * Shows a list of string maps ordered by the first letter of each entry's title, with a side bar
 * of letters that jumps the list to the first entry under a touched letter. setData takes the
 * pinyin of each title and turns it into an upper-case letter or "#". It writes that letter into
 * each map under a fixed key, sorts the list by it and wraps the list in a SortAdapter. filterData
 * narrows that same source list by substring or pinyin prefix and hands the result to the adapter.
 * setData must therefore run before filterData, notifyDataSetChanged, or any letter touch that is
 * meant to scroll.
 */
package com.aldelin.ecommunity.plugin.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.aldelin.appcloud.lib.common.pinyin.CharacterParser;
import com.aldelin.appcloud.plugin.lib.common.view.SideBar;
import com.aldelin.mobile.library.model.Organization;
import com.aldelin.mobile.plugin.library.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 排序列表
 * 
 * 使用步骤 1:在layout中加入SortListView的布局
 * 
 * <com.aldelin.ecommunity.plugin.view.SortListView
 * android:id="@+id/sortListView" android:layout_width="match_parent"
 * android:layout_height="match_parent" />
 * 
 * 2:得到SortListView对象 SortListView sortListView = (SortListView)
 * findViewById(R.id.sortListView);
 * 
 * 3:需要显示的数据list和key值，list中必须包含key值，如name
 * List<Map<String,String>>list=new ArrayList<Map<String,String>>(); for(){...}
 * sortListView.setData(list,"name");
 * 
 * 4: 实现OnItemClickListener或者重写onItemClick方法
 * sortListView.setOnItemClickListener(this); sortListView.notifyDataSetChanged();
 * 
 * 
 */

public class SortListView extends LinearLayout {

	/**
	 * context
	 */
	private Context mContext = null;
	/**
	 * 加载的view
	 */
	private View mParentView = null;
	/**
	 * 右侧ABCD...
	 */
	private SideBar mSideBar = null;
	/**
	 * 显示主数据
	 */
	private ListView mListView = null;
	/**
	 * 显示主题听ABCD...
	 */
	private TextView mTextView = null;
	/**
	 * adapter
	 */
	private SortAdapter mSortAdapter = null;
	/**
	 * 匹配关键词
	 */
	private String mTitleKey;
	/**
	 * 排序用存储
	 */
	private String mSortKey = "mSortKey";
	/**
	 * 所有的数据
	 */
	private List<Map<String, String>> SourceDateList;
	/**
	 * Turns title text into a pinyin string; the first character of that string becomes the
	 * entry's section letter.
	 */
	private CharacterParser characterParser;
	/**
	 * Orders maps by the letter stored under mSortKey; created once in initView and reused by
	 * setData and filterData.
	 */
	private PinyinComparator pinyinComparator;

	/**
	 * Passed to each SortAdapter that setData builds.
	 */
	private Organization selectedOrg;

	/**
	 * Both constructors store the context before initView, because inflating the layout needs it.
	 */
	public SortListView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public SortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		// The inflated layout is added to this LinearLayout, and the list, side bar and letter
		// overlay are then looked up inside it, so the layout must contain the ids sortlistview,
		// sidrbar and dialog.
		mParentView = LayoutInflater.from(mContext).inflate(
				R.layout.view_sortlistview, null);
		this.addView(mParentView);

		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();

		// 实例化组件
		mListView = (ListView) mParentView.findViewById(R.id.sortlistview);
		mSideBar = (SideBar) mParentView.findViewById(R.id.sidrbar);
		mTextView = (TextView) mParentView.findViewById(R.id.dialog);
		mSideBar.setTextView(mTextView);

		// 设置右侧触摸监听
		mSideBar
				.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

					@Override
					public void onTouchingLetterChanged(String s) {
						// 该字母首次出现的位置
						if (mSortAdapter == null) {
							// Touches made before setData has created an adapter are ignored.
							return;
						}
						// Only the first character of the touched string is used as the section;
						// the adapter answers -1 when no entry sits under that letter, and the
						// list then stays where it is.
						int position = mSortAdapter.getPositionForSection(s
								.charAt(0));
						if (position != -1) {
							mListView.setSelection(position);
						}
					}
				});
	}

	/**
	 * 设置集合
	 * 
	 * @param list
	 */
	public void setData(List<Map<String, String>> list, String titleKey) {
		// The caller's list is used and sorted in place, not copied, and each of its maps gains an
		// entry under the key "mSortKey"; a title key with that same name would be overwritten.
		SourceDateList = list;
		this.mTitleKey = titleKey;

		SourceDateList = list;
		// Letters must be filled in before sorting, because PinyinComparator reads the value this
		// step writes.
		filledData();

		// 根據a-z進行排序源數據
		Collections.sort(SourceDateList, pinyinComparator);
		mSortAdapter = new SortAdapter(mContext, SourceDateList, mTitleKey,
				mSortKey, selectedOrg);
		mListView.setAdapter(mSortAdapter);
	}

	/**
	 * 设置集合
	 *
	 * @param istitleColorBlack
	 * 为true时标题颜色设为黑色
	 */
	public void setData(List<Map<String, String>> list, String titleKey, boolean istitleColorBlack) {
		// Follows the same steps as the two-argument setData; the flag only switches the new
		// adapter's title colour to black before it is attached, so the colour holds from the
		// first draw.
		SourceDateList = list;
		this.mTitleKey = titleKey;

		SourceDateList = list;
		filledData();

		// 根據a-z進行排序源數據
		Collections.sort(SourceDateList, pinyinComparator);
		mSortAdapter = new SortAdapter(mContext, SourceDateList, mTitleKey,
				mSortKey, selectedOrg);
		if (istitleColorBlack) {
			mSortAdapter.settitleColorBlack();
		}
		mListView.setAdapter(mSortAdapter);
	}

	/**
	 * Does nothing until setData has built an adapter, or when org is null; otherwise the current
	 * adapter receives the organization.
	 */
	public void setSelectedOrg(Organization org) {
		if (mSortAdapter != null && org != null) {
			mSortAdapter.setSelectedOrg(org);
		}
	}

	/**
	 * Delegates to the inner ListView, so click positions refer to the sorted or filtered list the
	 * adapter holds.
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		mListView.setOnItemClickListener(onItemClickListener);
	}

	/**
	 * For use after the caller changes maps in the list given to setData: letters are recomputed
	 * for every entry of that list, but the list is not re-sorted, so a changed title can leave
	 * its entry out of letter order. The adapter is used directly, so setData must have run first.
	 */
	public void notifyDataSetChanged() {
		filledData();
		mSortAdapter.notifyDataSetChanged();
		setListCascadeLayoutAnimation(mListView);
	}

	/**
	 * listview瀑布式动画
	 * 
	 * @param listView
	 */
	private void setListCascadeLayoutAnimation(ListView listView) {
		AnimationSet set = new AnimationSet(true);
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(50);
		set.addAnimation(animation);
		// The set pairs a 50 ms fade-in with a 500 ms slide whose Y start of -1.0 relative to self
		// begins one own height above the final position.
		animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				-1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(500);
		set.addAnimation(animation);
	}

	/**
	 * 为数据填充排序用的首字母
	 */
	private void filledData() {
		// Example: a title whose pinyin starts with "l" gets "L"; if the first pinyin character is
		// not A–Z after upper-casing, the entry gets "#". The same letter is written on every
		// call, so repeated calls give the same result.
		for (int i = 0; i < SourceDateList.size(); i++) {
			Map<String, String> item = SourceDateList.get(i);
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(item.get(mTitleKey));
			String sortString = pinyin.substring(0, 1).toUpperCase(
					Locale.ENGLISH);

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				item.put(mSortKey, sortString.toUpperCase(Locale.ENGLISH));
			} else {
				item.put(mSortKey, "#");
			}
		}
	}

	/**
	 * 根据输入框中的值来过滤数据并更新listview
	 * 
	 * @param filterStr
	 */
	public void filterData(String filterStr) {
		// An empty or null filter reuses the source list itself, which is then sorted in place.
		// Otherwise an entry is kept when its title contains filterStr anywhere or its pinyin
		// starts with it; for example, the filter "Gate" keeps "North Gate" through the contains
		// test. SourceDateList is not changed, so the next filter again starts from every entry.
		List<Map<String, String>> filterDateList = new ArrayList<Map<String, String>>();

		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (Map<String, String> sortModel : SourceDateList) {
				String name = sortModel.get(mTitleKey);
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根據a-z進行排序
		Collections.sort(filterDateList, pinyinComparator);
		mSortAdapter.updateListView(filterDateList);
	}

	/**
	 * 顯示右側索引欄
	 * 
	 * @param isshow
	 */
	public void setShowRightBar(boolean isshow) {
		// INVISIBLE hides the letter bar but keeps its space in the layout, so the list width does
		// not change.
		if (isshow) {
			mSideBar.setVisibility(VISIBLE);
		} else {
			mSideBar.setVisibility(INVISIBLE);
		}
	}

	public class PinyinComparator implements Comparator<Map<String, String>> {

		/**
		 * Equal letters compare as 0, and Collections.sort is stable, so such entries keep their
		 * input order. "#" sorts after every letter and "@" before them; any other pair compares
		 * as strings, so "A" comes before "B".
		 */
		public int compare(Map<String, String> o1, Map<String, String> o2) {
			// 这里主要是用来对ListView里面的数据根据ABCDEFG...来排序
			if (o1.get(mSortKey).equals(o2.get(mSortKey))) {
				return 0;
			}
			if (o1.get(mSortKey).equals("@")
					|| o2.get(mSortKey).equals("#")) {
				return -1;
			} else if (o1.get(mSortKey).equals("#")
					|| o2.get(mSortKey).equals("@")) {
				return 1;
			} else {
				return o1.get(mSortKey).compareTo(o2.get(mSortKey));
			}
		}
	}

}
