/*
 * Holds process-wide mutable static state: a pending reservation id, a mode, three counters and a
 * flag. It also holds a map from integer keys to three-element Integer arrays, filled when the
 * class loads.
 */
package com.cytetra.util;

import java.util.HashMap;
import java.util.Map;

public class ResultCodes
{
	public static String pendingReservationId;
	public static int mode = 0;
	public static int unreadQuestionCount = 0;
	public static int newQuestionCount = 0;
	public static int newReservationCount = 0;
	public static boolean enabled = false;
	
    public static Map codeMap = new HashMap();	
	static
	{
		codeMap.put(0, new Integer[]{0, -1, -1});
        codeMap.put(1, new Integer[]{0, -1, -1});
        codeMap.put(3, new Integer[]{0, -3, -14});
        codeMap.put(6, new Integer[]{0, -6, -14});
        codeMap.put(10, new Integer[]{-1, -2, 0});
        codeMap.put(50, new Integer[]{-5, -6, 0});
	}
}
