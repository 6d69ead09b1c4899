package com.aldelin.mobile.library.photo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.aldelin.mobile.library.R;

/**
 * 图片选择网格中的一格: 铺满的缩略图, 右上角为选中标记。
 * The cell is square: its height follows the width the grid gives it.
 */
public class PhotoGridItem extends FrameLayout {

    private final ImageView mImageView;
    private final ImageView mSelect;

    public PhotoGridItem(Context context) {
        super(context);
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mSelect = new ImageView(context);
        addView(mSelect, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.RIGHT));
        setChecked(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public ImageView getImageView() {
        return mImageView;
    }

    public ImageView getSelect() {
        return mSelect;
    }

    /**
     * 设置选中状态并切换右上角的标记
     */
    public void setChecked(boolean checked) {
        mSelect.setImageResource(checked ? R.drawable.image_selected_icon
                : R.drawable.image_unselected_icon);
    }

    /**
     * 换用新的图片前先显示配置中的空图, 以免复用的格子仍显示上一张图片。
     */
    public void setDisplayImageOptions(DisplayImageOptions options) {
        Drawable empty = options.getImageForEmptyUri(getResources());
        mImageView.setImageDrawable(empty);
    }
}
