/*
 * Builds log tags by putting a fixed prefix before a class's simple name.
 */
package org.elderen.client;

/**
 * 日志标签
 */
public class LogTagUtil {

	public static String getTag(Class<?> clazz) {
		return "Elderen_" + clazz.getSimpleName();
	}
}
