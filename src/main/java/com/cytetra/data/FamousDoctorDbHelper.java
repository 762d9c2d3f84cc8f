/*
 * Opens the healthcare_doctor.db SQLite database, which holds the single famousdoctor table keyed
 * by famousDoctorsReservationsId. Every other column is declared as text.
 */
package com.cytetra.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FamousDoctorDbHelper extends SQLiteOpenHelper {

	// 创建表
	public static final String CREATE_TABLE_10 = "CREATE TABLE IF NOT EXISTS famousdoctor (famousDoctorsReservationsId varchar(32) primary key ,famousDoctorId varchar(32),famousDoctorDepartment varchar(64),famousDoctorHospital varchar(64), doctorTitle varchar(64),excel varchar(512),name varchar(32),headPicture varchar(64),activityTime varchar(32),content varchar(512),effectiveDate varchar(32),ineffectiveDate varchar(32),activityRecordId varchar(32),activityParticipateState varchar(32),activityParticipateStateName varchar(32),questionId varchar(32),createTime varchar(32),phoneNum varchar(32)) ";
	// 数据库名称
	public static final String DB_NAME = "healthcare_doctor.db";

	// 数据库版本
	public static final int VERSION = 1;

	public FamousDoctorDbHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		db.execSQL(CREATE_TABLE_10);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade keeps no data: the table is dropped and recreated empty. Raising VERSION
		// therefore clears every cached reservation, and the rows must be saved again afterwards.
		db.execSQL("drop table if exists famousdoctor");
		onCreate(db);
	}
}
