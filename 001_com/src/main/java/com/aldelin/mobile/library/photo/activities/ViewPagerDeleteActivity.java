package com.aldelin.mobile.library.photo.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldelin.appcloud.lib.common.device.parcelable.PhotoItem;
import com.aldelin.mobile.library.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 逐张查看图片, 可删除。
 * <p>
 * Extras: "files" (ArrayList&lt;PhotoItem&gt;), "currentIndex" (page shown first), "CANDELETE"
 * (shows the delete button). On leaving, the result is always RESULT_OK with "deleteIndexs": the
 * indexes into "files" of the deleted pictures, in ascending order (empty when none).
 */
public class ViewPagerDeleteActivity extends Activity {

    public static final String EXTRA_FILES = "files";
    public static final String EXTRA_CURRENT_INDEX = "currentIndex";
    public static final String EXTRA_CAN_DELETE = "CANDELETE";
    public static final String EXTRA_DELETE_INDEXS = "deleteIndexs";

    private final ArrayList<PhotoItem> mFiles = new ArrayList<PhotoItem>();
    /** Index in the original "files" list of each picture still shown, parallel to mFiles. */
    private final ArrayList<Integer> mOriginalIndexes = new ArrayList<Integer>();
    private final ArrayList<Integer> mDeleted = new ArrayList<Integer>();

    private ViewPager mViewPager;
    private TextView mIndexView;
    private ImagePagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager_delete);

        Intent intent = getIntent();
        ArrayList<PhotoItem> files = intent.getParcelableArrayListExtra(EXTRA_FILES);
        if (files != null) {
            for (int i = 0; i < files.size(); i++) {
                mFiles.add(files.get(i));
                mOriginalIndexes.add(i);
            }
        }

        mViewPager = (ViewPager) findViewById(R.id.view_pager_images);
        mIndexView = (TextView) findViewById(R.id.view_pager_index);
        Button deleteButton = (Button) findViewById(R.id.view_pager_delete);

        mAdapter = new ImagePagerAdapter();
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                refreshIndex();
            }
        });
        int current = intent.getIntExtra(EXTRA_CURRENT_INDEX, 0);
        if (current >= 0 && current < mFiles.size()) {
            mViewPager.setCurrentItem(current, false);
        }

        if (intent.getBooleanExtra(EXTRA_CAN_DELETE, false)) {
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteCurrent();
                }
            });
        } else {
            deleteButton.setVisibility(View.GONE);
        }
        refreshIndex();
    }

    private void refreshIndex() {
        if (mFiles.isEmpty()) {
            mIndexView.setText("");
        } else {
            mIndexView.setText(getString(R.string.mobile_view_pager_index,
                    mViewPager.getCurrentItem() + 1, mFiles.size()));
        }
    }

    /**
     * Removes the page shown; when none is left the screen closes.
     */
    private void deleteCurrent() {
        if (mFiles.isEmpty()) {
            return;
        }
        int position = mViewPager.getCurrentItem();
        mFiles.remove(position);
        mDeleted.add(mOriginalIndexes.remove(position));
        mAdapter.notifyDataSetChanged();
        if (mFiles.isEmpty()) {
            finish();
        } else {
            refreshIndex();
        }
    }

    @Override
    public void finish() {
        ArrayList<Integer> deleted = new ArrayList<Integer>(mDeleted);
        Collections.sort(deleted);
        Intent data = new Intent();
        data.putIntegerArrayListExtra(EXTRA_DELETE_INDEXS, deleted);
        setResult(RESULT_OK, data);
        super.finish();
    }

    private class ImagePagerAdapter extends PagerAdapter {
        private final DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_pic)
                .showImageOnFail(R.drawable.default_ptr_flip).cacheInMemory(true).build();

        @Override
        public int getCount() {
            return mFiles.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ViewPagerDeleteActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            String path = mFiles.get(position).getPhotoPath();
            // Local files need the file:// scheme; server pictures are already URLs.
            String uri = path == null ? null : (path.contains("http") ? path : "file://" + path);
            ImageLoader.getInstance().displayImage(uri, imageView, options);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Pages are rebuilt after a delete, so the pages after it show the right pictures.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
