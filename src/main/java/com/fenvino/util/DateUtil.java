package com.fenvino.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date conversions. Bmob dates and createdAt arrive as "yyyy-MM-dd HH:mm:ss" strings.
 */
public class DateUtil {

	/**
	 * The day as "yyyy-MM-dd". Callers compare today's with a Bmob date string, so an end date of
	 * today is not earlier and only days before today count as past.
	 */
	public static String date2String(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	public static String date2StringDay(Date date) {
		return new SimpleDateFormat("yyyy.MM.dd").format(date);
	}

	public static String ymd2String(Date date) {
		return new SimpleDateFormat("yyyy年MM月dd日").format(date);
	}

	public static Date string2Date(String date) throws ParseException {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);
	}

	/**
	 * Parses createdAt to the minute; the seconds are ignored.
	 */
	public static Date string2DateMD(String date) throws ParseException {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(date);
	}

	public static String format2t(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
	}

	/**
	 * The same time of day, the given number of calendar days later.
	 */
	public static Date dateAfterDay(Date date, int day) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.DAY_OF_MONTH, day);
		return calendar.getTime();
	}

	/**
	 * "MM-dd" of a createdAt string; a string that does not parse is returned as it is.
	 */
	public static String getCurMonthAndDay(String createdAt) {
		try {
			return new SimpleDateFormat("MM-dd").format(string2Date(createdAt));
		} catch (ParseException e) {
			return createdAt;
		}
	}
}
