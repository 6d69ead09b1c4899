/*
 * Feeds a photo-upload grid. Each photo in the caller's list becomes a cell whose image
 * ImageLoader loads, and when adding is allowed one extra trailing cell shows the new_pic drawable
 * as the add button. Tapping a photo's delete icon, which shows only while isShowDelete is set,
 * passes that PhotoItem to the deleteOnclick listener registered through deleteDoing. The adapter
 * removes nothing itself, so the listener or its owner must change the list and call
 * notifyDataSetChanged.
 */
package com.aldelin.mobile.library.photo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldelin.appcloud.lib.common.device.parcelable.PhotoItem;
import com.aldelin.appcloud.lib.common.utils.StringUtils;
import com.aldelin.appcloud.lib.common.utils.Utils;
import com.aldelin.mobile.library.R;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

//上传照片gridview的适配器。
public class AddImageGridAdapter extends BaseAdapter {

    /**
     * Holds the caller's list by reference, so removals made on that list show here after
     * notifyDataSetChanged.
     */
    private List<PhotoItem> photoList = null;
    private boolean mCanAddPic = true;
    private Context context;
    private deleteOnclick lister;
    private HashMap<String, SoftReference<Bitmap>> imageCache;

    public AddImageGridAdapter(Context context, ArrayList<PhotoItem> photoList, boolean canAddPic) {
        this.context = context;
        this.photoList = photoList;
        this.mCanAddPic = canAddPic;
        imageCache = new HashMap<String, SoftReference<Bitmap>>();
    }

    private boolean isShowDelete;

    public boolean isShowDelete() {
        return isShowDelete;
    }

    /** 设置删除图标是否显示 */
    public void setShowDelete(boolean isShowDelete) {
        this.isShowDelete = isShowDelete;
    }

    public int getCount() {
        // One cell per photo plus the add cell when mCanAddPic is true: 3 photos give 4 cells, and
        // position 3 is the add cell.
        return photoList.size() + (mCanAddPic ? 1 : 0);
    }

    @Override
    public Object getItem(int id) {
        // Returns the position itself, not the PhotoItem at that position.
        return id;
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        ImageView img = null;

        // 如果缓存存在并且绘图区域存在
        if (convertView != null && convertView.getTag() != null) {
            holder = (Holder) convertView.getTag();
            img = holder.img;
        } else {
            holder = new Holder();
            convertView = LayoutInflater.from(Utils.getHostContext()).
                    inflate(R.layout.image_add_grid_item2, null);
            ImageView imageView = ((ImageView) convertView
                    .findViewById(R.id.img_view));
            holder.delete = (ImageView) convertView.findViewById(R.id.picdelete);
            holder.img = imageView;
            holder.img.setTag(holder);
        }

        if (position <= photoList.size() - 1) {
            PhotoItem item = photoList.get(position);
            if (!StringUtils.isEmpty(item.getPhotoPath())) {
                if (!item.getPhotoPath().contains("http")) {
                    ImageLoader.getInstance().displayImage(
                            "file://" + item.getPhotoPath(), holder.img);

                } else {
                    ImageLoader.getInstance().displayImage(item.getPhotoPath(),
                            holder.img);
                }
            }
        } else {
            ImageLoader.getInstance().displayImage(
                    "drawable://" + R.drawable.new_pic, holder.img);
        }

        // The add cell never shows the icon, and INVISIBLE keeps the icon's space in the layout.
        if (isShowDelete && position <= photoList.size() - 1) {
            holder.delete.setVisibility(View.VISIBLE);
        } else {
            holder.delete.setVisibility(View.INVISIBLE);
        }

        // A fresh listener is set on every bind so it captures this bind's position. lister must
        // be set through deleteDoing beforehand, because it is called without a null check.
        holder.delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PhotoItem item = photoList.get(position);
                lister.deleteClick(item);

            }
        });

        return convertView;
    }

    public void destory() {
        clearCache();
    }

    /**
     * Recycles each bitmap that a soft reference still holds and that is not yet recycled, then
     * clears the reference and empties the map. Entries the collector has already reclaimed return
     * null and are skipped.
     */
    public void clearCache() {
        Iterator<String> iterator = imageCache.keySet().iterator();
        while (iterator.hasNext()) {
            SoftReference<Bitmap> softReference = imageCache
                    .get(iterator.next());
            if (softReference != null) {
                Bitmap bitmap = softReference.get();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                softReference.clear();
            }
        }
        imageCache.clear();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public boolean isCanAddPic() {
        return mCanAddPic;
    }

    public void setCanAddPic(boolean mCanAddPic) {
        // Changes getCount, so notifyDataSetChanged must follow for the add cell to appear or go.
        this.mCanAddPic = mCanAddPic;
    }

    class Holder {
        ImageView img;
        ImageView delete;
    }

    public interface deleteOnclick {
        public void deleteClick(PhotoItem item);
    }

    public void deleteDoing(deleteOnclick lister) {
        this.lister = lister;
    }
}
