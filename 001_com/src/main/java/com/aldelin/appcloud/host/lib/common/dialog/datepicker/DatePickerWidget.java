/*
 * Shows a MyDataTimePickerDialog set up through chained setters. When the user confirms, it checks
 * the chosen value against the enabled rules and writes the formatted text into the caller view,
 * or an empty string if a rule rejects it. It then calls onDatePicked. There are three kinds of
 * rule: comparisons with the current time, where at most one applies; a year cap in year-only
 * mode; and a start/end window. mCal is reused across picks, so fields the dialog does not set,
 * such as seconds, carry over.
 */
package com.aldelin.appcloud.host.lib.common.dialog.datepicker;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.aldelin.appcloud.host.lib.common.R;
import com.aldelin.appcloud.host.lib.common.view.widget.IItemBox;
import com.aldelin.appcloud.lib.common.date.DateUtil;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.utils.ToastUtils;
import com.aldelin.appcloud.lib.common.utils.Utils;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 日期时间选择控件
 */
public class DatePickerWidget {
		private Calendar mCal = Calendar.getInstance();
		private Context mContext = null;
		private String mTimeForamt = "yyyy-MM-dd";
		private String mHoursForamt = "HH:mm";
		/**
		 * The view that gets the result. When it is null, no text is written and the GetTime
		 * callback is skipped, but onDatePicked still runs.
		 */
		private View mCaller = null;
		/**
		 * 获取当前系统时间，与选择时间进行比较，选择时间不能为当前时间之前。
		 */
		private boolean mNotAllowAfterToday = false, mNotAllowBeforeToday = false, mAllowListenerOnDismiss = true;
		private boolean mNotAllowTodayAndAfterToday = false;
		private boolean mNotAllowTodayAndBeforeToday = false;
		private boolean hideTime = false, onlyYear = false,
				mNotAllowAfterThisYear = false;

		/**
		 * Optional callback that execSetTextMethod runs after each text write.
		 */
		private GetTime mGettime = null;

		private boolean mAllowOnlyToday = false;

		private Date mToday = new Date(System.currentTimeMillis());

		private Date mStartDate = null;
		private Date mEndDate = null;
		/**
		 * Captured when the widget is built and used as the cap for notAllowAfterThisYear.
		 */
		private int mThisYear = Calendar.getInstance().get(Calendar.YEAR);

		public DatePickerWidget(Context context) {
			mContext = context;
		}

		public final DatePickerWidget setPickerCaller(View view) {
			mCaller = view;
			return this;
		}

		public final DatePickerWidget setPickerCaller(View view, GetTime get) {
			mCaller = view;
			mGettime = get;
			return this;
		}

		public final void showDatePicker() {

			mAllowListenerOnDismiss = true;

			MyDataTimePickerDialog myDataTimePickerDialog = new MyDataTimePickerDialog(
					mContext, new MyDataTimePickerDialog.OnDataSetListener() {

						@Override
						public void OnDataSet(int year, int month, int day,
								int hours, int mins) {
							// Rules compare against the moment of confirmation, not the moment the
							// widget was built.
							Date mToday = new Date();

							// Whole days since the epoch in local time, used by the rules that
							// reject today itself and by the only-today check.
							long mDays = localDay(mToday.getTime());

							// Whole minutes since the epoch, so the before-today and after-today
							// rules compare to the minute. With hideTime, mCal takes the current
							// clock time, so choosing today passes both.
							long mDaysInMintute = mToday.getTime()
									/ (60 * 1000);
							mAllowListenerOnDismiss = false;
							String date;
							SimpleDateFormat mFormat;
							if (onlyYear) {
								mCal.set(Calendar.YEAR, year);
								mFormat = DateUtil
										.getSimpleDateFormat("yyyy");
								date = mFormat.format((mCal
										.getTime()));
								// In year-only mode, a year above mThisYear empties the text.
								if (mNotAllowAfterThisYear
										&& mCal.get(Calendar.YEAR) > mThisYear) {
									date = "";
									ToastUtils
											.showShortToast(R.string.year_after_error);
								}

							} else {
								if (hideTime) {
									mCal.setTime(mToday);
								}
								mCal.set(year, month, day);
								if (!hideTime) {
									mCal.set(Calendar.HOUR_OF_DAY, hours);
									mCal.set(Calendar.MINUTE, mins);
								}
								if (!hideTime) {
									mFormat = DateUtil.getSimpleDateFormat();
								} else {
									mFormat = DateUtil
											.getSimpleDateFormat("yyyy-MM-dd");
								}
								date = mFormat.format((mCal.getTime()));
								long mSelectTimeMinute = mCal.getTimeInMillis()
										/ (60 * 1000);
								long mSelectTimeDay = localDay(mCal.getTimeInMillis());
								// Only the first enabled flag in this else-if chain is checked.
								// For example, if notAllowBeforeToday and
								// notAllowTodayAndAfterToday are both set, only the minute-level
								// before-today check runs.
								if (mNotAllowBeforeToday) {
									if (mDaysInMintute > mSelectTimeMinute) {
										date = "";
										ToastUtils
												.showShortToast(R.string.day_before_error);
									}
								} else if (mNotAllowAfterToday) {
									if (mDaysInMintute < mSelectTimeMinute) {
										date = "";
										ToastUtils
												.showShortToast(R.string.day_after_error);
									}
								} else if (mNotAllowTodayAndAfterToday) {
									// This rule works on whole days, so today itself is rejected
									// along with every later day.
									if (mDays <= mSelectTimeDay) {
										date = "";
										ToastUtils
												.showShortToast(R.string.before_today);
									}
								} else if (mNotAllowTodayAndBeforeToday) {
									if (mDays >= mSelectTimeDay) {
										date = "";
										ToastUtils
												.showShortToast(R.string.after_today);
									}
								} else if (mAllowOnlyToday)
									if (mDays != mSelectTimeDay) {
										date = "";
										ToastUtils
												.showShortToast(R.string.only_today);
									}

								if (mStartDate != null) {
									// Adding 1 makes the start day exclusive: with a start on day
									// 100, picking day 100 is rejected and day 101 passes.
									long mStart = localDay(mStartDate.getTime()) + 1;
									if (mStart > mSelectTimeDay) {
										date = "";
										ToastUtils
												.showShortToast(
														Utils.getHostContext()
																.getResources()
																.getString(
																		R.string.date_error)
																+ mFormat
																		.format(mStartDate)
																+ Utils.getHostContext()
																		.getResources()
																		.getString(
																				R.string.before_error),
														false);
									}
									// The end date is only checked inside the start-date branch,
									// so it takes effect only when a start date is also set.
									if (mEndDate != null) {
										long mEnd = localDay(mEndDate.getTime());
										// The end day is exclusive too: with an end on day 200,
										// picking day 200 is rejected and day 199 passes.
										if (mEnd <= mSelectTimeDay) {
											date = "";
											ToastUtils
													.showShortToast(Utils
															.getHostContext()
															.getResources()
															.getString(
																	R.string.date_error)
															+ mFormat
																	.format(mEndDate)
															+ Utils.getHostContext()
																	.getResources()
																	.getString(
																			R.string.after_error));
										}
									}
								}
							}
							// The text is written before onDatePicked, even when it is the empty
							// string of a rejected pick.
							execSetTextMethod(mCaller, date);
							onDatePicked(date, mCaller);
						}
					});
			// The flags must be set before this call, because they are applied to the dialog only
			// here.
			if (hideTime)
				myDataTimePickerDialog.hideTime();
			if (onlyYear)
				myDataTimePickerDialog.onlyYear();
			myDataTimePickerDialog.show();

		}


		/**
		 * Each setter clears at most one opposing flag. Flags it leaves alone stay set, and the
		 * else-if order decides which rule wins.
		 */
		public final DatePickerWidget notAllowBeforeToday() {
			this.mNotAllowBeforeToday = true;
			this.mNotAllowAfterToday = false;
			return this;
		}

		/**
		 * Turns on the only-today day check. It is last in the chain, so any other enabled
		 * comparison with today takes precedence.
		 */
		public final DatePickerWidget notAllowBeforeAndAfterToday() {
			this.mAllowOnlyToday = true;
			return this;
		}

		/**
		 * 不能选择今天之后时间
		 */

		public final DatePickerWidget notAllowAfterToday() {
			this.mNotAllowAfterToday = true;
			this.mNotAllowBeforeToday = false;
			return this;
		}

		/**
		 * 不能选择今天及之前时间
		 */
		public final DatePickerWidget notAllowTodayAndBeforeToday() {
			this.mNotAllowTodayAndBeforeToday = true;
			this.mNotAllowAfterToday = false;
			return this;
		}

		/**
		 * 不能选择今天及之后时间
		 */
		public final DatePickerWidget notAllowTodayAndAfterToday() {
			this.mNotAllowTodayAndAfterToday = true;
			this.mNotAllowBeforeToday = false;
			return this;
		}

		/**
		 * 取消今天之前和之后的时间限制
		 */

		public final DatePickerWidget noDateLimit() {
			// Clears only the two minute-level flags; the day-level, only-today, year and window
			// rules remain as set.
			this.mNotAllowBeforeToday = false;
			this.mNotAllowAfterToday = false;
			return this;
		}

		/**
		 * 不能选择大于今年的时间
		 */

		public final DatePickerWidget notAllowAfterThisYear() {
			this.mNotAllowAfterThisYear = true;
			return this;
		}

		public final DatePickerWidget setTimeFormat(String string) {
			mTimeForamt = string;
			return this;
		}

		/**
		 * 时间选择器选择时间后触发事件
		 * 
		 * @param date
		 * @param caller
		 */
		public void onDatePicked(String date, View caller) {
		}

		/**
		 * 时间选择器放弃选择时触发
		 * 
		 * @param caller
		 */
		public void onCanceled(View caller) {
			// Empties the caller's text for TextView and IItemBox; other view types are left
			// unchanged.
			if (caller instanceof TextView) {
				((TextView) caller).setText("");
			} else if (caller instanceof IItemBox) {
				((IItemBox) caller).setContent("");
			}
		}

		/**
		 * Writes to a TextView or IItemBox directly. Any other view is tried through a
		 * setText(String) declared on its own runtime class, since getDeclaredMethod does not
		 * search superclasses. A failure is only logged, and the GetTime callback still runs.
		 */
		private void execSetTextMethod(View v, String displayName) {
			if (v != null) {
				if (v instanceof TextView) {
					((TextView) v).setText(displayName);
				} else if (v instanceof IItemBox) {
					((IItemBox) v).setContent(displayName);
				} else {
					try {
						Method m = v.getClass().getDeclaredMethod("setText",
								String.class);
						m.invoke(v, displayName);
					} catch (Exception e) {
						Logger.Log(e);
					}
				}
				if (mGettime != null) {
					mGettime.doit();
				}
			}
		}

		public interface GetTime {
			void doit();
		}

		/**
		 * Adds the default zone's offset at that instant, then divides by 86,400,000 ms. In UTC+8,
		 * 01:00 local is 17:00 UTC on the previous day; adding 8 hours brings it back to the local
		 * day.
		 */
		private static long localDay(long millis) {
			return (millis + TimeZone.getDefault().getOffset(millis))
					/ (24 * 3600 * 1000);
		}

		/**
		 * Used only for whole-day comparisons in showDatePicker.
		 */
		public final DatePickerWidget setAllowDate(Date startDate, Date endData) {
			mStartDate = startDate;
			mEndDate = endData;
			return this;
		}

		/**
		 * Parses three yyyy-MM-dd strings. It returns true when crrentTime is strictly after date1
		 * and strictly before date2; with date1 null, only strictly before date2 is required. A
		 * parse failure returns false.
		 */
		public boolean vildTime(String date1, String date2, String crrentTime) {
			boolean standar = false;
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			try {
				Date adate = null;
				if (date1 != null)
					adate = formatter.parse(date1);
				Date bdate = formatter.parse(date2);
				Date cdate = formatter.parse(crrentTime);
				if (date1 != null) {
					if (cdate.after(adate) && cdate.before(bdate))
						standar = true;
				} else {
					if (cdate.before(bdate))
						standar = true;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}

			return standar;
		}

		/**
		 * Read by showDatePicker, so call it before showing. It switches the output to yyyy-MM-dd
		 * and keeps the current clock time in mCal.
		 */
		public void hideTime() {
			hideTime = true;
		}

		public void notHideTime() {
			hideTime = false;
		}

		public void onlyYear() {
			onlyYear = true;
		}

		public void notonlyYear() {
			onlyYear = false;
		}
}
