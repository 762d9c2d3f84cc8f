package com.cytetra.util;

/**
 * 服务器地址和版本信息
 */
public class AppConfig {
	/**
	 * Base address of the backend; the system property "healthcare.server" points it elsewhere.
	 */
	public static String serverUrl = System.getProperty("healthcare.server", "http://127.0.0.1:8080/");
	public static String versionType = "ANDROID";
	/**
	 * Built once, when the class loads, from the serverUrl of that moment; a later change to
	 * serverUrl does not update it.
	 */
	public static String downloadLink = StringUtils.buildUrl("download/healthcare.apk");
}
