/*
 * Caches ranking entries as IncomeRankDtBean rows in the ranking_msgs table, tagged with a ranking
 * type so several boards share one table. insertRanking appends one row per bean and removes
 * nothing, so old rows are cleared only through deleteRanking, which drops every type at once.
 * searchRanking rebuilds the beans for one type from their text columns. Each method gets a
 * database from DatabaseManager and calls closeDatabase in finally, and each one catches and
 * prints any exception and returns a fallback.
 */
package com.ralvodor.android.lvshi.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ralvodor.android.lvshi.db.DatabaseManager;
import com.ralvodor.android.lvshi.db.DbOpenHelper;
import com.ralvodor.android.lvshi.javabean.IncomeRankBean.IncomeRankDtBean;

import java.util.ArrayList;
import java.util.List;

/**收入榜、服务榜的数据库*/
public class RankingDAO {
	
	public static final String TABLE_NAME = "ranking_msgs";//数据库表名
	
	public static final String COLUMN_NAME_ID = "id";//主键id
	public static final String COLUMN_NAME_HEADPIC = "headpic";//律师头像
	public static final String COLUMN_NAME_LAWYERNICKNAME = "lawyernickname";//律师昵称
	public static final String COLUMN_NAME_SCORE = "score";//服务分数
	public static final String COLUMN_NAME_SERVERNUMBER = "servernumber";//服务次数
	public static final String COLUMN_NAME_INCOME = "income";//律师收入
	public static final String COLUMN_NAME_RANKING = "ranking";//排名
	public static final String COLUMN_NAME_MEMBERGUID = "memberguid";//律师guid
	public static final String COLUMN_NAME_MEMBERTHIRDID = "memberthirdid";//律师三方id
	public static final String COLUMN_NAME_LAWYER_LEVEL = "lawyerlevel";//律师等级
	public static final String COLUMN_NAME_RANKINGTYPE = "rankingtype";//形成榜的类型
	

	private DbOpenHelper dbHelper;
	private DatabaseManager databaseManager;
	
	public RankingDAO(Context context) {
		dbHelper = DbOpenHelper.getInstance(context);
		databaseManager = DatabaseManager.getInstance(dbHelper);
	}
	
	/**保存排名结果**/
	public long insertRanking(List<IncomeRankDtBean> data) {
		// Holds only the row id of the last insert; stays -1 for an empty list or when the first
		// insert throws.
		long result = -1L;
        SQLiteDatabase db = databaseManager.getWritableDatabase();
        try {
        	// No transaction wraps the loop: if one insert throws, rows already inserted stay and
        	// the remaining beans are skipped.
        	for (IncomeRankDtBean incomeRankDtBean : data) {
        		ContentValues values = new ContentValues();
        		
        		// Picture, name and level are left out when empty, so the row gets the column
        		// default for them.
        		if (!TextUtils.isEmpty(incomeRankDtBean.getMemberPersonalPic())) {
					values.put(COLUMN_NAME_HEADPIC, incomeRankDtBean.getMemberPersonalPic());
				}
        		if (!TextUtils.isEmpty(incomeRankDtBean.getMemberName())) {
        			values.put(COLUMN_NAME_LAWYERNICKNAME, incomeRankDtBean.getMemberName());
        		}
        		if (!TextUtils.isEmpty(incomeRankDtBean.getLawyerLevel())) {
        			values.put(COLUMN_NAME_LAWYER_LEVEL, incomeRankDtBean.getLawyerLevel());
        		}
        		if (!TextUtils.isEmpty(String.valueOf(incomeRankDtBean.getStars()))) {
        			values.put(COLUMN_NAME_SCORE, String.valueOf(incomeRankDtBean.getStars()));
        		}else{
        			values.put(COLUMN_NAME_SCORE, "0");
        		}
        		// Numbers are stored as text, e.g. a service count of 12 becomes "12";
        		// searchRanking turns score, count and ranking back into numbers with
        		// Float.parseFloat and Integer.parseInt.
        		if (!TextUtils.isEmpty(String.valueOf(incomeRankDtBean.getServiceCount()))) {
        			values.put(COLUMN_NAME_SERVERNUMBER, String.valueOf(incomeRankDtBean.getServiceCount()));
        		}else{
        			values.put(COLUMN_NAME_SERVERNUMBER, "0");
        		}
        		// Income stays text; an empty value is stored as "0", so this column is never left
        		// unset here.
        		if (!TextUtils.isEmpty(incomeRankDtBean.getIncome())) {
        			values.put(COLUMN_NAME_INCOME, incomeRankDtBean.getIncome());
        		}else{
        			values.put(COLUMN_NAME_INCOME, "0");
        		}
        		if (!TextUtils.isEmpty(String.valueOf(incomeRankDtBean.getRanking()))) {
        			values.put(COLUMN_NAME_RANKING, String.valueOf(incomeRankDtBean.getRanking()));
        		}else{
        			values.put(COLUMN_NAME_RANKING, "0");
        		}
        		// A null or empty guid is stored as an empty string rather than omitted; the
        		// third-party id below follows the same rule.
        		if (incomeRankDtBean.getMemberGuid() != null && !TextUtils.isEmpty(String.valueOf(incomeRankDtBean.getMemberGuid()))) {
        			values.put(COLUMN_NAME_MEMBERGUID, String.valueOf(incomeRankDtBean.getMemberGuid()));
        		}else{
        			values.put(COLUMN_NAME_MEMBERGUID, "");
        		}
        		if (incomeRankDtBean.getMemberThirdId() != null && !TextUtils.isEmpty(String.valueOf(incomeRankDtBean.getMemberThirdId()))) {
        			values.put(COLUMN_NAME_MEMBERTHIRDID, String.valueOf(incomeRankDtBean.getMemberThirdId()));
        		}else{
        			values.put(COLUMN_NAME_MEMBERTHIRDID, "");
        		}
        		// searchRanking selects rows by equality on this column; a bean with an empty type
        		// gets no value here.
        		if (!TextUtils.isEmpty(incomeRankDtBean.getRankingType())) {
        			values.put(COLUMN_NAME_RANKINGTYPE, incomeRankDtBean.getRankingType());
        		}
        		
        		result = db.insert(TABLE_NAME, null, values);
			}
        	
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            databaseManager.closeDatabase();
        }
		return result;
	}
	
	/**删除原始数据**/
	public long deleteRanking(){
        // Returns the count of rows removed across all ranking types, or -1 if the delete throws.
        long rowsAffected = -1L;
        SQLiteDatabase db = databaseManager.getWritableDatabase();
        try {
        	   // A null where clause deletes every row in the table.
        	   rowsAffected = db.delete(TABLE_NAME, null, null);	

        } catch (Exception e){
            e.printStackTrace();
        } finally {
            databaseManager.closeDatabase();
        }
        
        return rowsAffected;
	}
	
	
	
	/***
	 * 按榜的类型查询排名
	 * **/
	public List<IncomeRankDtBean> searchRanking(String rankingType) {
		
		Cursor cursor = null;
		SQLiteDatabase db = databaseManager.getReadableDatabase();
        List<IncomeRankDtBean> INCOMElist = new ArrayList<IncomeRankDtBean>();
        try {
        	// No order is requested, so rows come back in whatever order SQLite returns them; the
        	// stored ranking is available on each bean.
        	cursor = db.query(TABLE_NAME, null, "rankingtype=?", new String[]{rankingType}, null, null,null);  
            while (cursor != null && cursor.moveToNext()) {
           
            	IncomeRankDtBean incomeRankDtBean = new IncomeRankDtBean();
            	
            	//头像
            	incomeRankDtBean.setMemberPersonalPic(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_HEADPIC)));
            	//律师昵称
            	incomeRankDtBean.setMemberName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_LAWYERNICKNAME)));
            	//服务分数
           		incomeRankDtBean.setStars(Float.parseFloat(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_SCORE))));
           		//服务次数
           		incomeRankDtBean.setServiceCount(Integer.parseInt(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_SERVERNUMBER))));
           		//收入
           		incomeRankDtBean.setIncome(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_INCOME)));
           		//排名
           		incomeRankDtBean.setRanking(Integer.parseInt(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_RANKING))));
           		//榜的类型
           		incomeRankDtBean.setRankingType(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_RANKINGTYPE)));
           		//律师等级
           		incomeRankDtBean.setLawyerLevel(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_LAWYER_LEVEL)));
                //律师guid
            	incomeRankDtBean.setMemberGuid(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_MEMBERGUID)));
            	//律师三方id
            	incomeRankDtBean.setMemberThirdId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_MEMBERTHIRDID)));

            	INCOMElist.add(incomeRankDtBean);
            }
        }catch (Exception e) {
        	 e.printStackTrace();
		}finally{
			if (cursor != null) {
	            cursor.close();
	        }
			databaseManager.closeDatabase();
		}
		return INCOMElist;
	}
	
	
	
	
}
