package com.aldelin.appcloud.host.lib.common.dialog.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.aldelin.appcloud.host.lib.common.R;

import java.util.Calendar;

/**
 * 日期时间选择对话框：年、月、日、时、分五个滚轮，初始为当前时间。
 *
 * 可只选日期（{@link #hideTime()}）或只选年份（{@link #onlyYear()}）。
 * 点“确定”时回调 {@link OnDataSetListener#OnDataSet}，月份从 0 开始（与 Calendar 一致）。
 */
public class MyDataTimePickerDialog extends Dialog implements View.OnClickListener {

    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    /**
     * 选择结果回调
     */
    public interface OnDataSetListener {
        /**
         * @param month 从 0 开始的月份
         */
        void OnDataSet(int year, int month, int day, int hours, int mins);
    }

    private final OnDataSetListener mListener;
    private WheelView mYear;
    private WheelView mMonth;
    private WheelView mDay;
    private WheelView mHour;
    private WheelView mMins;

    public MyDataTimePickerDialog(Context context, OnDataSetListener listener) {
        super(context, R.style.FullHeightDialog);
        mListener = listener;
        setContentView(R.layout.time_layout);
        initWheels();
        findViewById(R.id.btn_datetime_sure).setOnClickListener(this);
        findViewById(R.id.btn_datetime_cancel).setOnClickListener(this);
    }

    private void initWheels() {
        Calendar now = Calendar.getInstance();
        mYear = (WheelView) findViewById(R.id.year);
        mMonth = (WheelView) findViewById(R.id.month);
        mDay = (WheelView) findViewById(R.id.day);
        mHour = (WheelView) findViewById(R.id.hour);
        mMins = (WheelView) findViewById(R.id.mins);

        mYear.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR, null));
        mYear.setCyclic(true);
        mYear.setLabel("年");
        mYear.setCurrentItem(now.get(Calendar.YEAR) - START_YEAR);

        mMonth.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
        mMonth.setCyclic(true);
        mMonth.setLabel("月");
        mMonth.setCurrentItem(now.get(Calendar.MONTH));

        mDay.setCyclic(true);
        mDay.setLabel("日");
        updateDays();
        mDay.setCurrentItem(now.get(Calendar.DAY_OF_MONTH) - 1);

        mHour.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
        mHour.setCyclic(true);
        mHour.setLabel("时");
        mHour.setCurrentItem(now.get(Calendar.HOUR_OF_DAY));

        mMins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
        mMins.setCyclic(true);
        mMins.setLabel("分");
        mMins.setCurrentItem(now.get(Calendar.MINUTE));

        // The number of days follows the chosen year and month.
        OnWheelChangedListener dateChanged = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays();
            }
        };
        mYear.addChangingListener(dateChanged);
        mMonth.addChangingListener(dateChanged);
    }

    /**
     * 按所选年月重设“日”滚轮的天数，当前日超出时取该月最后一天
     */
    private void updateDays() {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(Calendar.YEAR, START_YEAR + mYear.getCurrentItem());
        cal.set(Calendar.MONTH, mMonth.getCurrentItem());
        int maxDays = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        int current = mDay.getCurrentItem();
        mDay.setAdapter(new NumericWheelAdapter(1, maxDays, "%02d"));
        mDay.setCurrentItem(Math.min(current, maxDays - 1));
    }

    /**
     * 只选日期，隐藏时、分
     */
    public void hideTime() {
        mHour.setVisibility(View.GONE);
        mMins.setVisibility(View.GONE);
    }

    /**
     * 只选年份，隐藏月、日、时、分
     */
    public void onlyYear() {
        mMonth.setVisibility(View.GONE);
        mDay.setVisibility(View.GONE);
        hideTime();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_datetime_sure && mListener != null) {
            mListener.OnDataSet(START_YEAR + mYear.getCurrentItem(),
                    mMonth.getCurrentItem(),
                    mDay.getCurrentItem() + 1,
                    mHour.getCurrentItem(),
                    mMins.getCurrentItem());
        }
        dismiss();
    }

    /**
     * 连续整数的滚轮数据
     */
    private static class NumericWheelAdapter implements WheelAdapter {
        private final int mMin;
        private final int mMax;
        private final String mFormat;

        NumericWheelAdapter(int min, int max, String format) {
            mMin = min;
            mMax = max;
            mFormat = format;
        }

        @Override
        public int getItemsCount() {
            return mMax - mMin + 1;
        }

        @Override
        public String getItem(int index) {
            if (index < 0 || index >= getItemsCount()) {
                return null;
            }
            int value = mMin + index;
            return mFormat == null ? Integer.toString(value) : String.format(mFormat, value);
        }

        @Override
        public int getMaximumLength() {
            int length = Math.max(Integer.toString(mMax).length(), Integer.toString(mMin).length());
            return mFormat == null ? length : Math.max(length, String.format(mFormat, mMax).length());
        }
    }
}
