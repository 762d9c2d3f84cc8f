/*
 * Defines healthcare.db, whose nine tables hold blood pressure, info instances, weight, equipment,
 * members, medication notices, the user's own questions, questions and answers. onCreate creates
 * all nine in sequence. A version change recreates only the question and answer tables. Every
 * statement uses CREATE TABLE IF NOT EXISTS, so the other seven tables keep their rows.
 */
package com.cytetra.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HealthcareDbHelper extends SQLiteOpenHelper {

	// 创建表
	public static final String CREATE_TABLE_1 = "CREATE TABLE IF NOT EXISTS bloodpress (recordId varchar(32) primary key ,websiteUserId varchar(32),memberId varchar(32),memberName varchar(32), dataType varchar(32),heartRate varchar(32),systolicPressure varchar(32),diastolicPressure varchar(32),heartBear varchar(32),heartMove varchar(32),createDate datetime,updateTime datetime)";
	public static final String CREATE_TABLE_2 = "CREATE TABLE IF NOT EXISTS infoinstance(recordId varchar(32) primary key ,websiteUserId varchar(32),"
			+ "memberId varchar(32),title varchar(128),content varchar(2048),firstType varchar(32),secondType varchar(32)"
			+ ",createDate varchar(32),topineffectiveDate varchar(32), extStr varchar(32),isValid varchar(32))";

	/**
	 * bloodpress and weight declare createDate and updateTime as datetime, which SQLite gives
	 * NUMERIC affinity. The other tables keep their dates in varchar text columns.
	 */
	public static final String CREATE_TABLE_3 = "CREATE TABLE IF NOT EXISTS weight (recordId varchar(32) primary key ,websiteUserId varchar(32),memberId varchar(32),memberName varchar(32), dataType varchar(32),weight varchar(32),pdf varchar(32),bmi varchar(32),createDate datetime,updateTime datetime)";

	/**
	 * Only equipmentApplicationId is unique here, so several rows may share one
	 * equipmentInstanceId or equipmentSn.
	 */
	public static final String CREATE_TABLE_4 = "CREATE TABLE IF NOT EXISTS equipment ( equipmentApplicationId varchar(32) primary key,  equipmentInstanceId varchar(32)  ,websiteUserId varchar(32),effectiveDate varchar(32),ineffectiveDate varchar(32), equipmentSn varchar(32),isActivated varchar(32),displayOrder varchar(32),nickname varchar(32),activationTime varchar(32),equipmentType varchar(32),picture varchar(32),memberId varchar(32), updateTime varchar(32)  ,identifyKeyInfo varchar(64) , keyId varchar(32) )";

	public static final String CREATE_TABLE_5 = "CREATE TABLE IF NOT EXISTS member (memberId varchar(32) primary key ,fullName varchar(32),sex varchar(32),birthday varchar(32), telephone varchar(32),email varchar(32),city varchar(32),province varchar(32),displayOrder varchar(32),headPicture varchar(32),isValid varchar(32),updateTime varchar(32),height varchar(32),isCountFat varchar(32),waistline varchar(32),websiteUserId varchar(32),createTime varchar(32),isSelected varchar(2),weight varchar(32),recommendWeight varchar(32),proposedUpdateWeight varchar(32)) ";

	/**
	 * medinotice stores noticeTime and noticeStatus as plain text. Any comparison against them is
	 * therefore a string comparison, and the value format is whatever the writer stored.
	 */
	public static final String CREATE_TABLE_6 = "CREATE TABLE IF NOT EXISTS medinotice(noticeId varchar(32) primary key ,websiteUserId varchar(32),noticeDes varchar(128),noticeTime varchar(32),noticeSound varchar(128),noticeOther varchar(32),noticeStatus varchar(32),noticeType varchar(32),createDate varchar(32))";
	public static final String CREATE_TABLE_7 = "CREATE TABLE IF NOT EXISTS myquestion (questionId varchar(32) primary key ,questionTitle varchar(512),questionDesc varchar(1024),questionState varchar(32), "
			+ "questionTime varchar(32),answerCutoffDate varchar(32),questionResult varchar(32),stateChangeTime varchar(32),questionType varchar(32),isAnonymous varchar(32),extstr1 varchar(32),extstr2 varchar(32)"
			+ ",readFlag varchar(8),fullname varchar(32),headlogo varchar(64),answerdesc varchar(1024))";

	/**
	 * question has exactly the same columns as myquestion. The two tables differ only in name and
	 * in that an upgrade drops question but keeps myquestion.
	 */
	public static final String CREATE_TABLE_8 = "CREATE TABLE IF NOT EXISTS question (questionId varchar(32) primary key ,questionTitle varchar(512),questionDesc varchar(1024),questionState varchar(32), "
		+ "questionTime varchar(32),answerCutoffDate varchar(32),questionResult varchar(32),stateChangeTime varchar(32),questionType varchar(32),isAnonymous varchar(32),extstr1 varchar(32),extstr2 varchar(32)"
		+ ",readFlag varchar(8),fullname varchar(32),headlogo varchar(64),answerdesc varchar(1024))";
	
	/**
	 * answer points to question only through questionId, with no declared foreign key. Deleting a
	 * question leaves its answers in place, and only onUpgrade clears both together.
	 */
	public static final String CREATE_TABLE_9 = "CREATE TABLE IF NOT EXISTS answer (answerId varchar(32) primary key ,questionId varchar(32),userId varchar(32),userType varchar(32),userFullName varchar(32),headLogo varchar(64),answerTime varchar(32),isBestAnswer varchar(32),answerDesc varchar(1024),answerType varchar(32))";
	
	// 数据库名称
	public static final String DB_NAME = "healthcare.db";

	// 数据库版本
	public static final int VERSION = 25;

	public HealthcareDbHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// No table references another, so the order of these statements has no effect.
		db.execSQL(CREATE_TABLE_1);
		db.execSQL(CREATE_TABLE_2);
		db.execSQL(CREATE_TABLE_3);
		db.execSQL(CREATE_TABLE_4);
		db.execSQL(CREATE_TABLE_5);
		db.execSQL(CREATE_TABLE_6);
		db.execSQL(CREATE_TABLE_7);
		db.execSQL(CREATE_TABLE_8);
		db.execSQL(CREATE_TABLE_9);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// SQLiteOpenHelper calls this only when the stored version is lower than VERSION. A lower
		// VERSION goes to onDowngrade instead, which throws by default.
		db.execSQL("drop table if exists question");
		db.execSQL("drop table if exists answer");
		// Rerunning onCreate recreates question and answer empty, while the seven other IF NOT
		// EXISTS statements do nothing. Column changes to those seven tables are therefore never
		// applied to an existing database.
		onCreate(db);
	}
}
