/*
 * Shows local pictures in a dialog list; each row has an image, the file name and a delete
 * control. show stores the path list and the bitmap list, refreshes the adapter and opens the
 * dialog. Each row takes the bitmap at its own index or, when that entry is null, loads one from
 * the path. Tapping delete removes the entry at that index from both lists in place, so the
 * caller's lists shrink too, then calls onPicturesDeleted and redraws. Both lists are read by the
 * same index, so they must stay aligned.
 */
package com.aldelin.appcloud.host.lib.common.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.aldelin.appcloud.host.lib.common.R;
import com.aldelin.appcloud.lib.common.image.BitmapUtil;

import java.io.File;
import java.util.List;

public class LocalPictureViewer {

    private Context mContext;

    private View mRootView;

    private BaseDialogWindow mDialog;

    /**
     * Sets the row count. mPictures is read at the same positions, so when it is non-null it needs
     * at least as many entries.
     */
    private List<String> mPicturePaths;

    private List<Bitmap> mPictures;

    private PictureAdapter mAdapter;

    public LocalPictureViewer(Context c) {

        mContext = c;

        mRootView = LayoutInflater.from(c).inflate(R.layout.local_picture_viewer, null);

        ListView list = (ListView) mRootView.findViewById(R.id.local_picture_list);

        mAdapter = new PictureAdapter();

        list.setAdapter(mAdapter);

        mDialog = new BaseDialog.Builder(mContext)
                .addCloseIcon()
                .setDialogContentView(mRootView)
                .addPositiveButton(mContext.getString(R.string.confirm), null)
                .create();
    }

    public void show(List<String> picturePaths, List<Bitmap> pictures) {

        mPicturePaths = picturePaths;

        mPictures = pictures;

        mAdapter.notifyDataSetChanged();

        mDialog.show();
    }

    public void show(List<String> picturePaths, List<Bitmap> pictures, int position) {

        mPicturePaths = picturePaths;

        mPictures = pictures;

        mAdapter.notifyDataSetChanged();

        mDialog.show();
    }

    /**
     * Called after a delete, with both lists already shortened.
     */
    public void onPicturesDeleted(List<String> paths, List<Bitmap> bmps) {

    }

    private class PictureAdapter extends BaseAdapter implements View.OnClickListener {

        @Override
        public int getCount() {
            return mPicturePaths == null ? 0 : mPicturePaths.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.local_picture_viewer_item, null);
            }

            ImageView iv = (ImageView) convertView.findViewById(R.id.picture);
            TextView tv = (TextView) convertView.findViewById(R.id.picture_name);
            LinearLayout btn = (LinearLayout) convertView.findViewById(R.id.delecte_picture);

            // Example: for path "/x/a.jpg" with a null bitmap entry, the image is loaded through
            // BitmapUtil.getResizeBitmap and the row shows "a.jpg". When mPicturePaths is null,
            // the name stays null.
            Bitmap picture = null;
            String name = null;
            if (mPictures != null) {
                picture = mPictures.get(position);
            }
            if (mPicturePaths != null) {
                String path = mPicturePaths.get(position);

                if (picture == null) {
                    picture = BitmapUtil.getResizeBitmap(path, 1.0f);
                }

                File file = new File(path);
                name = file.getName();
            }
            iv.setImageBitmap(picture);
            tv.setText(name);
            // The tag records the row position so the one shared listener knows which row was
            // tapped. It is set on every bind because recycled views change rows.
            btn.setTag(position);
            btn.setOnClickListener(this);
            return convertView;
        }

        @Override
        public void onClick(View v) {

            // The tag is parsed back from its string form. Holding it in an int makes remove use
            // the index overload, not remove(Object).
            int position = Integer.valueOf(v.getTag().toString());
            if (mPicturePaths != null) {
                mPicturePaths.remove(position);
            }
            if (mPictures != null) {
                mPictures.remove(position);
            }
            onPicturesDeleted(mPicturePaths, mPictures);
            // After a removal the later rows move up one place; deleting row 0 of three leaves the
            // old rows 1 and 2 at positions 0 and 1.
            notifyDataSetChanged();
        }
    }
}
