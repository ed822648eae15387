/*
 * Small helpers over the device clock and the default Calendar: today's weekday and day of month,
 * a year-month label, the current month number, and the weekday of the first day and the last date
 * of both the current and the previous month.
 */
package com.ixvivel.earn100.utils;

import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.Date;

public final class DateUtils {
	/**
	 * 获得当天是本周的第几天
	 *
	 * @return 返回0至6，0为周日
	 */
	public static int getCurrentWeek() {
		Date date = new Date(System.currentTimeMillis());
		// Date.getDay uses the default time zone and returns 0 for Sunday through 6 for Saturday.
		int localDate = date.getDay();
		return localDate;
	}

	/**
	 * 获得当前日期是本月的第几日
	 */
	public static int getDayOfMonth() {
		Calendar calendar = Calendar.getInstance();
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		return day;
	}

	public static String getTime(long timeMillis) {

		// 封装好了一个日期格式
		DateFormat dateFormat = new DateFormat();
		// The static format is reached through an instance; the pattern gives a four-digit year
		// followed by 年 and a two-digit month followed by 月.
		CharSequence sysTimeStr = dateFormat.format("yyyy年MM月", timeMillis);

		return sysTimeStr.toString();
	}

	/*
	 * 判断当前月的第一天是星期几
	 */
	public static int getCurrentMonthStart() {
		Calendar currentDate = Calendar.getInstance();
		currentDate.set(Calendar.DAY_OF_MONTH, 1);
		int local = currentDate.get(Calendar.DAY_OF_WEEK);
		// Maps Calendar's Sunday=1..Saturday=7 to Monday=1..Sunday=7: a month starting on
		// Wednesday (4) returns 3, and one starting on Sunday (1) returns 7.
		if (local != 1) {
			local = local - 1;
		}else {
			local=7;
		}
		return local;
	}

	/*
	 * 判断当前月的最后一天是几号
	 */
	public static int getCurrentMonthDay() {
		Calendar currentDate = Calendar.getInstance();
		currentDate.set(Calendar.DAY_OF_MONTH, 1);
		// Rolling day 1 back by one wraps within the same month to its last day without changing
		// the month, so a 30-day month returns 30 and a leap February returns 29.
		currentDate.roll(Calendar.DAY_OF_MONTH, -1);
		int maxDate = currentDate.get(Calendar.DATE);
		return maxDate;
	}


	/*
	 * 判断上月的第一天是星期几
	 */
	public static int getCurrentLastMonthStart() {
		Calendar currentDate = Calendar.getInstance();
		int month = currentDate.get(Calendar.MONTH);
		// January (0) steps back to December of the previous year; every other month just
		// subtracts one.
		if (month == 0) {
			currentDate.set(Calendar.YEAR, currentDate.get(Calendar.YEAR) - 1);
			currentDate.set(Calendar.MONTH, 11);
		} else {
			currentDate.set(Calendar.MONTH, month - 1);
		}
		// Day 1 is set before the next get, so when today is the 31st and the previous month is
		// shorter, the date cannot spill into the following month.
		currentDate.set(Calendar.DAY_OF_MONTH, 1);
		int local = currentDate.get(Calendar.DAY_OF_WEEK);
		if (local != 1) {
			local = local - 1;
		}else {
			local=7;
		}
		return local;
	}

	/*
	 * 判断上月的最后一天是几号
	 */
	public static int getCurrentLastMonthDay() {
		Calendar currentDate = Calendar.getInstance();
		int month = currentDate.get(Calendar.MONTH);
		if (month == 0) {
			currentDate.set(Calendar.YEAR, currentDate.get(Calendar.YEAR) - 1);
			currentDate.set(Calendar.MONTH, 11);
		} else {
			currentDate.set(Calendar.MONTH, month - 1);
		}
		currentDate.set(Calendar.DAY_OF_MONTH, 1);
		// Same roll trick as getCurrentMonthDay, applied to the previous month.
		currentDate.roll(Calendar.DAY_OF_MONTH, -1);
		int maxDate = currentDate.get(Calendar.DATE);
		return maxDate;
	}

	public static int getThisMoth(){
		Calendar calendar = Calendar.getInstance();
		int month = calendar.get(Calendar.MONTH);
		// Calendar.MONTH is zero-based, so January returns 1 and December returns 12.
		return month+1;
	}


}
