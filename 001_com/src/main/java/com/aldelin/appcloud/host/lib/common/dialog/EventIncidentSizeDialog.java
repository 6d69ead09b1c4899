/*
 * Shows a list of strings in a dialog and reports the row the user picks. show() stores the list,
 * clears the previous pick and opens the dialog. A row tap records the row's index and text and
 * makes the adapter highlight that row. Confirm passes the recorded pair to the listener and
 * closes the dialog only when a row was picked. The three-argument constructor can drop the close
 * button and make the dialog non-cancelable, and it shows a toast when confirm is pressed with
 * nothing chosen.
 */
package com.aldelin.appcloud.host.lib.common.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.aldelin.appcloud.host.lib.common.R;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.utils.ToastUtils;
import com.aldelin.appcloud.lib.common.utils.Utils;

import java.util.List;

public class EventIncidentSizeDialog {


    /**
     * Set by show and held by reference, not copied. Before the first show it is null, and the
     * adapter then reports zero rows.
     */
    private List<String> data;
    private Context mContext;
    private View mRootView;
    private ListView mListView;
    private BaseDialogWindow mDialog;
    /**
     * Optional: with no listener, confirm still closes the dialog once a row is picked.
     */
    private onDialogItemClickListener onItemClickListener;
    private ItemAdapter mAdapter;
    /**
     * Stays null until a row is tapped; it is cleared each time show is called.
     */
    private String selected = null;

    public interface onDialogItemClickListener {
        void onItemClick(int position, String item);
    }

    /**
     * Index of the last tapped row. show resets it to 0, so it only has meaning while selected is
     * non-null.
     */
    int position = 0;

    public EventIncidentSizeDialog(Context c, final String title) {
        mContext = c;
        // The layout is inflated with Utils.getHostContext() rather than c. The three-argument
        // constructor inflates with c instead.
        mRootView = LayoutInflater.from(Utils.getHostContext()).inflate(R.layout.local_picture_viewer, null);
        mListView = (ListView) mRootView.findViewById(R.id.local_picture_list);
        mAdapter = new ItemAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Tapping the third row stores position 2 and data.get(2), and marks index 2 for
                // the gray background. notifyDataSetChanged then redraws the rows so the old
                // highlight is cleared.
                position = arg2;
                selected = data.get(arg2);
                mAdapter.refreshSelect(arg2);
                mAdapter.notifyDataSetChanged();
            }
        });

        mDialog = new BaseDialog.Builder(mContext)
                .setTitle(title)
                .setDialogContentView(mRootView)
                .addPositiveButton(Utils.getString(R.string.confirm), new BaseDialog.Builder.OnDialogButtonClickListener() {

                    @Override
                    public boolean onDialogButtonClick(View v) {
                        // When no row has been picked, confirm neither calls the listener nor
                        // dismisses the dialog.
                        if (selected != null) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClick(position, selected);
                            }
                            mDialog.dismiss();

                        }
                        return false;
                    }
                }).addNegativeButton("关闭", null).create();
    }

    /**
     * noCancleButton为true时创建无取消按钮的dialog
     *
     * @param c
     */
    public EventIncidentSizeDialog(Context c, final String title, boolean noCancleButton) {
        mContext = c;
        mRootView = LayoutInflater.from(c).inflate(R.layout.local_picture_viewer, null);
        mListView = (ListView) mRootView.findViewById(R.id.local_picture_list);
        mAdapter = new ItemAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                position = arg2;
                selected = data.get(arg2);
                mAdapter.refreshSelect(arg2);
                mAdapter.notifyDataSetChanged();
            }
        });
        // When true, the dialog gets only a confirm button and no close button.
        if (noCancleButton) {
            mDialog = new BaseDialog.Builder(mContext)
                    .setTitle(title)
                    .setDialogContentView(mRootView)
                    .addPositiveButton(Utils.getString(R.string.confirm), new BaseDialog.Builder.OnDialogButtonClickListener() {

                        @Override
                        public boolean onDialogButtonClick(View v) {
                            if (selected != null) {
                                if (onItemClickListener != null) {
                                    onItemClickListener.onItemClick(position, selected);
                                }
                                mDialog.dismiss();
                                return false;
                            }
                            // Without a pick, a toast is built from a fixed prefix followed by the
                            // dialog title, and the dialog is not dismissed.
                            ToastUtils.showShortToast("请选择" + title);
                            return true;
                        }
                    }).create();
            mDialog.setCancelable(false);
        } else {
            // Same behavior as the two-argument constructor, except that the list layout was
            // inflated with c.
            mDialog = new BaseDialog.Builder(mContext)
                    .setTitle(title)
                    .setDialogContentView(mRootView)
                    .addPositiveButton(Utils.getString(R.string.confirm), new BaseDialog.Builder.OnDialogButtonClickListener() {

                        @Override
                        public boolean onDialogButtonClick(View v) {
                            if (selected != null) {
                                if (onItemClickListener != null) {
                                    onItemClickListener.onItemClick(position, selected);
                                }
                                mDialog.dismiss();
                            }
                            return false;
                        }
                    }).addNegativeButton("关闭", null).create();
        }
    }

    /**
     * Closes the dialog without notifying the listener.
     */
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }


    public onDialogItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }


    public void setOnItemClickListener(onDialogItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;

    }


    /**
     * Clearing selected and position stops a pick from an earlier show from carrying over to the
     * new list. refreshSelect(-1) removes the highlight because no row index equals -1.
     */
    public void show(List<String> data) {
        this.data = data;
        selected = null;
        position = 0;
        mAdapter.refreshSelect(-1);
        mAdapter.notifyDataSetChanged();
        // If the dialog fails to show, the exception is logged and not rethrown.
        try {
            mDialog.show();
        } catch (Exception ex) {
            Logger.Log(ex);

        }
    }

    public void setTitle(String title) {
        if (mDialog != null) {
            mDialog.setDialogTitle(title);
        }
    }

    /**
     * Returns an empty string when mDialog is null.
     */
    public String getTitle() {
        String result = "";
        if (mDialog != null) {
            result = mDialog.getDialogTitle();
        }
        return result;
    }

    /**
     * Reads the outer data field directly, so show must assign data before it calls
     * notifyDataSetChanged.
     */
    private class ItemAdapter extends BaseAdapter {
        int selectedIndex = -1;//初始状态默认没有选中

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public String getItem(int position) {
            return data == null ? null : data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Recycled row views are reused. Their background is set on every bind because a
            // reused view may still carry another row's gray highlight.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(Utils.getHostContext());
                convertView = inflater.inflate(R.layout.dialog_event_category_selection_item, null);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.textView1);
            textView.setText(getItem(position));
            if (selectedIndex == position) {
                textView.setBackgroundResource(R.color.lightgray);
            } else {
                textView.setBackgroundResource(R.color.transparent);
            }
            // The row's own text is stored as the view tag.
            convertView.setTag(getItem(position));
            return convertView;
        }

        public void refreshSelect(int index) {
            this.selectedIndex = index;
        }
    }
}
