/*
 * Grid adapter over a caller-supplied PhotoItem list that shows photos, voice recordings and an
 * optional trailing add cell. getView draws each cell by kind and reads the playback status and
 * current file path set from outside to animate the recording being played, so those setters take
 * effect on the next bind. Delete buttons open one shared DeleteDialog, whose confirm passes the
 * tapped item to the listener registered through deleteDoing.
 */
package com.aldelin.ecommunity.plugin.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldelin.appcloud.lib.common.config.GlobalConstant;
import com.aldelin.appcloud.lib.common.device.parcelable.PhotoItem;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.utils.StringUtils;
import com.aldelin.ecommunity.plugin.view.widget.DeleteDialog;
import com.aldelin.mobile.plugin.library.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片Adapter
 */
public class GridImageAdapter extends BaseAdapter {
    private Context context;

    /**
     * 已选择的照片列表
     */
    private List<PhotoItem> photoList = null;

    public boolean mCanAddPic;
    public boolean isShowDelete;

    /**
     * Upper limit on photo cells shown, 9 by default, changed through setMcount.
     */
    public int mcount = 9;

    private deleteOnclick lister;

    private DeleteDialog dialog;

    /**
     * Playback state, one of the PlayStatus values; only PLAYING shows the animation.
     */
    private int status = PlayStatus.RELEASE;

    /**
     * Starts empty rather than null, so no recording matches until a path is set.
     */
    private String currPlayfilePath = "";

    /**
     * Index of the most recently tapped delete button, read later when the dialog is confirmed.
     */
    private int currPosition = -1;

    public interface PlayStatus {
        int PLAYING = 0X01;
        int PAUSE = 0X02;
        int RELEASE = 0X03;
        int FAILED = 0X04;
    }


    public GridImageAdapter(Context context, ArrayList<PhotoItem> photoList) {
        this.context = context;
        this.photoList = photoList;
    }

    @Override
    public int getCount() {
        // Photos beyond mcount are not counted, and the add cell adds one. For example, 12 photos
        // with mcount 9 and mCanAddPic true give 10 cells.
        int count = Math.min(photoList.size(), mcount);
        return count + ((mCanAddPic ? 1 : 0));
    }

    public void setMcount(int count) {
        mcount = count;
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
        Holder holder = null;

        if (convertView == null || convertView.getTag() == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_image_add, null);
            ImageView img = (ImageView) convertView.findViewById(R.id.img_view);
            holder.delete = (ImageView) convertView.findViewById(R.id.picdelete);

            holder.img = img;
            holder.img.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // The add cell sits right after the last photo, at index photoList.size().
        if (mCanAddPic && position == photoList.size()) {

            holder.delete.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(null, holder.img);
            holder.img.setImageResource(R.drawable.new_pic);

        } else {

            final PhotoItem item = photoList.get(position);

            // a photo id of -1 marks a voice recording
            if (-1 == item.getPhotoID()) {
                // Only the recording whose path matches currPlayfilePath while status is PLAYING
                // gets the running animation; every other recording shows the static voice icon.
                if (currPlayfilePath.equals(item.getPhotoPath())) {
                    if (status == PlayStatus.PLAYING) {
                        holder.img.setImageResource(R.drawable.player_record_anim);
                        AnimationDrawable animation = (AnimationDrawable) holder.img
                            .getDrawable();
                        animation.start();
                    } else {
                        holder.img.setImageResource(R.drawable.voice);
                    }
                } else {
                    holder.img.setImageResource(R.drawable.voice);
                }

            } else {
                String path = item.getPhotoPath();

                if (!StringUtils.isEmpty(item.getPhotoPath())) {
                    if (path.contains("http")) {
                        ImageLoader.getInstance().displayImage(path, holder.img);
                    } else if (path.startsWith("/")) {

                        try {
                            // The file URI is URL-decoded with the platform default charset before
                            // loading. Any failure is only logged, and the cell gets no new image.
                            ImageLoader.getInstance().displayImage(
                                URLDecoder.decode(Uri.fromFile(new File(path)).toString(),
                                    Charset.defaultCharset().displayName()), holder.img);
                        } catch (UnsupportedEncodingException e) {
                            Logger.e(e, "UnsupportedEncodingException");
                        } catch (Exception e) {
                            Logger.e(e, "Exception");
                        }

                    } else {
                        ImageLoader.getInstance().displayImage("drawable://" + path, holder.img);
                    }
                }
            }
        }

        // The delete button is hidden on the add cell, and on every cell when isShowDelete is
        // false.
        if (!isShowDelete || position > photoList.size() - 1) {
            holder.delete.setVisibility(View.INVISIBLE);
        } else {
            holder.delete.setVisibility(View.VISIBLE);
        }

        // The position is stored on the button because the listener reads it at click time.
        holder.delete.setTag(position);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currPosition = (Integer) view.getTag();
                if (dialog == null) {

                    // The dialog is created on the first tap and then reused. Because confirm
                    // reads currPosition, it always reports the item at the most recently tapped
                    // position.
                    dialog = new DeleteDialog(context) {

                        @Override
                        public void confirm() {
                            if (lister != null) {
                                lister.deleteClick(currPosition == -1 ? null : photoList
                                    .get(currPosition));
                            }
                        }
                    };
                    dialog.show();
                } else {
                    dialog.show();
                }
            }
        });
        return convertView;
    }

    /**
     * True when the path lies in the image cache directory or is absolute.
     */
    public static boolean isLocalFile(String path) {

        return path.contains(GlobalConstant.IMAGE_CACHE_PATH)
            || path.startsWith("/");
    }

    class Holder {
        ImageView img;
        ImageView delete;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * 刪除操作 通知
     */
    public void deleteDoing(deleteOnclick liter) {
        lister = liter;
    }

    public interface deleteOnclick {
        void deleteClick(PhotoItem item);
    }

    public int getStatus() {
        return status;
    }

    /**
     * A new status shows only when cells are bound again, for example after notifyDataSetChanged.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setCurrPlayfilePath(String currPlayfilePath) {
        this.currPlayfilePath = currPlayfilePath;
    }
};
