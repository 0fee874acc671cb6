/*
 * Stores and reads registration records keyed by phone number in the register_new_msgs SQLite
 * table, mapping each RegisterInfo field to a column named by the constants below. insertRegister
 * and updateRegister build the same ContentValues from the non-empty fields of a RegisterInfo,
 * then either add a new row or overwrite the rows whose phone matches. searchRegister reads the
 * first matching row back into a new RegisterInfo. Each method gets its database from the shared
 * DatabaseManager and gives it back through closeDatabase in a finally block, and failures are
 * printed and reported as -1 or null rather than thrown.
 */
package com.ralvodor.android.lvshi.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ralvodor.android.lvshi.bean.RegisterInfo;
import com.ralvodor.android.lvshi.db.DatabaseManager;
import com.ralvodor.android.lvshi.db.DbOpenHelper;

public class RegisterDAO {
	
	/**
	 * All three statements use this name, and this class only reads and writes the table without
	 * ever creating it, so the string must equal the table's real name.
	 */
	public static final String TABLE_NAME = "register_new_msgs";
	/**
	 * 手机号码
	 */
	public static final String COLUMN_NAME_PHONE = "phone";
	/**
	 * 密码
	 */
	public static final String COLUMN_NAME_PASSWORD = "password";
	/**
	 * memberguid
	 */
	public static final String COLUMN_NAME_MEMBERGUID = "memberguid";
	
	public static final String COLUMN_NAME_ID = "id";
	/**
	 * 昵称
	 */
	public static final String COLUMN_NAME_NAME = "name";
	/**
	 * 性别
	 */
	public static final String COLUMN_NAME_SEX = "sex";
	/**
	 * 年龄
	 */
	public static final String COLUMN_NAME_MEMBERAGE = "memberage";
	/**
	 * 真实姓名
	 */
	public static final String COLUMN_NAME_MEMBERREALNAME = "memberrealname";
	/**
	 * 号码
	 */
	public static final String COLUMN_NAME_MEMBERCODE = "membercoed";
	/**
	 * 号码（正）
	 */
	public static final String COLUMN_NAME_MEMBERCODE_Z = "membercoedz";
	/**
	 * 号码（反）
	 */
	public static final String COLUMN_NAME_MEMBERCODE_F = "membercoedf";
	/**
	 * 邮箱
	 */
	public static final String COLUMN_NAME_MEMBEREMAIL = "memberemail";
	/**
	 * 省
	 */
	public static final String COLUMN_NAME_MEMBERPROVINCE = "memberprovince";
	/**
	 * 市
	 */
	public static final String COLUMN_NAME_MEMBERCITY = "membercity";
	/**
	 * 区/县
	 */
	public static final String COLUMN_NAME_MEMBERAREA = "memberarea";
	/**
	 * 地址
	 */
	public static final String COLUMN_NAME_MEMBERADDRESS = "memberaddress";
	/**
	 * 执业证号
	 */
	public static final String COLUMN_NAME_LAWBANKNO = "lawbankno";
	/**
	 * 个人图片地址
	 */
	public static final String COLUMN_NAME_MEMBERPERSONALPIC = "memberpersonalpic";
	/**
	 * 律师执业证号
	 */
	public static final String COLUMN_NAME_LAWINDUSTRYNUMBER = "lawindustrynumber";
	/**
	 * 事务所
	 */
	public static final String COLUMN_NAME_LAWWORKCOMPANYNAME = "lawworkcompanyname";
	/**
	 * 专业领域
	 */
	public static final String COLUMN_NAME_PROFESSIONALFIELD = "professionalfield";
	/**
	 * 擅长
	 */
	public static final String COLUMN_NAME_GOODAT = "goodat";
	/**
	 * 律师执业证号 图片
	 */
	public static final String COLUMN_NAME_LAWINDUSTRYPIC = "lawindustrypic";
	/**
	 * 验证码
	 */
	public static final String COLUMN_NAME_YZM = "yzm";
	/**
	 * 从业年限
	 */
	public static final String COLUMN_NAME_LAWINDUSTRYAGE = "lawindustryage";
	
	
	/**
	 * Held only so the constructor can pass it to DatabaseManager; the methods below work through
	 * databaseManager alone.
	 */
	private DbOpenHelper dbHelper;
	/**
	 * Source of every SQLiteDatabase used here; each getWritableDatabase or getReadableDatabase
	 * call below is matched by closeDatabase in a finally block.
	 */
	private DatabaseManager databaseManager;
	
	
	public RegisterDAO(Context context){
		dbHelper = DbOpenHelper.getInstance(context);
		// The manager is built from the helper, so the helper has to be obtained first.
		databaseManager = DatabaseManager.getInstance(dbHelper);
	}
	
	/**
	 * 保存本地注册用户信息
	 */
	public long insertRegister(RegisterInfo registerModel){
		// Stays -1 when anything throws, which is also the value SQLiteDatabase.insert returns on
		// failure, so callers test a single sentinel.
		long result = -1;
		// Taken before the try block, so if obtaining the database throws, the exception reaches
		// the caller and closeDatabase is not run for a handle that was never given out.
		SQLiteDatabase db = databaseManager.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			
			// A field is copied only when TextUtils.isEmpty is false, meaning it is neither null
			// nor zero length, and a skipped field leaves its column to the table default. For
			// example, a RegisterInfo with only phone and password set produces a ContentValues
			// with two entries.
			if (!TextUtils.isEmpty(registerModel.getPhone()))
				values.put(RegisterDAO.COLUMN_NAME_PHONE,
						registerModel.getPhone());
			if (!TextUtils.isEmpty(registerModel.getYzm()))
				values.put(RegisterDAO.COLUMN_NAME_YZM,
						registerModel.getYzm());
			if (!TextUtils.isEmpty(registerModel.getPassword()))
				values.put(RegisterDAO.COLUMN_NAME_PASSWORD,
						registerModel.getPassword());
			if (!TextUtils.isEmpty(registerModel.getMemberguid()))
				values.put(RegisterDAO.COLUMN_NAME_MEMBERGUID,
						registerModel.getMemberguid());
			if (!TextUtils.isEmpty(registerModel.getName()))
				values.put(RegisterDAO.COLUMN_NAME_NAME,
						registerModel.getName());
			if (!TextUtils.isEmpty(registerModel.getSex()))
				values.put(RegisterDAO.COLUMN_NAME_SEX,
						registerModel.getSex());
			if (!TextUtils.isEmpty(registerModel.getMemberage()))
				values.put(RegisterDAO.COLUMN_NAME_MEMBERAGE,
						registerModel.getMemberage());
			if (!TextUtils.isEmpty(registerModel.getMemberrealname()))
				values.put(RegisterDAO.COLUMN_NAME_MEMBERREALNAME,
						registerModel.getMemberrealname());
			if (!TextUtils.isEmpty(registerModel.getMembercode()))
				values.put(RegisterDAO.COLUMN_NAME_MEMBERCODE,
						registerModel.getMembercode());
			// The bean's idcardz and idcardf values go into the membercoedz and membercoedf
			// columns, so bean and column names differ here; the same pairing has to be kept in
			// all three methods.
			if (!TextUtils.isEmpty(registerModel.getIdcardz()))
				values.put(RegisterDAO.COLUMN_NAME_MEMBERCODE_Z,
						registerModel.getIdcardz());
			if (!TextUtils.isEmpty(registerModel.getIdcardf()))
				values.put(RegisterDAO.COLUMN_NAME_MEMBERCODE_F,
						registerModel.getIdcardf());
			if (!TextUtils.isEmpty(registerModel.getMemberemail()))
				values.put(RegisterDAO.COLUMN_NAME_MEMBEREMAIL,
						registerModel.getMemberemail());
			if (!TextUtils.isEmpty(registerModel.getMemberprovince()))
				values.put(RegisterDAO.COLUMN_NAME_MEMBERPROVINCE,
						registerModel.getMemberprovince());
			if (!TextUtils.isEmpty(registerModel.getMembercity()))
				values.put(RegisterDAO.COLUMN_NAME_MEMBERCITY,
						registerModel.getMembercity());
			if (!TextUtils.isEmpty(registerModel.getMemberarea()))
				values.put(RegisterDAO.COLUMN_NAME_MEMBERAREA,
						registerModel.getMemberarea());
			if (!TextUtils.isEmpty(registerModel.getMemberaddress()))
				values.put(RegisterDAO.COLUMN_NAME_MEMBERADDRESS,
						registerModel.getMemberaddress());
			if (!TextUtils.isEmpty(registerModel.getLawbankno()))
				values.put(RegisterDAO.COLUMN_NAME_LAWBANKNO,
						registerModel.getLawbankno());
			if (!TextUtils.isEmpty(registerModel.getMemberpersonalpic()))
				values.put(RegisterDAO.COLUMN_NAME_MEMBERPERSONALPIC,
						registerModel.getMemberpersonalpic());
			if (!TextUtils.isEmpty(registerModel.getLawindustrynumber()))
				values.put(RegisterDAO.COLUMN_NAME_LAWINDUSTRYNUMBER,
						registerModel.getLawindustrynumber());
			if (!TextUtils.isEmpty(registerModel.getLawworkcompanyname()))
				values.put(RegisterDAO.COLUMN_NAME_LAWWORKCOMPANYNAME,
						registerModel.getLawworkcompanyname());
			if (!TextUtils.isEmpty(registerModel.getProfessionalfield()))
				values.put(RegisterDAO.COLUMN_NAME_PROFESSIONALFIELD,
						registerModel.getProfessionalfield());
			if (!TextUtils.isEmpty(registerModel.getGoodat()))
				values.put(RegisterDAO.COLUMN_NAME_GOODAT,
						registerModel.getGoodat());
			if (!TextUtils.isEmpty(registerModel.getLawindustrypic()))
				values.put(RegisterDAO.COLUMN_NAME_LAWINDUSTRYPIC,
						registerModel.getLawindustrypic());
			if (!TextUtils.isEmpty(registerModel.getLawIndustryAge()))
				values.put(RegisterDAO.COLUMN_NAME_LAWINDUSTRYAGE,
						registerModel.getLawIndustryAge());
			// With a null nullColumnHack, an entirely empty ContentValues cannot form a valid
			// INSERT, so a record whose fields are all empty yields -1 instead of a blank row;
			// otherwise the new row ID is returned.
			result = db.insert(RegisterDAO.TABLE_NAME,null, values);
			
		}catch (Exception e) {
			// The error is only printed, so the caller learns of it solely through the -1 result.
			e.printStackTrace();
		}finally{
			// Runs on both success and failure, so the database taken by getWritableDatabase above
			// is always released.
			databaseManager.closeDatabase();
		}
		return result;
	}
	
	/**
	 * 更新本地保存的信息
	 */
	public long updateRegister(RegisterInfo registerModel){
		// -1 marks an exception; a successful update returns the number of rows matched instead,
		// which is 0 when no row has this phone.
		long result = -1;
		SQLiteDatabase db = databaseManager.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			// Same non-empty filter as insertRegister, so an update can overwrite columns but
			// never clear one: a null or empty field keeps whatever value is already stored.
			if (!TextUtils.isEmpty(registerModel.getPhone()))
				values.put(RegisterDAO.COLUMN_NAME_PHONE,
						registerModel.getPhone());
			if (!TextUtils.isEmpty(registerModel.getYzm()))
				values.put(RegisterDAO.COLUMN_NAME_YZM,
						registerModel.getYzm());
			if (!TextUtils.isEmpty(registerModel.getPassword()))
				values.put(RegisterDAO.COLUMN_NAME_PASSWORD,
						registerModel.getPassword());
			if (!TextUtils.isEmpty(registerModel.getMemberguid()))
				values.put(RegisterDAO.COLUMN_NAME_MEMBERGUID,
						registerModel.getMemberguid());
			if (!TextUtils.isEmpty(registerModel.getName()))
				values.put(RegisterDAO.COLUMN_NAME_NAME,
						registerModel.getName());
			if (!TextUtils.isEmpty(registerModel.getSex()))
				values.put(RegisterDAO.COLUMN_NAME_SEX,
						registerModel.getSex());
			if (!TextUtils.isEmpty(registerModel.getMemberage()))
				values.put(RegisterDAO.COLUMN_NAME_MEMBERAGE,
						registerModel.getMemberage());
			if (!TextUtils.isEmpty(registerModel.getMemberrealname()))
				values.put(RegisterDAO.COLUMN_NAME_MEMBERREALNAME,
						registerModel.getMemberrealname());
			if (!TextUtils.isEmpty(registerModel.getMembercode()))
				values.put(RegisterDAO.COLUMN_NAME_MEMBERCODE,
						registerModel.getMembercode());
			if (!TextUtils.isEmpty(registerModel.getIdcardz()))
				values.put(RegisterDAO.COLUMN_NAME_MEMBERCODE_Z,
						registerModel.getIdcardz());
			if (!TextUtils.isEmpty(registerModel.getIdcardf()))
				values.put(RegisterDAO.COLUMN_NAME_MEMBERCODE_F,
						registerModel.getIdcardf());
			if (!TextUtils.isEmpty(registerModel.getMemberemail()))
				values.put(RegisterDAO.COLUMN_NAME_MEMBEREMAIL,
						registerModel.getMemberemail());
			if (!TextUtils.isEmpty(registerModel.getMemberprovince()))
				values.put(RegisterDAO.COLUMN_NAME_MEMBERPROVINCE,
						registerModel.getMemberprovince());
			if (!TextUtils.isEmpty(registerModel.getMembercity()))
				values.put(RegisterDAO.COLUMN_NAME_MEMBERCITY,
						registerModel.getMembercity());
			if (!TextUtils.isEmpty(registerModel.getMemberarea()))
				values.put(RegisterDAO.COLUMN_NAME_MEMBERAREA,
						registerModel.getMemberarea());
			if (!TextUtils.isEmpty(registerModel.getMemberaddress()))
				values.put(RegisterDAO.COLUMN_NAME_MEMBERADDRESS,
						registerModel.getMemberaddress());
			if (!TextUtils.isEmpty(registerModel.getLawbankno()))
				values.put(RegisterDAO.COLUMN_NAME_LAWBANKNO,
						registerModel.getLawbankno());
			if (!TextUtils.isEmpty(registerModel.getMemberpersonalpic()))
				values.put(RegisterDAO.COLUMN_NAME_MEMBERPERSONALPIC,
						registerModel.getMemberpersonalpic());
			if (!TextUtils.isEmpty(registerModel.getLawindustrynumber()))
				values.put(RegisterDAO.COLUMN_NAME_LAWINDUSTRYNUMBER,
						registerModel.getLawindustrynumber());
			if (!TextUtils.isEmpty(registerModel.getLawworkcompanyname()))
				values.put(RegisterDAO.COLUMN_NAME_LAWWORKCOMPANYNAME,
						registerModel.getLawworkcompanyname());
			if (!TextUtils.isEmpty(registerModel.getProfessionalfield()))
				values.put(RegisterDAO.COLUMN_NAME_PROFESSIONALFIELD,
						registerModel.getProfessionalfield());
			if (!TextUtils.isEmpty(registerModel.getGoodat()))
				values.put(RegisterDAO.COLUMN_NAME_GOODAT,
						registerModel.getGoodat());
			if (!TextUtils.isEmpty(registerModel.getLawindustrypic()))
				values.put(RegisterDAO.COLUMN_NAME_LAWINDUSTRYPIC,
						registerModel.getLawindustrypic());
			if (!TextUtils.isEmpty(registerModel.getLawIndustryAge()))
				values.put(RegisterDAO.COLUMN_NAME_LAWINDUSTRYAGE,
						registerModel.getLawIndustryAge());
			
			// Rows are matched on phone, the same value copied into the values above, so the phone
			// column itself never changes and every row with that phone is updated. If all fields
			// are empty, update rejects the empty ContentValues with IllegalArgumentException, and
			// a null phone cannot be bound as an argument; both are caught and give -1.
			result = db.update(RegisterDAO.TABLE_NAME,values,"phone=?", new String[]{registerModel.getPhone()});
			
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			databaseManager.closeDatabase();
		}
		return result;
	}
	/**
	 * 根据用户手机号码查询该用户有没有保存注册信息
	 */
	public RegisterInfo searchRegister(String phone){
		// Stays null when no row matches or when the query throws before the first row is read.
		RegisterInfo registerModel = null;
		// A readable handle is enough for a query, and it is released by closeDatabase in finally
		// just as in the writers.
		SQLiteDatabase db = databaseManager.getReadableDatabase();
		Cursor cursor = null;
		
		try {
			// A null projection selects all columns, and the phone is bound as an argument rather
			// than concatenated, so any characters in it are matched literally.
			cursor = db.query(RegisterDAO.TABLE_NAME, null, COLUMN_NAME_PHONE+"=?", new String[]{phone}, null, null, null);
			if(cursor!=null){
				// moveToFirst returns false on an empty result, which leaves the method returning
				// null. Only the first row is read, so if several rows share the phone the rest
				// are ignored.
				if(cursor.moveToFirst()){
					registerModel = new RegisterInfo();
					// Each index is looked up by name, so the order of columns in the table does
					// not matter. If a column is absent, getColumnIndex gives -1 and getString
					// then throws; the catch leaves the object filled only up to that column, and
					// that object is returned.
					int phoneIndex = cursor.getColumnIndex(RegisterDAO.COLUMN_NAME_PHONE);
					// getString yields null for a NULL column, which is what a field skipped on
					// insert holds unless the table supplies a default.
					String phoneName = cursor.getString(phoneIndex);
					registerModel.setPhone(phoneName);
					
					int yzmIndex = cursor.getColumnIndex(RegisterDAO.COLUMN_NAME_YZM);
					String yzmName = cursor.getString(yzmIndex);
					registerModel.setYzm(yzmName);
					
					int passwordIndex = cursor.getColumnIndex(RegisterDAO.COLUMN_NAME_PASSWORD);
					String passwordName = cursor.getString(passwordIndex);
					registerModel.setPassword(passwordName);
					
					// From here on the column names are literal strings equal to the COLUMN_NAME_
					// constants' values, so renaming a constant means editing the matching string
					// here as well.
					int memberguidIndex = cursor.getColumnIndex("memberguid");
					String memberguidName = cursor.getString(memberguidIndex);
					registerModel.setMemberguid(memberguidName);
					
					int nameIndex = cursor.getColumnIndex("name");
					String nameName = cursor.getString(nameIndex);
					registerModel.setName(nameName);
					
					int sexIndex = cursor.getColumnIndex("sex");
					String sexName = cursor.getString(sexIndex);
					registerModel.setSex(sexName);
					
					int memberageIndex = cursor.getColumnIndex("memberage");
					String memberageName = cursor.getString(memberageIndex);
					registerModel.setMemberage(memberageName);
					
					int memberrealnameIndex = cursor.getColumnIndex("memberrealname");
					String memberrealnameName = cursor.getString(memberrealnameIndex);
					registerModel.setMemberrealname(memberrealnameName);
					
					int membercodeIndex = cursor.getColumnIndex("membercoed");
					String membercodeName = cursor.getString(membercodeIndex);
					registerModel.setMembercode(membercodeName);
					
					int memberczIndex = cursor.getColumnIndex("membercoedz");
					String memberczName = cursor.getString(memberczIndex);
					// These two reads fill setIdcardz and setIdcardf from the membercoedz and
					// membercoedf columns, the reverse of the mapping used when writing.
					registerModel.setIdcardz(memberczName);
					
					int membercfIndex = cursor.getColumnIndex("membercoedf");
					String membercfName = cursor.getString(membercfIndex);
					registerModel.setIdcardf(membercfName);
					
					int memberemailIndex = cursor.getColumnIndex("memberemail");
					String memberemailName = cursor.getString(memberemailIndex);
					registerModel.setMemberemail(memberemailName);
					
					int memberprovinceIndex = cursor.getColumnIndex("memberprovince");
					String memberprovinceName = cursor.getString(memberprovinceIndex);
					registerModel.setMemberprovince(memberprovinceName);
					
					int membercityIndex = cursor.getColumnIndex("membercity");
					String membercityName = cursor.getString(membercityIndex);
					registerModel.setMembercity(membercityName);
					
					int memberareaIndex = cursor.getColumnIndex("memberarea");
					String memberareaName = cursor.getString(memberareaIndex);
					registerModel.setMemberarea(memberareaName);
					
					int memberaddressIndex = cursor.getColumnIndex("memberaddress");
					String memberaddressName = cursor.getString(memberaddressIndex);
					registerModel.setMemberaddress(memberaddressName);
					
					int lawbanknoIndex = cursor.getColumnIndex("lawbankno");
					String lawbanknoName = cursor.getString(lawbanknoIndex);
					registerModel.setLawbankno(lawbanknoName);
					
					int memberpersonalpicIndex = cursor.getColumnIndex("memberpersonalpic");
					String memberpersonalpicName = cursor.getString(memberpersonalpicIndex);
					registerModel.setMemberpersonalpic(memberpersonalpicName);
					
					int lawindustrynumberIndex = cursor.getColumnIndex("lawindustrynumber");
					String lawindustrynumberName = cursor.getString(lawindustrynumberIndex);
					registerModel.setLawindustrynumber(lawindustrynumberName);
					
					int lawworkcompanynameIndex = cursor.getColumnIndex("lawworkcompanyname");
					String lawworkcompanynameName = cursor.getString(lawworkcompanynameIndex);
					registerModel.setLawworkcompanyname(lawworkcompanynameName);
					
					int professionalfieldIndex = cursor.getColumnIndex("professionalfield");
					String professionalfieldName = cursor.getString(professionalfieldIndex);
					registerModel.setProfessionalfield(professionalfieldName);
					
					int goodatIndex = cursor.getColumnIndex("goodat");
					String goodatName = cursor.getString(goodatIndex);
					registerModel.setGoodat(goodatName);
					
					int lawindustrypicIndex = cursor.getColumnIndex("lawindustrypic");
					String lawindustrypicName = cursor.getString(lawindustrypicIndex);
					registerModel.setLawindustrypic(lawindustrypicName);
					
					int lawindustryageIndex = cursor.getColumnIndex("lawindustryage");
					String lawindustryageName = cursor.getString(lawindustryageIndex);
					registerModel.setLawIndustryAge(lawindustryageName);
				}
			}
		}catch (Exception e) {
			// Only printed, so the caller receives null or a partly filled RegisterInfo, depending
			// on how far the reads got.
			e.printStackTrace();
		}finally{
			// The cursor is closed before the database is given back, because the cursor reads
			// through that database.
			if(cursor!=null)
				cursor.close();
			databaseManager.closeDatabase();
		}
		// A null result means no row matched or the query failed, and callers cannot tell these
		// two cases apart, so it must be checked before use.
		return registerModel;
	}
	
	
}
