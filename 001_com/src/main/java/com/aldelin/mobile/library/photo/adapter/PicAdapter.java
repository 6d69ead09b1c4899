/*
 * Shows an album's photos in a selection grid. Each position becomes a PhotoGridItem whose image
 * ImageLoader loads from the photo's local path, and whose checked state mirrors that PhotoItem's
 * isSelect flag. The static getSampleSize stands apart from the adapter and works out a
 * BitmapFactory sample size for decoding a local picture.
 */
package com.aldelin.mobile.library.photo.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.aldelin.appcloud.lib.common.device.parcelable.Album;
import com.aldelin.appcloud.lib.common.device.parcelable.PhotoItem;
import com.aldelin.mobile.library.R;
import com.aldelin.mobile.library.photo.PhotoGridItem;

//图片选择gridview的适配器。
public class PicAdapter extends BaseAdapter {
    private Context context;
    private Album album;
    /**
     *        Display Image Options
     */
    DisplayImageOptions options;

    public PicAdapter(Context context, Album album) {
        this.context = context;
        this.album = album;
        // Built once and shared by every cell: an empty path shows default_pic, a failed load
        // shows default_ptr_flip, and loaded images are cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_pic)
                .showImageOnFail(R.drawable.default_ptr_flip).cacheInMemory(true)
                .cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .build();
    }

    public int getCount() {
        return album.getBitList().size();
    }

    @Override
    public Object getItem(int id) {
        return album.getBitList().get(id);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        PhotoGridItem item = null;

        // 如果缓存存在并且绘图区域存在
        if (convertView != null && convertView.getTag() != null) {
            holder = (Holder) convertView.getTag();
            item = holder.item;
        } else {
            holder = new Holder();
            item = new PhotoGridItem(context);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(-1, -1);
            item.setLayoutParams(params);
            holder.item = item;
            // The tag goes on the PhotoGridItem, which is also the view returned, so a recycled
            // convertView gives back its Holder above.
            holder.item.setTag(holder);
        }
        final PhotoItem photoItem = album.getBitList().get(position);
        // Both tags are set again on every bind because a recycled item may have shown another
        // position before.
        item.getSelect().setTag("select_" + position);
        item.getImageView().setTag("select_" + position);
        holder.item.setDisplayImageOptions(options);
        ImageLoader.getInstance().displayImage("file://" + photoItem.getPhotoPath(),
                holder.item.getImageView(), options);
        // The check state is set on every bind, so a recycled item never keeps the last photo's
        // selection.
        boolean isSelect = album.getBitList().get(position).isSelect();
        item.setChecked(isSelect);
        return item;
    }

    //计算本地图片解码时的采样率，View为空时按200x200计算
    public static int getSampleSize(View v, BitmapFactory.Options bmpFactoryOptions,
            String picFilePath) {
        int inSampleSize = 1;
        int reqWidth = 200;
        int reqHeight = 200;
        if (v != null) {
            reqWidth = v.getWidth();
            reqHeight = v.getHeight();
        }
        // A null view, or one not yet measured with a width or height of 0 or less, falls back to
        // 200x200.
        reqWidth = reqWidth <= 0 ? 200 : reqWidth;
        reqHeight = reqHeight <= 0 ? 200 : reqHeight;
        try {

            // This first pass reads only the bounds into outWidth and outHeight. The flag is reset
            // below so the caller can decode with the same options.
            bmpFactoryOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(picFilePath, bmpFactoryOptions);

            int heightRatio = (int) Math.ceil(bmpFactoryOptions.outHeight /
                    (float) reqHeight);
            int widthRatio = (int) Math.ceil(bmpFactoryOptions.outWidth /
                    (float) reqWidth);

            // A 1000x800 image against 200x200 gives widthRatio 5 and heightRatio 4, so the result
            // is 5. When either ratio is 1 or less, as for a 300x150 image, the result is 2.
            if (heightRatio > 1 && widthRatio > 1) {
                inSampleSize = heightRatio > widthRatio ? heightRatio : widthRatio;
            } else {
                inSampleSize = 2;
            }

            bmpFactoryOptions.inJustDecodeBounds = false;
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception during the bounds pass gives a sample size of 8.
            inSampleSize = 8;
        }
        return inSampleSize;
    }

    class Holder {
        PhotoGridItem item;
    }

}
