/*
 * Formats a string of Unix seconds as yyyy-MM-dd HH:mm:ss in the JVM's default time zone.
 */
package tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DataFormatUtils {

	/**
	 * 秒数 (unix 时间) 转为日期和时间
	 */
	public static String getDateTime(String seconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(Long.parseLong(seconds) * 1000));
	}
}
