package com.aldelin.mobile.library.photo.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.aldelin.appcloud.lib.common.device.parcelable.PhotoItem;
import com.aldelin.mobile.library.R;
import com.aldelin.mobile.library.photo.PhotoGridItem;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 从本机相册选择图片: 网格列出设备上的全部图片(最新的在前), 点选多张后确定,
 * 以 "fileNames"(ArrayList&lt;PhotoItem&gt;, 按点选顺序)返回 RESULT_OK; 返回键不选图片, 结果为 RESULT_CANCELED。
 */
public class PhotoAlbumActivity extends Activity {

    public static final String EXTRA_FILE_NAMES = "fileNames";

    private final List<String> mPaths = new ArrayList<String>();
    /** Positions picked, in the order they were picked. */
    private final Set<Integer> mSelected = new LinkedHashSet<Integer>();

    private GridView mGridView;
    private TextView mEmptyView;
    private Button mOkButton;
    private PhotoGridAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_album);
        setTitle(R.string.mobile_photo_album_title);

        mGridView = (GridView) findViewById(R.id.photo_album_grid);
        mEmptyView = (TextView) findViewById(R.id.photo_album_empty);
        mOkButton = (Button) findViewById(R.id.photo_album_ok);

        mAdapter = new PhotoGridAdapter();
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!mSelected.remove(position)) {
                    mSelected.add(position);
                }
                ((PhotoGridItem) view).setChecked(mSelected.contains(position));
                refreshOkButton();
            }
        });
        mOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnSelected();
            }
        });
        refreshOkButton();
        new LoadImagesTask().execute();
    }

    private void refreshOkButton() {
        mOkButton.setText(getString(R.string.mobile_photo_album_ok, mSelected.size()));
        mOkButton.setEnabled(!mSelected.isEmpty());
    }

    private void returnSelected() {
        ArrayList<PhotoItem> items = new ArrayList<PhotoItem>();
        for (Integer position : mSelected) {
            String path = mPaths.get(position);
            PhotoItem item = new PhotoItem();
            item.setPhotoPath(path);
            item.setFileName(new File(path).getName());
            items.add(item);
        }
        Intent data = new Intent();
        data.putParcelableArrayListExtra(EXTRA_FILE_NAMES, items);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Reads the paths of all images on the device, newest first.
     */
    private class LoadImagesTask extends AsyncTask<Void, Void, List<String>> {
        @Override
        protected List<String> doInBackground(Void... params) {
            List<String> paths = new ArrayList<String>();
            Cursor cursor = getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(0);
                        if (path != null && new File(path).exists()) {
                            paths.add(path);
                        }
                    }
                } finally {
                    cursor.close();
                }
            }
            return paths;
        }

        @Override
        protected void onPostExecute(List<String> paths) {
            mPaths.clear();
            mPaths.addAll(paths);
            mSelected.clear();
            mAdapter.notifyDataSetChanged();
            mEmptyView.setVisibility(mPaths.isEmpty() ? View.VISIBLE : View.GONE);
            refreshOkButton();
        }
    }

    private class PhotoGridAdapter extends BaseAdapter {
        private final DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_pic)
                .showImageOnFail(R.drawable.default_ptr_flip).cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();

        @Override
        public int getCount() {
            return mPaths.size();
        }

        @Override
        public Object getItem(int position) {
            return mPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PhotoGridItem item;
            if (convertView instanceof PhotoGridItem) {
                item = (PhotoGridItem) convertView;
            } else {
                item = new PhotoGridItem(PhotoAlbumActivity.this);
                item.setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
            }
            item.setDisplayImageOptions(options);
            ImageLoader.getInstance().displayImage("file://" + mPaths.get(position),
                    item.getImageView(), options);
            item.setChecked(mSelected.contains(position));
            return item;
        }
    }
}
