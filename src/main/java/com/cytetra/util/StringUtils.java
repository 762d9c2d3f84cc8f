package com.cytetra.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 字符串、地址和日期的工具方法
 */
public class StringUtils {

	/**
	 * True for null or "".
	 */
	public static boolean isEmpty(String s) {
		// Text made only of spaces does not count as empty.
		return s == null || s.equals("");
	}

	/**
	 * Puts the server base address (AppConfig.serverUrl) in front of a relative action or file
	 * path; a path that starts with "/" gets no second slash, and an absolute address is kept.
	 */
	public static String buildUrl(String relPath) {
		if (relPath == null) {
			// A null path returns the base as stored, with or without its trailing slash.
			return AppConfig.serverUrl;
		}
		if (relPath.startsWith("http://") || relPath.startsWith("https://")) {
			return relPath;
		}
		String base = AppConfig.serverUrl.endsWith("/") ? AppConfig.serverUrl : AppConfig.serverUrl + "/";
		return base + (relPath.startsWith("/") ? relPath.substring(1) : relPath);
	}

	/**
	 * 生成录音文件名（时间戳）
	 */
	public static String generateFileName() {
		// Precise to the millisecond, so two calls within the same millisecond give the same name.
		return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
	}

	/**
	 * Turns a server time ("yyyy-MM-dd HH:mm:ss", also with a 'T' or a fraction of a second) into
	 * the "yyyy-MM-dd HH:mm:ss" text kept in the database, which sorts as text; null gives "".
	 */
	public static String toDbDate(String serverDate) {
		if (isEmpty(serverDate)) {
			return "";
		}
		String date = serverDate.trim().replace('T', ' ');
		// Anything after the 19 characters up to the seconds, such as a fraction, is cut off so
		// stored times compare as text.
		return date.length() > 19 ? date.substring(0, 19) : date;
	}

	/**
	 * The stored text is already the display format; null gives "".
	 */
	public static String fromDbDate(String dbDate) {
		return dbDate == null ? "" : dbDate;
	}
}
