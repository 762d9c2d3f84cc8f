package com.cytetra.util;

/**
 * 电话号码校验
 */
public class PhoneUtils {

	/**
	 * An 11-digit mobile number starting with 1; with allowLandline also a landline such as
	 * 020-12345678.
	 */
	public static boolean isValidPhone(String number, boolean allowLandline) {
		// The whole text must match. A landline is 0, two or three more digits, an optional dash,
		// then 7 or 8 digits, e.g. 0755-1234567.
		return number != null && (number.matches("1[3-9]\\d{9}") || allowLandline && number.matches("0\\d{2,3}-?\\d{7,8}"));
	}
}
