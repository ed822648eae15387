/*
 * Turns timestamps into display strings, either a fixed pattern, a relative phrase such as minutes
 * ago, or a choice between them by how far the time lies from now; it also parses strings back
 * into Date and throttles repeated clicks. Methods taking a String of seconds multiply by 1000 to
 * get milliseconds, while most long parameters are already milliseconds. Only synchronized static
 * methods touch the shared dateFormat directly; the rest either build their own formatter or call
 * one of those. Many methods catch parse or format errors and return an empty string, and a static
 * last-click time backs the click check.
 */
package com.ixvivel.libs.device;

import android.annotation.SuppressLint;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具类
 */
public final class TimeUtil {

    /**
     * 生成时间格式
     * @param time 时间毫秒数
     * @param timeStyle 自定义格式
     */
    public static String timeFormat(long time, String timeStyle) {
        // Builds its own formatter each call, so it needs no lock and leaves the shared dateFormat
        // pattern alone; output uses the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(timeStyle, Locale.CHINA);
        Date date = new Date(time);
        return sdf.format(date);
    }

    /**
     * 照片日期，yyyy-MM-dd
     * @param time 时间毫秒数
     */
    public static String formatPhotoDate(long time) {
        return timeFormat(time, "yyyy-MM-dd");
    }

    /**
     * 按文件最后修改时间生成照片日期，文件不存在时返回"1970-01-01"
     * @param path 文件路径
     */
    public static String formatPhotoDate(String path) {
        File file = new File(path);
        // lastModified gives milliseconds, so the result is the file's modification day.
        return file.exists() ? formatPhotoDate(file.lastModified()) : "1970-01-01";
    }

    /**
     * This one formatter is shared by every method below. Each method must apply its own pattern
     * before formatting, because the previous call's pattern stays in place, and each holds the
     * class lock while it uses the formatter.
     */
    @SuppressLint("SimpleDateFormat")
	private static SimpleDateFormat dateFormat = new SimpleDateFormat();

    /**
     * 把一个毫秒时间戳转化成一个适合用户看的描述（__多久之前）
     * @param time
     * @return
     */
    public static String getDescriptionTimeFromTimestamp(long time) {
        // diff is whole elapsed seconds; the thresholds are 365 days, 30 days, one day, one hour
        // and one minute, each compared with >, so 60 s gives "刚刚", 61 s gives "1分钟前" and 90000 s
        // gives "1天前". A future time makes diff negative and also gives "刚刚".
        long diff = (System.currentTimeMillis() - time) / 1000;

        if (diff > 31536000) {
            return diff / 31536000 + "年前";
        } else if (diff > 2592000) {
            return diff / 2592000 + "个月前";
        } else if (diff > 86400) {
            return diff / 86400 + "天前";
        } else if (diff > 3600) {
            return diff / 3600 + "小时前";
        } else if (diff > 60) {
            return diff / 60 + "分钟前";
        } else {
            return "刚刚";
        }
    }

    /**
     * Relative text is used only up to an hour; past that the clock time is shown, HH:mm up to a
     * day, MM-dd up to 365 days and the full date beyond, so 7200 s ago gives HH:mm.
     */
    public static String getDescriptionTimeFromTimestamp2(long time) {
        long diff = (System.currentTimeMillis() - time) / 1000;

        if (diff <= 31536000) {
            if (diff <= 86400) {
                if (diff <= 3600) {
                    if (diff <= 60) {
                        return "刚刚";
                    } else {
                        return (diff / 60) + "分钟前";
                    }
                } else {
                    return getFormatTimeFromTimestamp(time, "HH:mm");
                }
            } else {
                return getFormatTimeFromTimestamp(time, "MM-dd");
            }
        } else {
            return getFormatTimeFromTimestamp(time, "yyyy-MM-dd");
        }
    }

    /**
     * 时间格式转变,MM.dd
     * @param time
     * @return
     */
    public static synchronized String getFormatDateFromTimestamp(String time) {
    	// time is seconds as text; appending "000" scales it to milliseconds, so "12" becomes
    	// 12000.
    	long timer = ConvertUtil.string2long(time + "000");
        dateFormat.applyPattern("MM.dd");
        Date date = new Date(timer);
        String dstr = dateFormat.format(date);
        return dstr;
    }

    /**
     * 时间格式非Unix的long值转变,自定义
     * @param time
     * @return
     */
    public static synchronized String getFormatTimeFromTimestamp(long time, String formatstr) {
        // A null or blank pattern chooses by year: the date is first formatted as yyyy.MM.dd, its
        // first four characters give its year, and a match with the current year drops the year
        // from the output.
        if (formatstr != null && !formatstr.trim().equals("")) {
            dateFormat.applyPattern(formatstr);
        } else {
        	dateFormat.applyPattern("yyyy.MM.dd");
            Calendar ca=Calendar.getInstance();
            int cyear = ca.get(Calendar.YEAR);//当前年
            String dstr = dateFormat.format(new Date(time));
            int tyear = ConvertUtil.string2int(dstr.substring(0, 4));
            if (cyear == tyear) {//是今年内，就显示月份和时间
            	dateFormat.applyPattern("MM月dd日 HH:mm");
            } else {//不是今年内，就显示当时的具体时间
            	dateFormat.applyPattern("yyyy.MM.dd HH:mm");
            }
        }
        Date date = new Date(time);
        return dateFormat.format(date);
    }

    /**
     * 混合时间，一段时间之内显示“__之前”，一段时间之后显示时间
     */
    public static String getMixTimeFromTimestamp(long timer, long timesec, String patternStr) {
        // timesec is in seconds; at or under it the relative phrase is returned, beyond it the
        // formatted time, where a blank patternStr gets the year-dependent default.
        long diff = (System.currentTimeMillis() - timer) / 1000;
        if (diff <= timesec) {
            return getDescriptionTimeFromTimestamp(timer);
        } else {
            return getFormatTimeFromTimestamp(timer, patternStr);
        }
    }

    /**
     * String<-Date
     * @param date
     */
    public static synchronized String getStringFromTime(Date date, String patternStr) {
        if (patternStr != null && !patternStr.trim().equals("")) {
            dateFormat.applyPattern(patternStr);
        } else {
        	dateFormat.applyPattern("yyyy.MM.dd HH:mm");
        }
        return dateFormat.format(date);
    }

    /**
     * String->Date
     * @param str
     * @param patternStr
     * @return
     */
    public static synchronized Date getTimeFromString(String str, String patternStr) {
        if (patternStr != null && !patternStr.trim().equals("")) {
            dateFormat.applyPattern(patternStr);
        } else {
        	dateFormat.applyPattern("yyyy.MM.dd HH:mm");
        }
        Date date;
		try {
			// A string that does not match the pattern yields the current time rather than an
			// error, so callers cannot tell a failed parse from a real value.
			date = dateFormat.parse(str);
		} catch (ParseException e) {
			Logger.i("TimeUtil", "时间转换错误，现在一个当前时间");
			date = new Date();
		}
        return date;
    }

    /**
     * String<-long time(second),表示自己看的时间描述
     * @param time
     * @return
     */

    public static String getStringFromTime(String time) {
        // Long.parseLong runs outside the callee's try block, so non-numeric text throws
        // NumberFormatException to the caller instead of giving an empty string.
        return getStringFromLongTime(Long.parseLong(time) * 1000);
    }

    /**
     * String<-long time(millisecond),表示自己看的时间描述
     * @param time
     * @return
     */

    public static synchronized String getStringFromLongTime(long time) {
        String dateString = "";
        try {
            long til = System.currentTimeMillis();
            // An older calendar year gives yyyy-MM-dd; the same or a later year with an earlier
            // month gives MM-dd; otherwise the day-of-month difference picks HH:mm for 0, "昨天"
            // plus two spaces and HH:mm for 1, and MM-dd HH:mm for anything else.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);

            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTimeInMillis(til);
            int year2 = calendar2.get(Calendar.YEAR);
            int month2 = calendar2.get(Calendar.MONTH);

            if (year2 > year) {
            	dateFormat.applyPattern("yyyy-MM-dd");
                // format receives a boxed Long, which DateFormat.format(Object) accepts as
                // milliseconds since the epoch.
                dateString = dateFormat.format(time);
            } else if (month2 > month) {
            	dateFormat.applyPattern("MM-dd");
                dateString = dateFormat.format(time);
            } else {

                int day = calendar.get(Calendar.DATE);
                int day2 = calendar2.get(Calendar.DATE);
                int offdays = day2-day;
                if (offdays == 0) {
                	dateFormat.applyPattern("HH:mm");
                    dateString = dateFormat.format(time);
                } else if(offdays ==1){
                	dateFormat.applyPattern("HH:mm");
                    dateString = "昨天  "+dateFormat.format(time);
                } else {
                	dateFormat.applyPattern("MM-dd HH:mm");
                    dateString = dateFormat.format(time);
                }
            }
        } catch (Exception e) {
            // Any failure is printed and the empty initial string is returned.
            e.printStackTrace();
        }
        return dateString;
    }

    
    public static int getDayInWeek() {
    	Calendar calendar = Calendar.getInstance();
    	// Calendar numbers days 1 for Sunday to 7 for Saturday.
    	return calendar.get(Calendar.DAY_OF_WEEK);
    }
    
    /**
     * 获取某种格式的时间
     * @param pattern 传入null或者""时默认使用"yyyy.MM.dd HH:mm"
     * @return
     */
    public static synchronized String getCurrentTime(String pattern) {
        if (pattern != null && !pattern.trim().equals("")) {
        	dateFormat.applyPattern(pattern);
        } else {
        	dateFormat.applyPattern("yyyy.MM.dd HH:mm");
        }
        return dateFormat.format(new Date());
    }

    public static synchronized String formatTime(String time) {
        String hehua = "";
        try {
            // Input is seconds; a non-number is caught below and gives an empty string. Only a
            // time in an earlier year shows the year; every other time, future ones included, gets
            // MM月dd日 HH:mm from either branch.
            long longcomment_time = Long.parseLong(time) * 1000;
            long nowTime = System.currentTimeMillis();// 当天的时间
            // 拿到评论的时间time点
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(longcomment_time);
            int lastyear = calendar.get(Calendar.YEAR);
            int lastmonth = calendar.get(Calendar.MONTH);
            // 拿到当天时间点
            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTimeInMillis(nowTime);
            int nowyear = calendar2.get(Calendar.YEAR);
            int nowmonth = calendar2.get(Calendar.MONTH);

            if (nowyear > lastyear) {// 往年
                dateFormat.applyPattern("yyyy年MM月dd日 HH:mm");
                hehua = dateFormat.format(longcomment_time);
            } else if (nowmonth > lastmonth) {
                dateFormat.applyPattern("MM月dd日 HH:mm");
                hehua = dateFormat.format(longcomment_time);

            } else {
                dateFormat.applyPattern("MM月dd日 HH:mm");
                hehua = dateFormat.format(longcomment_time);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return hehua;
    }

    public static synchronized String getDateStringFromTime(String time) {
        String dataStr = "";
        try {
            // The empty catch means a non-numeric string simply yields "", with nothing logged.
            long lt = Long.parseLong(time) * 1000;
        	dateFormat.applyPattern("yyyy-MM-dd");

            dataStr = dateFormat.format(lt);

        } catch (Exception e) {
        }
        return dataStr;
    }
    
    public static synchronized String getDateStringFromTime2(String time) {
        String dataStr = "";
        try {
        	// Same as getDateStringFromTime but with Chinese year, month and day markers.
        	long lt = Long.parseLong(time) * 1000;
        	dateFormat.applyPattern("yyyy年MM月dd日");

            dataStr = dateFormat.format(lt);

        } catch (Exception e) {
        }

        return dataStr;
    }

    /**
     * 上次点击的时间
     */
    private static long lastClickTime = 0;
    
    /**
     * 用来判断用户每次点击的时间间隔
     * @param ms 间隔最小时长，之内就是不可用
     */
    public static boolean invalidClickInterval(int ms) {
    	// Returns false, allowing the click, only when at least ms have passed, and only then
    	// records the time; blocked clicks leave lastClickTime unchanged, so with 300 a click 200
    	// ms later is blocked and one 350 ms later passes. The first call sees a gap equal to the
    	// current clock value, so it passes, and the stamp is shared by all callers.
    	if ((System.currentTimeMillis() - lastClickTime) >= ms) {
    		lastClickTime = System.currentTimeMillis();
    		return false;
    	} else {// 间隔时间很小，不可用
    		return true;
    	}
    }
    
    /**
     * 用来判断用户每次点击的时间间隔
     */
    public static boolean invalidClickInterval() {
    	return TimeUtil.invalidClickInterval(300);
    }
   
    /**
     * 将秒转换为 yyyy-MM-dd的格式
     * @param seconds
     * @return
     */
    public static synchronized String getSeriousTime(long seconds) {
        String retStr = "";
        // Seconds are scaled to milliseconds with no parsing, so only the format step sits inside
        // the try.
        long time = seconds * 1000;
        try {
            dateFormat.applyPattern("yyyy-MM-dd");
            retStr = dateFormat.format(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retStr;
    }
    
    /**
     * 获取秒数时间到 yyyy-MM-dd HH:mm型的字符串
     * @param seconds
     * @return
     */
    public static synchronized String getFormatToMinutesTime(String seconds) {
        String retStr = "";
        try {
            long time = Long.parseLong(seconds) * 1000;
            dateFormat.applyPattern("yyyy-MM-dd HH:mm");
            retStr = dateFormat.format(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retStr;
    }
    
	/**
	 * 获取 yyyy-MM-dd HH:mm 上午/下午型的时间
	 * @param seconds
	 * @return
	 */
	public static synchronized String getTimeWithAmOrPm(String seconds) {
		String ret = "";
		try {
			long time = Long.parseLong(seconds) * 1000;
	        // The year check matches getFormatTimeFromTimestamp's blank-pattern case; then every
	        // space in the result is replaced by the AM/PM marker, and since HH stays 24-hour,
	        // 14:30 after the month-day part becomes "下午 14:30". AM_PM is 0 before noon.
	        dateFormat.applyPattern("yyyy.MM.dd");
	        Calendar ca=Calendar.getInstance();
	        int cyear = ca.get(Calendar.YEAR);//当前年
	        String dstr = dateFormat.format(new Date(time));
	        int tyear = ConvertUtil.string2int(dstr.substring(0, 4));
	        if (cyear == tyear) {//是今年内，就显示月份和时间
	        	dateFormat.applyPattern("MM月dd日 HH:mm");
	        } else {//不是今年内，就显示当时的具体时间
	        	dateFormat.applyPattern("yyyy.MM.dd HH:mm");
	        }
	        
            Calendar cl = Calendar.getInstance();
            cl.setTimeInMillis(time);
            int am = cl.get(Calendar.AM_PM);

			ret = dateFormat.format(time).replace(" ", am == 0 ? " 上午 " : " 下午 ");

		} catch (Exception e) {
			e.printStackTrace();
		}
        return ret;
	}

	/**
	 * 获取指定格式加上午/下午的时间
	 * @param seconds
	 * @param pattern 时间格式
	 * @return
	 */
	public static synchronized String getTimeWithAP(String seconds, String pattern) {
		String ret = "";
		try {
			long time = Long.parseLong(seconds) * 1000;

            Calendar cl = Calendar.getInstance();
            cl.setTimeInMillis(time);
            int am = cl.get(Calendar.AM_PM);
            
            dateFormat.applyPattern(pattern);
            // The marker is appended after the whole formatted text, whatever the pattern,
            // separated by one space.
            ret = dateFormat.format(time) + " " + (am == 0 ? "上午" : "下午");

		} catch (Exception e) {
			e.printStackTrace();
		}
        return ret;
	}
    
    /**
     * 从毫秒时间到我们在人性化描述【今天、往日、往年】
     * @param timeStr  自1970年1月1日到现在的毫秒数
     * @return
     */
    public static synchronized String getTimeStringFromTime(String timeStr) {
        String dateStr = "";
        try {
        	// Unlike the seconds-based methods, timeStr here is already milliseconds. Year and
        	// month comparisons match getStringFromLongTime, but within the same month any day
        	// difference of zero or less, future days included, gives HH:mm and any positive one
        	// gives MM-dd HH:mm.
        	long time = ConvertUtil.string2long(timeStr);
        	long nowTime = System.currentTimeMillis();// 当天的时间
			// 拿到评论的时间time点
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(time);
			int lastyear = calendar.get(Calendar.YEAR);
			int lastmonth = calendar.get(Calendar.MONTH);
			// 拿到当天时间点
			Calendar calendar2 = Calendar.getInstance();
			calendar2.setTimeInMillis(nowTime);
			int nowyear = calendar2.get(Calendar.YEAR);
			int nowmonth = calendar2.get(Calendar.MONTH);

			if (nowyear > lastyear) {// 往年
	        	dateFormat.applyPattern("yyyy-MM-dd");
	            dateStr = dateFormat.format(time);
			} else if (nowmonth > lastmonth) {
	        	dateFormat.applyPattern("MM-dd");
	            dateStr = dateFormat.format(time);
			} else {

				int datediff = calendar2.get(Calendar.DATE)
						- calendar.get(Calendar.DATE);
				if (datediff <= 0) {
		        	dateFormat.applyPattern("HH:mm");
		            dateStr = dateFormat.format(time);
				} else {
		        	dateFormat.applyPattern("MM-dd HH:mm");
		            dateStr = dateFormat.format(time);
				}
			}
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateStr;
    }
   
}
