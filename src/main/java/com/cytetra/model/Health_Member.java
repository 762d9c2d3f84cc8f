package com.cytetra.model;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Global mutable state shared process-wide through static fields; nothing synchronizes access, and
 * values are lost when the process is restarted.
 */
public class Health_Member {
	public static String id;// me_id 我表主键id 没用
	public static String memberid;//病人主键id
	public static String loginId;//病人关联我表主键id
	public static String familyAccountId;//家庭组主键关联我表主键id
	public static String clientId;//个推id
	public static float height;//身高
	public static boolean isConnected = false;//是否连接蓝牙血糖仪
	public static boolean choosePBF=false;//是否选择血糖仪
	public static Activity lastActivity = null;//上一个activity 
	public static boolean needActivityStack;//是否需要activity堆栈集合
	/**
	 * Raw list, so any object type can be added; holding Activity references here keeps them alive
	 * until removed.
	 */
	public static ArrayList activityList=new ArrayList();//activity堆栈集合
	public static String password ;//密码
}
