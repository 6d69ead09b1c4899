package com.aldelin.ecommunity.plugin.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

/**
 * 宫格中的"文件夹"：在点中的格子下方或上方弹出一层子宫格，再次点击或点在外面时收起。
 */
public class OpenNewFolder {

    /** 向上展开 */
    private static final int DIRECTION_UP = 0;
    /** 向下展开 */
    private static final int DIRECTION_DOWN = 1;

    private static OpenNewFolder mInstance;

    private final Context mContext;
    private PopupWindow mPopupWindow;
    private View mShowingFolder;

    private OpenNewFolder(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized OpenNewFolder getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new OpenNewFolder(context);
        }
        return mInstance;
    }

    /**
     * 按子项个数和列数算出宫格需要的高度，并把这个高度设给宫格
     *
     * @param gridView 宫格
     * @param columns  列数
     * @return 宫格的总高度（含上下内边距），没有子项时为 0
     */
    public int getGridViewHeightBasedOnChildren(GridView gridView, int columns) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null || adapter.getCount() == 0 || columns <= 0) {
            return 0;
        }
        int count = adapter.getCount();
        int rows = (count + columns - 1) / columns;
        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        int itemWidthSpec = View.MeasureSpec.makeMeasureSpec(width / columns, View.MeasureSpec.AT_MOST);
        int itemHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        for (int row = 0; row < rows; row++) {
            // A row is as tall as its tallest cell.
            int rowHeight = 0;
            for (int col = 0; col < columns; col++) {
                int position = row * columns + col;
                if (position >= count) {
                    break;
                }
                View item = adapter.getView(position, null, gridView);
                item.measure(itemWidthSpec, itemHeightSpec);
                rowHeight = Math.max(rowHeight, item.getMeasuredHeight());
            }
            totalHeight += rowHeight;
        }
        totalHeight += gridView.getVerticalSpacing() * (rows - 1);
        totalHeight += gridView.getPaddingTop() + gridView.getPaddingBottom();

        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, totalHeight);
        } else {
            params.height = totalHeight;
        }
        gridView.setLayoutParams(params);
        return totalHeight;
    }

    /**
     * 在点中的格子旁展开文件夹；同一个文件夹已展开时收起它
     *
     * @param clickedView  点中的格子
     * @param parentView   文件夹所覆盖的页面，可为 null（此时以格子所在的窗口为准）
     * @param folderView   文件夹的内容
     * @param folderHeight 文件夹内容的高度
     * @param direction    {@link #DIRECTION_UP} 向上，{@link #DIRECTION_DOWN} 向下
     */
    public void openFolderView(View clickedView, View parentView, View folderView,
                               int folderHeight, int direction) {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            boolean sameFolder = mShowingFolder == folderView;
            closeFolder();
            if (sameFolder) {
                return;
            }
        }
        // The folder view is reused between taps, so it is taken out of its last container.
        if (folderView.getParent() instanceof ViewGroup) {
            ((ViewGroup) folderView.getParent()).removeView(folderView);
        }
        View anchorRoot = parentView != null ? parentView : clickedView.getRootView();
        int width = anchorRoot.getWidth() > 0 ? anchorRoot.getWidth()
                : ViewGroup.LayoutParams.MATCH_PARENT;
        mPopupWindow = new PopupWindow(folderView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mShowingFolder = null;
            }
        });
        mShowingFolder = folderView;

        int[] rootLocation = new int[2];
        anchorRoot.getLocationOnScreen(rootLocation);
        int[] cellLocation = new int[2];
        clickedView.getLocationOnScreen(cellLocation);
        int y;
        if (direction == DIRECTION_UP) {
            y = cellLocation[1] - folderHeight;
        } else {
            y = cellLocation[1] + clickedView.getHeight();
        }
        mPopupWindow.showAtLocation(anchorRoot, Gravity.LEFT | Gravity.TOP, rootLocation[0], y);
    }

    /**
     * 收起当前展开的文件夹
     */
    private void closeFolder() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        mShowingFolder = null;
    }
}
