/*
 * Date and time helpers built on SimpleDateFormat and System.currentTimeMillis. They format
 * millisecond times as strings, parse strings back, measure gaps between dates, and turn
 * second-based timestamps into chat-style labels. The four formatter fields are shared by several
 * methods, while other methods build a new SimpleDateFormat on each call from a pattern string.
 * Most parse helpers catch the parse error, print it and return 0, null or false. dateSubtraction,
 * DateCompare, the one-argument dateCompare4day and DateMinusValue instead let the exception
 * propagate. collectShow and collectTalkShow share the span constants and isToday.
 */
package com.welmeto.framework.utils;

import android.annotation.SuppressLint;
import android.util.TimeFormatException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间辅助类
 */
public class TimeUtils {

	/** yyyy-MM-dd */
	public static final SimpleDateFormat DEFAULT_DATE_SIMPLE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
	/** yyyy.MM.dd */
	public static final SimpleDateFormat DEFAULT_DATE_DOT_FORMAT = new SimpleDateFormat("yyyy.MM.dd");
	/** yyyy-MM-dd HH:mm:ss */
	public static final SimpleDateFormat DEFAULT_DATE_ALL_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/** yyyy-MM-dd HH:mm */
	public static final SimpleDateFormat DEFAULT_DATE_ALL_FORMAT_NOSECOND = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	/** 日期格式 yyyy-MM-dd HH:mm:ss */
	public static final String DATE_ALL_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Millisecond spans: a minute is 60,000, an hour 3,600,000, a day 86,400,000, two days
	 * 172,800,000 and a week 604,800,000.
	 */
	private static long ONEMINUTE = 1000 * 60;
	private static long ONHOUR = 60 * ONEMINUTE;
	private static long ONEDAY = 24 * ONHOUR;
	private static long TWODAY = 2 * ONEDAY;
	private static long ONEWEEK = 7 * ONEDAY;

	/** 日期格式 yyyy-MM-dd */
	public static final String DATE_SIMPLE_FORMAT = "yyyy-MM-dd";
	/** 日期格式 yyyy.MM.dd */
	public static final String DATE_DOT_SIMPLE_FORMAT = "yyyy.MM.dd";
	/** 日期格式 yyyy.MM.dd HH:mm:ss */
	public static final String DATE_DOT_ALL_FORMAT = "yyyy.MM.dd HH:mm:ss";
	/** 日期格式 yyyy.MM.dd */
	public static final String DATE_DOT_SIMPLE = "yyyy.MM.dd";
	/** 日期格式 yyyy-MM-dd HH:mm */
	public static final String DATE_ALL_FORMAT_NOSECOND = "yyyy-MM-dd HH:mm";

	/**
	 * 获取指定格式的时间字符串
	 * 
	 * @param timeInMillis
	 * @param dateFormat
	 * @return
	 */
	public static String getTime(long timeInMillis, SimpleDateFormat dateFormat) {
		return dateFormat.format(new Date(timeInMillis));
	}

	/**
	 * 获取长到指定格式的转换
	 * 
	 * @param timeInMillis
	 * @return
	 */
	public static String getTime(long timeInMillis) {
		// Gives year.month.day separated by dots, with no time of day.
		return getTime(timeInMillis, DEFAULT_DATE_DOT_FORMAT);
	}

	/**
	 * 获取长到指定格式的转换
	 * 
	 * @param timeInMillis
	 * @return
	 */
	public static String getTime(long timeInMillis, String format) {
		return getTime(timeInMillis, new SimpleDateFormat(format));
	}

	/**
	 * 获取当前系统时间戳
	 * 
	 * @return long 当前时间戳
	 */
	public static long getCurrentTimeInLong() {
		return System.currentTimeMillis();
	}

	/**
	 * 获取当前系统时间戳
	 * 
	 * @return 当前时间戳
	 */
	public static String getCurrentTimeInString() {
		// Returns yyyy.MM.dd only. DateCompare and DateMinusValue rely on this when they parse the
		// result back with the same dot format.
		return getTime(getCurrentTimeInLong());
	}

	/**
	 * 获取当前系统时间戳
	 * 
	 * @return 当前时间戳
	 */
	public static String getCurrentTimeInString(SimpleDateFormat dateFormat) {
		return getTime(getCurrentTimeInLong(), dateFormat);
	}

	/**
	 * 求两个日期的差，返回毫秒数
	 * 
	 * @param date1
	 * @param date2
	 * @return
	 * @throws Exception
	 */
	public static long dateSubtraction(String date1, String date2) throws Exception {
		long result = 0;
		// Both strings must match yyyy-MM-dd HH:mm:ss. The result is date1 minus date2 in
		// milliseconds, negative when date1 is earlier.
		Date d1 = DEFAULT_DATE_ALL_FORMAT.parse(date1);
		Date d2 = DEFAULT_DATE_ALL_FORMAT.parse(date2);
		result = d1.getTime() - d2.getTime();
		return result;
	}

	/***
	 * 比较时间大小
	 * 
	 * @param s1
	 *            2010.01.02
	 * @return true 时间s1>当前时间 ,false 时间s1<=当前时间
	 */
	@SuppressLint("SimpleDateFormat")
	public static boolean DateCompare(String s1) throws Exception {
		boolean bl = false;
		// Both sides are parsed at day precision, so today's date gives a difference of 0 and
		// returns false. Only a strictly later day returns true.
		Date d1 = DEFAULT_DATE_DOT_FORMAT.parse(s1);
		Date d2 = DEFAULT_DATE_DOT_FORMAT.parse(getCurrentTimeInString());
		// Dividing by 60 keeps the sign, so the result depends only on whether the difference is
		// positive.
		long minus = (d1.getTime() - d2.getTime()) / 60;
		if (minus > 0) {
			bl = true;
		}

		return bl;
	}

	/***
	 * 
	 * @param fromT
	 * @return false 时间相差小于3天,true 时间相差不小于3天
	 */
	public static boolean fromTimeCompare4day(String fromT, SimpleDateFormat format) {
		// Now is formatted with the same format first, so it keeps only what that pattern keeps.
		return dateCompare4day(fromT, getCurrentTimeInString(format), format);
	}

	/***
	 * 
	 * @param toT
	 * @return false 时间相差小于3天,true 时间相差不小于3天
	 */
	public static boolean toTimeCompare4day(String toT, SimpleDateFormat format) {
		return dateCompare4day(getCurrentTimeInString(format), toT, format);
	}

	/***
	 * 比较时间大小
	 * 
	 * @param fromT
	 * @param toT
	 * @return false 时间相差小于3天,true 时间相差不小于3天
	 */
	public static boolean dateCompare4day(String fromT, String toT, SimpleDateFormat format) {
		Date d1;
		boolean result = false;
		try {
			// The difference is cut to whole days toward zero before the absolute value is taken.
			// So 2 days 23 hours counts as 2 and returns false, while exactly 3 days returns true,
			// in either argument order. A parse failure prints the error and returns false.
			d1 = format.parse(fromT);
			Date d2 = format.parse(toT);

			// 毫秒ms
			long diff = d1.getTime() - d2.getTime();

			long days = diff / (1000 * 60 * 60 * 24);

			if (Math.abs(days) >= 3) {
				result = true;
				System.out.println("大于三天");
			} else {
				System.out.println("小于三天");
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	/***
	 * 指定日期与今天相差的天数
	 * 
	 * @param compareDate
	 *            2010.01.02 或 2010-01-02
	 * @return 相差天数
	 */
	public static int dateCompare4day(String compareDate) throws Exception {
		int result = 0;
		// The pattern is chosen from the text itself, see obtainDateFormat. Today is formatted and
		// parsed back with the same pattern so both sides are at midnight. The result is
		// compareDate minus today in whole days, so tomorrow gives 1 and yesterday gives -1.
		SimpleDateFormat DEFAULT_DATE_FORMAT = TimeUtils.obtainSimpleDateFormat(compareDate);
		Date d1 = DEFAULT_DATE_FORMAT.parse(compareDate);
		Date d2 = DEFAULT_DATE_FORMAT.parse(getTime(getCurrentTimeInLong(), DEFAULT_DATE_FORMAT));

		result = (int) ((d1.getTime() - d2.getTime()) / (1000 * 60 * 60 * 24));

		return result;
	}

	public static SimpleDateFormat obtainSimpleDateFormat(String date) {
		String dateFormat = obtainDateFormat(date);
		return new SimpleDateFormat(dateFormat);
	}

	/**
	 * A '-' wins over '.' because it is checked first. If neither appears, an empty pattern is
	 * returned.
	 */
	public static String obtainDateFormat(String date) {
		String dateFormat = "";
		if (date.contains("-")) {
			dateFormat = DATE_SIMPLE_FORMAT;
		} else if (date.contains(".")) {
			dateFormat = DATE_DOT_SIMPLE_FORMAT;
		}
		return dateFormat;
	}

	/***
	 * 当前时间与指定时间差值
	 * 
	 * @param s1
	 *            2010.01.02
	 * @return 分钟
	 */
	@SuppressLint("SimpleDateFormat")
	public static long DateMinusValue(String s1) throws Exception {
		// Both days are parsed at day precision, so the result counts whole days in minutes with
		// the sign dropped: yesterday or tomorrow gives 1440, and today gives 0.
		long total = 0;
		Date d1 = DEFAULT_DATE_DOT_FORMAT.parse(s1);
		Date d2 = DEFAULT_DATE_DOT_FORMAT.parse(getCurrentTimeInString());
		total = Math.abs((d1.getTime() - d2.getTime()) / 60000);
		return total;
	}

	/**
	 * Current time as yyyy-MM-dd HH:mm:ss. getCurrentDateTime2 gives only yyyy.MM.dd.
	 */
	public static String getCurrentDateTime() {
		Date date = new Date(System.currentTimeMillis());
		String datetimestr = DEFAULT_DATE_ALL_FORMAT.format(date);
		return datetimestr;
	}

	public static String getCurrentDateTime2() {
		Date date = new Date(System.currentTimeMillis());
		String datetimestr = DEFAULT_DATE_DOT_FORMAT.format(date);
		return datetimestr;
	}

	/**
	 * 时间格式转换，从Date转换成指定的格式
	 * 
	 * @param date
	 * @param toFormat
	 * @return
	 */
	public static String format(Date date, String toFormat) {
		SimpleDateFormat to = new SimpleDateFormat(toFormat);
		return to.format(date);
	}

	/**
	 * 时间格式转换，从String格式转换成指定的格式
	 * 
	 * @param dateTime
	 * @param toFormat
	 * @return
	 */
	public static String format(String dateTime, String toFormat) {
		String s = null;
		try {
			// Input must match yyyy-MM-dd HH:mm:ss. If parsing fails or toFormat is not a valid
			// pattern, the exception is printed and null is returned.
			SimpleDateFormat from = new SimpleDateFormat(TimeUtils.DATE_ALL_FORMAT);
			SimpleDateFormat to = new SimpleDateFormat(toFormat);
			s = to.format(from.parse(dateTime));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * 时间格式转换，从String格式转换成指定的格式
	 * 
	 * @param dateTime
	 * @param fromFormat
	 * @param toFormat
	 * @return
	 */
	public static String format(String dateTime, String fromFormat, String toFormat) {
		String s = null;
		try {
			SimpleDateFormat from = new SimpleDateFormat(fromFormat);
			SimpleDateFormat to = new SimpleDateFormat(toFormat);
			s = to.format(from.parse(dateTime));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * 按指定格式把字符串解析为时间
	 * 
	 * @param dateTime
	 * @param format
	 * @return
	 */
	public static Date parse(String dateTime, String format) {
		Date date = null;
		try {
			// Returns null when parsing fails.
			SimpleDateFormat from = new SimpleDateFormat(format);
			date = from.parse(dateTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * 得到年月日
	 * 
	 * @param createTm
	 * @return
	 */
	public static String getDate(String createTm) {
		// Keeps the text before the first space, which is the date part of a yyyy-MM-dd HH:mm:ss
		// string. Text with no space comes back whole.
		if (createTm != null) {
			String[] createTime = createTm.split(" ");
			return createTime[0];
		} else {
			return null;
		}
	}

	/**
	 * This and the next two methods return 0 on a ParseException. They differ only in the expected
	 * pattern: with seconds, with minutes, or date only.
	 */
	public static long getMillisecond(String time) {
		long milli = 0;
		try {
			milli = DEFAULT_DATE_ALL_FORMAT.parse(time).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return milli;
	}

	public static long getMilliLast(String time) {
		long milli = 0;
		try {
			milli = DEFAULT_DATE_ALL_FORMAT_NOSECOND.parse(time).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return milli;
	}

	public static long getLastFormat(String time) {
		long milli = 0;
		try {
			milli = DEFAULT_DATE_SIMPLE_FORMAT.parse(time).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return milli;
	}

	/**
	 * 时间转化
	 * 
	 * @param time
	 * @return
	 */
	public static String collectShow(String time) {
		// time is in seconds since the epoch, and times is its age in milliseconds. Null, the text
		// null, empty input and future times give the unknown-time label. Under a minute gives the
		// just-now label. Minutes-ago and hours-ago labels are used only if the time is also after
		// today's midnight. A non-numeric string throws NumberFormatException, which the
		// TimeFormatException catch does not cover.
		String timeShow = "未知时间";
		long todayPass = isToday();
		try {

			if (time == null || time.equals("null") || time.equals("")) {
				timeShow = "未知时间";
			} else {
				long time2 = Long.parseLong(time) * 1000;
				long times = TimeNow() - time2;
				if (times < 0) {
					timeShow = "未知时间";
				} else if (times < ONEMINUTE) {
					timeShow = "刚刚";
				} else if (times < ONHOUR && times <= todayPass) {
					// The cast applies to times before the division, so 125,000 ms gives 2
					// minutes.
					timeShow = (int) times / ONEMINUTE + "分钟前";
				} else if (times < ONEDAY && times <= todayPass) {
					timeShow = (int) times / ONHOUR + "小时前";
				} else if (times >= TWODAY && (times >= ONHOUR || times <= todayPass)
						&& (times >= ONEDAY || times <= todayPass)) {
					// This branch is reached only when times is at least two days, because that
					// bound already makes both bracketed conditions true. Under a week shows whole
					// days ago, so 3.5 days gives 3; otherwise the calendar date is shown.
					if (times < ONEWEEK) {
						timeShow = (int) (times / ONEDAY) + "天前";
					} else {
						timeShow = getTime(time2, "yyyy年MM月dd日");
					}
				} else {
					// Covers the remaining ages from one minute to under two days that are before
					// today's midnight or at least a day old. For example, 90 minutes ago at 01:00
					// lands here.
					timeShow = "昨天";
				}
			}
		} catch (TimeFormatException w) {
		}
		return timeShow;
	}

	/**
	 * 时间转化 对话
	 * 
	 * @param time
	 * @return
	 */
	public static String collectTalkShow(String time) {
		// Uses the same branches as collectShow, but each one returns a clock or calendar time
		// instead of a relative phrase. It gives HH:mm under a minute or for today's items under a
		// day, month and day with time for older items under a week, and the full dated time
		// beyond a week.
		String timeShow = "未知时间";
		long todayPass = isToday();
		try {

			if (time == null || time.equals("null") || time.equals("")) {
				timeShow = "未知时间";
			} else {
				long time2 = Long.parseLong(time) * 1000;
				long times = TimeNow() - time2;
				if (times < 0) {
					timeShow = "未知时间";
				} else if (times < ONEMINUTE) {
					timeShow = getTime(time2, "HH:mm");
				} else if (times < ONHOUR && times <= todayPass) {
					timeShow = getTime(time2, "HH:mm");
				} else if (times < ONEDAY && times <= todayPass) {
					timeShow = getTime(time2, "HH:mm");
				} else if (times >= TWODAY && (times >= ONHOUR || times <= todayPass)
						&& (times >= ONEDAY || times <= todayPass)) {
					if (times < ONEWEEK) {
						timeShow = getTime(time2, "MM月dd日 HH:mm");
					} else {
						timeShow = getTime(time2, "yyyy年MM月dd日 HH:mm");
					}
				} else {
					timeShow = getTime(time2, "MM月dd日 HH:mm");
				}
			}
		} catch (TimeFormatException w) {
		}
		return timeShow;
	}

	/**
	 * Returns milliseconds since local midnight. getDate2Long parses with yyyy-MM-dd, which reads
	 * only the leading date and ignores the HH:mm part. At 01:30 this returns 5,400,000.
	 */
	private static long isToday() {
		String dateNow = DateNow("yyyy-MM-dd HH:mm");
		long timeNow = getDate2Long(dateNow);
		return TimeNow() - timeNow;
	}

	private static String DateNow(String time) {
		SimpleDateFormat formatter = new SimpleDateFormat(time);
		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);
		return str;
	}

	@SuppressWarnings("deprecation")
	private static long getDate2Long(String date) {
		long time = 0;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date dt2 = sdf.parse(date);
			time = dt2.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}

	@SuppressWarnings("deprecation")
	public static long getDate2Long(String date, String format) {
		long time = 0;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			Date dt2 = sdf.parse(date);
			time = dt2.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}

	private static long TimeNow() {
		long jd = System.currentTimeMillis();
		return jd;
	}

	/**
	 * 获取星期
	 * 
	 * @param millis
	 * @param format
	 * @return
	 */
	public static String getWeek(long millis, String format) {
		// Replaces each occurrence of the text week in format with a one-character weekday name,
		// from Calendar's 1 (Sunday) to 7 (Saturday) in the default time zone. A format without
		// that text comes back unchanged.
		String week = "";
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(millis);
		switch (c.get(Calendar.DAY_OF_WEEK)) {
		case 1:
			week = "日";
			break;
		case 2:
			week = "一";
			break;
		case 3:
			week = "二";
			break;
		case 4:
			week = "三";
			break;
		case 5:
			week = "四";
			break;
		case 6:
			week = "五";
			break;
		case 7:
			week = "六";
			break;
		}
		return format.replace("week", week);
	}

}
