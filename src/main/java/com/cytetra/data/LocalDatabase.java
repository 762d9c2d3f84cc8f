/*
 * Stores and reads health-app records in a local SQLite database reached through one
 * HealthcareDbHelper. Callers write lists of model objects with saveAll, or raw ContentValues with
 * replaceValues, updateValues and deleteRows. They read back either through hand-written mappers
 * (getMembers, getMediNotices, getHealthInfos) or through queryList, which fills any class by
 * reflection in fillObjects. Each method opens its own connection and closes it before a normal
 * return. Most of them park that connection in the shared db field, so calls on one instance must
 * not overlap.
 */
package com.cytetra.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.cytetra.model.AnswerVO;
import com.cytetra.model.DeviceVO;
import com.cytetra.model.HealthAssessmentVO;
import com.cytetra.model.HealthInfoInstanceVO;
import com.cytetra.model.MediNoticeVO;
import com.cytetra.model.MemberBloodVO;
import com.cytetra.model.MemberWeightVO;
import com.cytetra.model.QuestionVO;
import com.cytetra.model.WebsiteMemberVO;
import com.cytetra.util.StringUtils;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LocalDatabase {
    /**
     * Used only to build the helper; every later connection comes from dbHelper.
     */
    private final Context context;

    /**
     * Source of every connection: readable for queries, writable for changes (getMemberSex also
     * reads through a writable one).
     */
    private HealthcareDbHelper dbHelper;

    /**
     * Overwritten by each call that opens a connection and closed by that same call; queryList
     * uses its own local instead.
     */
    private SQLiteDatabase db;

    /**
     * Only the helper is built here; connections are obtained per method call.
     */
    public LocalDatabase(Context context) {
        this.context = context;
        dbHelper = new HealthcareDbHelper(this.context);
    }


    /**
     * Turns each remaining cursor row into a new instance of clazz, added to list in row order. It
     * copies a column into the declared field with the same name. clazz needs a no-argument
     * constructor. Only fields declared on clazz itself are filled, not inherited ones. A fresh
     * cursor sits before its first row, so the moveToNext loop visits every row.
     */
    private void fillObjects(List list,Cursor cursor,Class clazz)throws IllegalAccessException,InstantiationException{
    	while(cursor.moveToNext()){
    		Object member =  clazz.newInstance();
    		// Looked up again for every row; the result is the same each time.
    		Field[] fields = clazz.getDeclaredFields();
    		for(int i =0;i<fields.length;i++){
    			Field f = fields[i];
    			f.setAccessible(true);
    			Class declareClazz = f.getType();
    			String columnName = f.getName();
    			// getColumnIndex gives -1 when the column is absent from the result. That field
    			// then keeps whatever the constructor set.
    			int index = cursor.getColumnIndex(columnName);
    			if(index<0){
    				continue;
    			}
    			// Types are matched by exact Class identity, so primitive and boxed forms each
    			// need their own test; fields of any unlisted type are left untouched.
    			if(int.class==declareClazz || Integer.class == declareClazz){
    				f.set(member, cursor.getInt(index));
    			}else if(String.class==declareClazz){
    				f.set(member, cursor.getString(index));
    			}else if(long.class==declareClazz||Long.class==declareClazz){
    				f.set(member, cursor.getLong(index));	
    			}else if(float.class==declareClazz||Float.class==declareClazz){
    				f.set(member, cursor.getFloat(index));
    			}else if(short.class==declareClazz||Short.class==declareClazz){
    				f.set(member, cursor.getShort(index));
    			}else if(double.class==declareClazz||Double.class==declareClazz){
    				f.set(member, cursor.getDouble(index));
    			}else if(Date.class==declareClazz){
    				// The column is taken as milliseconds since the epoch; a stored 1000 yields a
    				// Date one second after it.
    				Date date = new Date();
    				date.setTime(cursor.getLong(index));
    				f.set(member, date);
    			}else if(byte[].class==declareClazz){
    				f.set(member, cursor.getBlob(index));
    			}else if(char.class==declareClazz){
    				String c =  cursor.getString(index);
    				if(c!=null&&c.length()>0){
    					f.set(member, Character.valueOf(c.charAt(0)));
    				}
    			}
    		}
    		
    		list.add(member);
    	}
    }
    
    /**
     * Upserts every element of obj into tableName. The branch is chosen by the runtime type of the
     * first element, and the whole list is then cast to that type, so all elements must match it.
     * An unrecognised type writes nothing, as does a null or empty list. Always returns null.
     */
    public Object  saveAll(String tableName,List obj){
    	db = dbHelper.getWritableDatabase();
        if (obj != null && obj.size() > 0) {
            // One ContentValues is reused for every row; each branch puts the same keys on every
            // pass, so each row fully overwrites the previous row's values.
            ContentValues cv = new ContentValues();
            //记录
            if (obj.get(0) instanceof HealthInfoInstanceVO) {
                List<HealthInfoInstanceVO> objs = (List<HealthInfoInstanceVO>) obj;
                for (HealthInfoInstanceVO info : objs) {
                    // The VO's healthId goes into the recordId column; getHealthInfos maps it back
                    // the same way.
                    cv.put("recordId", info.getHealthId());
                    cv.put("websiteUserId", info.getWebsiteUserId());
                    cv.put("firstType", info.getFirstType());
                    cv.put("secondType", info.getSecondType());
                    cv.put("content", info.getContent());
                    cv.put("title", info.getTitle());
                    cv.put("memberId", info.getMemberId());
                    // Dates pass through StringUtils.toDbDate on the way in; getHealthInfos
                    // applies fromDbDate when reading createDate back.
                    cv.put("createDate", StringUtils.toDbDate(info.getCreateTime()));
                    cv.put("topineffectiveDate", info.getTopineffectiveDate());
                    cv.put("extStr", info.getExtStr());
                    cv.put("isValid", info.getIsValid());
                    // replace is SQLite INSERT OR REPLACE: a row clashing on a unique key is
                    // deleted and this one inserted in its place.
                    db.replace(tableName, null, cv);
                }
            } else if (obj.get(0) instanceof HealthAssessmentVO) {
                List<HealthAssessmentVO> objs = (List<HealthAssessmentVO>) obj;
                for (HealthAssessmentVO info : objs) {
                    cv.put("recordId", info.getHealthAssessmentId());
                    cv.put("websiteUserId", info.getWebsiteUserId());
                    cv.put("doctorUserId", info.getDoctorUserId());
                    cv.put("doctorUserName", info.getDoctorUserName());
                    cv.put("healthAssessmentType", info.getHealthAssessmentType());
                    cv.put("content", info.getContent());
                    cv.put("isValid", info.getIsValid());
                    cv.put("memberId", info.getMemberId());
                    cv.put("createDate", StringUtils.toDbDate(info.getCreateTime()));
                    cv.put("updateTime", StringUtils.toDbDate(info.getUpdateTime()));
                    db.replace(tableName, null, cv);
                }
            } else if (obj.get(0) instanceof WebsiteMemberVO) {
                List<WebsiteMemberVO> objs = (List<WebsiteMemberVO>) obj;
                for (WebsiteMemberVO info : objs) {
                    cv.put("memberId", info.getMemberId());
                    cv.put("fullName", info.getFullName());
                    cv.put("sex", info.getSex());
                    cv.put("birthday", info.getBirthday());
                    cv.put("telephone", info.getTelephone());
                    cv.put("email", info.getEmail());
                    cv.put("city", info.getCity());
                    cv.put("province", info.getProvince());
                    cv.put("displayOrder", info.getDisplayOrder());
                    cv.put("headPicture", info.getHeadPicture());
                    cv.put("isValid", info.getIsValid());
                    cv.put("updateTime",StringUtils.toDbDate(info.getUpdateTime()));
                    cv.put("height", info.getHeight());
                    cv.put("weight", info.getWeight());
                    cv.put("isCountFat", info.getIsCountFat());
                    cv.put("waistline", info.getWaistline());
                    cv.put("websiteUserId", info.getWebsiteUserId());
                    cv.put("createTime", info.getCreateTime());
                    cv.put("recommendWeight", info.getRecommendWeight());
                    cv.put("proposedUpdateWeight", info.getProposedUpdateWeight());
                    db.replace(tableName, null, cv);
                }
            }
            // 添加用户家人血压及脉搏数据
            else if (obj.get(0) instanceof MemberBloodVO) {
                List<MemberBloodVO> objs = (List<MemberBloodVO>) obj;
                for (MemberBloodVO info : objs) {
                    cv.put("recordId", info.getRecordId());
                    cv.put("websiteUserId", info.getWebsiteUserId());
                    cv.put("memberId", info.getMemberId());
                    cv.put("memberName", info.getMemberName());
                    cv.put("dataType", info.getDataType());
                    cv.put("heartRate", info.getHeartRate());
                    cv.put("systolicPressure", info.getSystolicPressure());
                    cv.put("diastolicPressure", info.getDiastolicPressure());
                    cv.put("heartBear", info.getHeartBear());
                    cv.put("heartMove", info.getHeartMove());
                    new SimpleDateFormat().applyPattern("yyyy-MM-dd hh:mm:ss");
                    // Unlike the other branches, these dates are stored as the VO returns them,
                    // without toDbDate.
                    cv.put("createDate", info.getCreateDate());
                    cv.put("updateTime", info.getUpdateDate());
                    db.replace(tableName, null, cv);
                }
            } else if (obj.get(0) instanceof MemberWeightVO) {
                List<MemberWeightVO> objs = (List<MemberWeightVO>) obj;
                for (MemberWeightVO info : objs) {
                    cv.put("recordId", info.getRecordId());
                    cv.put("websiteUserId", info.getWebsiteUserId());
                    cv.put("memberId", info.getMemberId());
                    cv.put("memberName", info.getMemberName());
                    cv.put("dataType", info.getDataType());
                    cv.put("weight", info.getWeight());
                    cv.put("pdf", info.getPdf());
                    cv.put("bmi", info.getBmi());
                    cv.put("createDate", info.getCreateDate());
                    cv.put("updateTime", info.getUpdateDate());
                    db.replace(tableName, null, cv);
                }
            } else if (obj.get(0) instanceof DeviceVO) {
                List<DeviceVO> objs = (List<DeviceVO>) obj;
                for (DeviceVO info : objs) {
                    cv.put("equipmentApplicationId", info.getEquipmentApplicationId());
                    cv.put("equipmentInstanceId", info.getEquipmentInstanceId());
                    cv.put("websiteUserId", info.getWebsiteUserId());
                    // Each of the four device dates goes through toDbDate.
                    cv.put("effectiveDate", StringUtils.toDbDate(info.getEffectiveDate()));
                    cv.put("ineffectiveDate", StringUtils.toDbDate(info.getIneffectiveDate()));
                    cv.put("equipmentSn", info.getEquipmentSn());
                    cv.put("isActivated", info.getIsActivated());
                    cv.put("displayOrder", info.getDisplayOrder());
                    cv.put("nickname", info.getNickname());
                    cv.put("activationTime", StringUtils.toDbDate(info.getActivationTime()));
                    cv.put("equipmentType", info.getEquipmentType());
                    cv.put("picture", info.getPicture());
                    cv.put("memberId", info.getMemberId());
                    cv.put("updateTime", StringUtils.toDbDate(info.getUpdateTime()));
                    cv.put("identifyKeyInfo", info.getIdentifyKeyInfo());
                    cv.put("keyId", info.getKeyId());
                    db.replace(tableName, null, cv);
                }
            }
            // 用药提醒
            else if (obj.get(0) instanceof MediNoticeVO) {
                List<MediNoticeVO> objs = (List<MediNoticeVO>) obj;
                for (MediNoticeVO info : objs) {
                    cv.put("noticeId", info.getNoticeId());
                    cv.put("websiteUserId", info.getWebsiteUserId());
                    cv.put("noticeDes", info.getNoticeDes());
                    cv.put("noticeStatus ", info.getNoticeStatus());
                    cv.put("noticeTime", info.getNoticeTime());
                    cv.put("createDate", StringUtils.toDbDate(info.getCreateDate()));
                    db.replace(tableName, null, cv);
                }
            }
            // 问问医生
            else if (obj.get(0) instanceof QuestionVO) {
                List<QuestionVO> objs = (List<QuestionVO>) obj;
                for (QuestionVO info : objs) {
                    cv.put("questionId", info.getQuestionId());
                    cv.put("questionTitle", info.getQuestionTitle());
                    cv.put("questionDesc", info.getQuestionDesc());
                    cv.put("questionState ", info.getQuestionState());
                    cv.put("questionTime", info.getQuestionTime());
                    cv.put("answerCutoffDate", info.getAnswerCutoffDate());
                    cv.put("questionResult", info.getQuestionResult());
                    cv.put("stateChangeTime", info.getStateChangeTime());
                    cv.put("questionType", info.getQuestionType());
                    cv.put("isAnonymous", info.getIsAnonymous());
                    cv.put("extstr1", info.getExtstr1());
                    cv.put("extstr2", info.getExtstr2());
                    // 标识问题是否已阅读
                    cv.put("readFlag", "N");
                    cv.put("fullName", info.getFullname());
                    cv.put("headLogo", info.getHeadlogo());
                    cv.put("answerDesc", info.getAnswerdesc());
                    db.replace(tableName, null, cv);
                }
            }
            // 问题答案
            else if (obj.get(0) instanceof AnswerVO) {
                List<AnswerVO> objs = (List<AnswerVO>) obj;
                for (AnswerVO info : objs) {
                    cv.put("answerId", info.getAnswerId());
                    cv.put("questionId", info.getQuestionId());
                    cv.put("userId", info.getUserId());
                    cv.put("userType", info.getUserType());
                    cv.put("userFullName", info.getUserFullName());
                    cv.put("headLogo", info.getHeadLogo());
                    cv.put("answerTime", info.getAnswerTime());
                    cv.put("isBestAnswer", info.getIsBestAnswer());
                    cv.put("answerDesc", info.getAnswerDesc());
                    cv.put("answerType", info.getAnswerType());
                    db.replace(tableName, null, cv);
                }
            }
        }
    	// Closed only after all rows are written; an exception from replace leaves the connection
    	// open.
    	db.close();
    	return null;
    }

    /**
     * Returns the largest value of column queryString in tableName, as a string, or null when no
     * row exists. The SQL is pasted together, so whereValue must carry its own "where" keyword.
     * For example, ("updateTime", "member", "where memberId='5'") runs: select updateTime from
     * member where memberId='5' order by updateTime desc limit 0,1.
     */
    public String queryLatestValue(String queryString,String tableName,String whereValue) {
    	
    	String latestValue = null;
    	db = dbHelper.getReadableDatabase();
        StringBuffer sql = new StringBuffer();
        sql.append("select ").append(queryString).append(" from ").append(tableName).append(" ");
        if(whereValue!=null){
        	sql.append(whereValue);
        }
        // "limit 0,1" means offset 0, one row: the first row after the descending sort.
        sql.append(" order by ").append(queryString).append(" desc limit 0,1");
        System.out.println("-------"+sql.toString()+"------------");
        Cursor cursor = db.rawQuery(sql.toString(), null);
        if (cursor.moveToFirst()) {
        	latestValue = cursor.getString(0);
        }
        cursor.close();
        db.close();
        return latestValue;
    }
    /**
     * Returns "" when no row matches. Only the path with isDeviceService false creates a cursor;
     * with true, nothing is queried and "" is returned.
     */
    public String queryLatestCreateDate(String tableName, String websiteUserId, boolean isDeviceService) {
        Cursor cursor = null;
        db = dbHelper.getReadableDatabase();
        String createDate = "";
        if (!isDeviceService) {
            // Rows with an empty websiteUserId count as shared and match any user. String.valueOf
            // turns a null id into the text "null", which is then matched literally.
            cursor = db.rawQuery("select createDate from " + tableName
                    + " where ( websiteUserId=? or websiteUserId='' ) order by createDate desc limit 0,1",
                    new String[] { String.valueOf(websiteUserId) });
        }
        if (cursor != null && cursor.moveToFirst()) {
            createDate = cursor.getString(0);
        }
        // closeResources tolerates the null cursor left by the device-service path.
        closeResources(cursor, db);
        return createDate;
    }

    /**
     * Returns every stored reminder for one user, in table order, as MediNoticeVO objects.
     */
    public ArrayList getMediNotices(String websiteUserId) {
        db = dbHelper.getReadableDatabase();
        ArrayList myList = new ArrayList();
        Cursor cursor = db.query("medinotice", new String[] { "noticeId", "noticeDes", "noticeTime", "noticeStatus",
                "noticeType", "websiteUserId", "createDate" }, "websiteUserId=? ", new String[] { websiteUserId }, null, null, null);
        while (cursor.moveToNext()) {
            MediNoticeVO mediNotice = new MediNoticeVO();
            // Columns are read by position, so these indexes must follow the order of the
            // projection array above.
            String noticeId = cursor.getString(0);
            String noticeDes = cursor.getString(1);
            String noticeTime = cursor.getString(2);
            String noticeStatus = cursor.getString(3);
            String noticeType = cursor.getString(4);
            String userId = cursor.getString(5);
            String createDate = cursor.getString(6);
            mediNotice.setNoticeId(noticeId);
            mediNotice.setNoticeDes(noticeDes);
            mediNotice.setNoticeTime(noticeTime);
            mediNotice.setNoticeStatus(noticeStatus);
            mediNotice.setNoticeType(noticeType);
            mediNotice.setWebsiteUserId(userId);
            mediNotice.setCreateDate(createDate);
            myList.add(mediNotice);
        }
        cursor.close();
        db.close();
        return myList;
    }
    
  /**
   * Runs SQLiteDatabase.query with the given clauses and maps rows through fillObjects. Any
   * SQLite, argument or reflection error is printed and swallowed; the method then returns the
   * rows mapped so far, or an empty list if none were. Other exceptions propagate, but finally
   * still closes the cursor and the connection.
   */
  public List queryList(Class clazz,boolean isDistinct,String table,String[] columns,String selection,String[] selectionArgs,String groupBy,String having,String orderBy,String limit){
	  ArrayList list = new ArrayList();
	  Cursor cursor =null;
	  // A local variable, not the shared field, so this call never changes db.
	  SQLiteDatabase db = null;
    	try{
    		db = dbHelper.getReadableDatabase();
    		cursor = db.query(isDistinct,table, columns, selection, selectionArgs, groupBy, having,orderBy,limit);
    		fillObjects(list,cursor,clazz);
    	}catch(SQLiteException e){
    		e.printStackTrace();
    	}catch(IllegalArgumentException e){
    		e.printStackTrace();
    	}catch(InstantiationException e){
    		e.printStackTrace();
    	}catch(IllegalAccessException e){
    		e.printStackTrace();
    	}finally{
    		closeResources(cursor,db);
    	}
    	return list;
  }

    /**
     * Either argument may be null. The isOpen check avoids closing a connection that is already
     * closed.
     */
    public void closeResources(Cursor cursor,SQLiteDatabase db){
    	if(cursor!=null){
    		cursor.close();
    	}
    	if(db!=null&&db.isOpen()){
    		db.close();
    	}
    }

    // 更新或者插入数据库记录
    public void replaceValues(String tableName, ContentValues values) {
        db = dbHelper.getWritableDatabase();
        // Because REPLACE deletes the clashing row before inserting, any column missing from
        // values falls back to its default rather than keeping its old content.
        db.replace(tableName, null, values);
        db.close();
    }

    /**
     * whereValue is raw SQL with no bound arguments. Any failure is printed and swallowed; the
     * connection is closed either way.
     */
    public void updateValues(String tablename, ContentValues values, String whereValue) {
        try {
            db = dbHelper.getWritableDatabase();
            // whereArgs is null, so whereValue must hold literal values with no ? placeholders; a
            // null whereValue updates every row in the table.
            db.update(tablename, values, whereValue, null);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("插入或更新数据库信息出错了");
        } finally {
            closeResources(null, db);
        }
    }

    /**
     * Placeholders in whereValue are bound from whereValues in order; a null whereValue deletes
     * every row. The number of rows removed is printed, not returned.
     */
    public void deleteRows(String tablename, String whereValue, String[] whereValues) {
        db = dbHelper.getWritableDatabase();
        int delResult = db.delete(tablename, whereValue, whereValues);
        System.out.println("删除后，返回的结果" + delResult);
        db.close();
    }

    /**
     * 统计infoinstance中符合条件的有效记录数（最多20条），websiteUserId为空时只统计websiteUserId为空的记录
     */
    public int countInfos(String websiteUserid, String memberId, String firstType) {
        int rows = 0;
        Cursor cursor = null;
        db = dbHelper.getReadableDatabase();
        // An empty id restricts the match to rows whose websiteUserId is empty. Otherwise rows for
        // that user and shared rows both match, and the bind array must list its values in the
        // same order as the ? marks.
        if (StringUtils.isEmpty(websiteUserid)) {
            // Ordering and the limit ride inside the selection text, which is why the orderBy
            // argument is null.
            cursor = db.query("infoinstance", new String[] { "content", "createDate", "title" },
                    " isValid='VALID'"+" and ( websiteUserId='')" + " and (memberId=? or memberId='' )and firstType=? order by createDate desc limit 0,20",
                    new String[] { memberId, firstType }, null, null, null);
        } else {
            cursor = db.query("infoinstance", new String[] { "content", "createDate", "title" },
                    " isValid='VALID'"+" and ( websiteUserId=? or websiteUserId='')" + " and (memberId=? or memberId='' )and firstType=? order by createDate desc limit 0,20",
                    new String[] { websiteUserid, memberId, firstType }, null, null, null);
        }
        if (cursor != null) {
            // The count is capped by the limit 0,20 in the query: 35 matching rows give 20.
            rows = cursor.getCount();
        }
        cursor.close();
        db.close();
        return rows;
    }

    /**
     * Returns the VALID members of one user. The projection is null, so every column comes back
     * and each value is found by name rather than position.
     */
    public ArrayList getMembers(String websiteUserId) {
        db = dbHelper.getReadableDatabase();
        ArrayList myList = new ArrayList();
        Cursor cursor = db.query("member", null,"websiteUserId=?"+" and isValid=?", new String[]{ websiteUserId,"VALID"}, null, null, null);
        while (cursor.moveToNext()) {
            WebsiteMemberVO member = new WebsiteMemberVO();
            String id = cursor.getString(cursor.getColumnIndex("memberId"));
            String fullname = cursor.getString(cursor.getColumnIndex("fullName"));
            String sex = cursor.getString(cursor.getColumnIndex("sex"));
            String birthday = cursor.getString(cursor.getColumnIndex("birthday"));
            String telephone = cursor.getString(cursor.getColumnIndex("telephone"));
            String email = cursor.getString(cursor.getColumnIndex("email"));
            String city = cursor.getString(cursor.getColumnIndex("city"));
            String province = cursor.getString(cursor.getColumnIndex("province"));
            String displayOrder = cursor.getString(cursor.getColumnIndex("displayOrder"));
            String headPic = cursor.getString(cursor.getColumnIndex("headPicture"));
            String isvalid = cursor.getString(cursor.getColumnIndex("isValid"));
            String updateTime = cursor.getString(cursor.getColumnIndex("updateTime"));
            String height = cursor.getString(cursor.getColumnIndex("height"));
            String isCountFat = cursor.getString(cursor.getColumnIndex("isCountFat"));
            String waistline = cursor.getString(cursor.getColumnIndex("waistline"));
            String createTime = cursor.getString(cursor.getColumnIndex("createTime"));
            String weight = cursor.getString(cursor.getColumnIndex("weight"));
            String recommendWeight = cursor.getString(cursor.getColumnIndex("recommendWeight"));
            String proposedUpdateWeight = cursor.getString(cursor.getColumnIndex("proposedUpdateWeight"));
            member.setMemberId(id);
            member.setFullName(fullname);
            member.setSex(sex);
            member.setBirthday(birthday);
            member.setTelephone(telephone);
            member.setEmail(email);
            member.setCity(city);
            member.setProvince(province);
            member.setDisplayOrder(displayOrder);
            member.setHeadPicture(headPic);
            member.setIsValid(isvalid);
            member.setUpdateTime(updateTime);
            member.setHeight(height);
            member.setWeight(weight);
            member.setIsCountFat(isCountFat);
            member.setWaistline(waistline);
            // Filled from the argument, not read from the row; the two are equal because of the
            // where clause.
            member.setWebsiteUserId(websiteUserId);
            member.setCreateTime(createTime);
            member.setRecommendWeight(recommendWeight);
            member.setProposedUpdateWeight(proposedUpdateWeight);
            myList.add(member);
        }
        cursor.close();
        db.close();
        return myList;
    }

    public String getMemberSex(String memberid) {
        String memberSex = "";
        db = dbHelper.getWritableDatabase();
        String sql = "select sex from member where memberId=? ";
        // Returns "" when no member matches; if several do, the first row's sex is used.
        Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(memberid) });
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            memberSex = cursor.getString(0);
        }
        cursor.close();
        db.close();
        return memberSex;

    }

    /**
     * 查询infoinstance中符合条件的有效记录（最多20条），websiteUserId为空时只查询websiteUserId为空的记录
     */

    public ArrayList getHealthInfos(String websiteUserId, String memberId, String firstType) {
        db = dbHelper.getReadableDatabase();
        ArrayList myList = new ArrayList();
        Cursor cursor = null;
        if (StringUtils.isEmpty(websiteUserId)) {
            cursor = db.query("infoinstance", new String[] { "content", "createDate", "title", "recordId" },
                    " isValid='VALID'"+" and (websiteUserId='')" + " and (memberId=? or memberId='' )" + "and firstType=? order by createDate desc limit 0,20",
                    new String[] { memberId,  firstType }, null, null, null);
        } else {
            cursor = db.query("infoinstance", new String[] { "content", "createDate", "title", "recordId" },
                    " isValid='VALID'"+" and ( websiteUserId=? or websiteUserId='')" + " and (memberId=? or memberId='' )" + "and firstType=? order by createDate desc limit 0,20",
                    new String[] { websiteUserId, memberId, firstType }, null, null, null);
        }
        while (cursor.moveToNext()) {
            HealthInfoInstanceVO health = new HealthInfoInstanceVO();
            String content = cursor.getString(0);
            String createDate = cursor.getString(1);
            // Rows are sorted on the stored form of createDate; only the returned value is
            // converted by fromDbDate.
            createDate = StringUtils.fromDbDate(createDate);
            String title = cursor.getString(2);
            String recordId = cursor.getString(3);
            health.setTitle(title);
            health.setContent(content);
            health.setHealthId(recordId);
            health.setCreateTime(createDate);
            myList.add(health);
        }
        cursor.close();
        db.close();
        return myList;
    }

}
