/*
 * Reads from and writes to the famous-doctor database through FamousDoctorDbHelper. Each method
 * opens a database, keeps it in the shared db field, does its work and closes it before returning,
 * so no handle stays open between calls. queryLatestValue fetches the greatest value of one
 * column. saveFamousDoctors upserts FamousDoctorActivityVO rows.
 */
package com.cytetra.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cytetra.util.StringUtils;
import com.cytetra.model.FamousDoctorActivityVO;

import java.util.List;

public class FamousDoctorStore {

	private SQLiteDatabase db;

	private final Context context;

	private FamousDoctorDbHelper dbHelper;

	public FamousDoctorStore(Context context) {
		this.context = context;
		dbHelper = new FamousDoctorDbHelper(this.context);

	}

	/**
	 * Returns the largest value of property by sorting descending and taking one row; "limit 0,1"
	 * means offset 0, count 1. The sql argument is appended verbatim after the table name, so it
	 * must be a whole clause. With property createTime, table famousdoctor and sql null, the query
	 * is "select createTime from famousdoctor  order by createTime desc limit 0,1".
	 */
	public String queryLatestValue(String property, String table, String sql) {
		String latestValue = null;
		db = dbHelper.getReadableDatabase();
		StringBuffer buffer = new StringBuffer();
		buffer.append("select ").append(property).append(" from ").append(table)
				.append(" ");
		if (sql != null)
			buffer.append(sql);
		buffer.append(" order by ").append(property).append(
				" desc limit 0,1");
		System.out.println("-------" + buffer.toString() + "------------");
		Cursor c = db.rawQuery(buffer.toString(), null);
		// moveToFirst fails on an empty result, so an empty table returns null.
		if (c.moveToFirst()) {
			latestValue = c.getString(0);
		}
		c.close();
		db.close();
		System.out.println("最新的时间是："+latestValue);
		return latestValue;
	}
	
	
	/**
	 * The element type is judged from the first element only. Lists of any other type write
	 * nothing, though the database is still opened and closed.
	 */
	public void saveFamousDoctors(String tableName, List datas) {

		db = dbHelper.getWritableDatabase();
		if (datas != null && datas.size() > 0) {
			// One ContentValues is reused, but every loop pass sets all eighteen columns, so no
			// value carries over from the previous element.
			ContentValues cv = new ContentValues();
			if (datas.get(0) instanceof FamousDoctorActivityVO) {

				for (FamousDoctorActivityVO data : (List<FamousDoctorActivityVO>) datas) {
					cv.put("famousDoctorsReservationsId", data
							.getFamousDoctorsReservationsId());
					cv.put("famousDoctorId", data.getFamousDoctorId());
					cv.put("famousDoctorDepartment", data
							.getFamousDoctorDepartment());
					cv.put("famousDoctorHospital", data
							.getFamousDoctorHospital());
					cv.put("doctorTitle", data.getDoctorTitle());
					cv.put("excel", data.getExcel());
					cv.put("name", data.getName());
					cv.put("headPicture", data.getHeadPicture());
					cv.put("activityTime", data.getActivityTime());
					cv.put("content", data.getContent());
					cv.put("effectiveDate", data.getEffectiveDate());
					cv.put("ineffectiveDate", data.getIneffectiveDate());
					cv.put("activityRecordId", data.getActivityRecordId());
					cv.put("activityParticipateState", data
							.getActivityParticipateState());
					cv.put("activityParticipateStateName", data
							.getActivityParticipateStateName());
					cv.put("questionId", data.getQuestionId());
					cv.put("phoneNum", data.getPhoneNum());
					cv.put("createTime", StringUtils.toDbDate(data.getCreateTime()));

					// replace inserts the row, or on a matching famousDoctorsReservationsId
					// deletes the old row first. Saving the same reservation twice therefore
					// leaves one row.
					db.replace(tableName, null, cv);
				}
			} 
		}
		db.close();
	}
}
