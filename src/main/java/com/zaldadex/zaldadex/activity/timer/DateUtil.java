/*
 * Formats and compares clock times with SimpleDateFormat. secondsBetween parses two "HH:mm"
 * strings and subtracts them. The two after-hours methods add a fractional hour count to the
 * current time and render the result through format, as a time or as a date.
 */
package com.zaldadex.zaldadex.activity.timer;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public final class DateUtil implements Serializable {

	private static final long	serialVersionUID	= -3098985139095632110L;


	/**
	 * 两个时间相差距离多少秒
	 * 
	 * @param one
	 *            时间参数 1：
	 * @param two
	 *            时间参数 2：
	 * @return 相差秒数
	 */
	public static long secondsBetween(String one, String two) {
		// Stays 0 when either string fails to parse, so a failed parse and two equal times return
		// the same value.
		long sec = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		try {
			Date date1 = sdf.parse(one);
			Date date2 = sdf.parse(two);
			long time1 = date1.getTime();
			long time2 = date2.getTime();
			// Positive when one is later than two; e.g. "10:30" and "09:15" are 75 minutes apart,
			// giving 4500 seconds.
			long diff = time1 - time2;
			sec = diff / 1000;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return sec;
	}

	// 小时为单位
	public static String formatTimeAfterHours(float hour) {

		GregorianCalendar gc = new GregorianCalendar();// 当前时间
		gc.setTime(new Date());
		// Hours become whole minutes, with (int) truncating toward zero: 1.5 gives 90, while 0.01
		// gives 0.6 and so 0.
		gc.add(Calendar.MINUTE, (int)(hour * 60));

		Date date = gc.getTime();
		return format(date, "HH:mm");

	}

	public static String format(Date d, String sform) {
		SimpleDateFormat format = new SimpleDateFormat(sform);
		return format.format(d);
	}
	
	public static String formatDateAfterHours(float hour) {

		GregorianCalendar gc = new GregorianCalendar();// 当前时间
		gc.setTime(new Date());
		// Crossing midnight changes the date shown; e.g. adding 2 hours at 23:00 yields the next
		// day's date.
		gc.add(Calendar.MINUTE, (int)(hour * 60));

		Date date = gc.getTime();
		return format(date, "yyyy-MM-dd");

	}


}
