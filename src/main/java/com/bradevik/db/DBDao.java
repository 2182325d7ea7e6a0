/*
 * Stores watch step and sport records in an SQLite file and reads them back for the current user.
 * The constructor picks the file location, creates the directory, file and three tables if
 * missing, then leaves the database closed. Each query method reopens it on demand through
 * openSQLiteDB, while update, delete and the two-argument execSQL expect it to be open already.
 * Every query filters on BTNotificationApplication.UserID, so results depend on that static value
 * at call time, and callers close the handle with closeSQLiteDB.
 */
package com.bradevik.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.jalrarel.main.BTNotificationApplication;
import com.bradevik.watch.entity.SportInfo;
import com.bradevik.watch.entity.StepNumInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBDao implements DBService{
	
	private static final String TAG = "BradeVikManager/DBDao";
	
	/**
	 * Each probe returns one sqlite_master row when the named table exists and none otherwise;
	 * onCheckTab treats an empty result as a missing table.
	 */
	private static final String SPORTINFO_TAB = "select * from sqlite_master where type='table' and name='SportInfoTab'";
	private static final String STEPNUM_TAB = "select * from sqlite_master where type='table' and name='StepNumTab'";
	private static final String STEPNUM_M7_TAB = "select * from sqlite_master where type='table' and name='StepNumM7Tab'";
	
	/**
	 * Reused by getStepNumber, which clears and refills it on each call, so a list returned
	 * earlier changes when that method runs again.
	 */
	private List<Map<String, Object>> mDataList = null;
	
	private Context mContext;
	private SQLiteDatabase mSQLiteDB;
	
	/**
	 * path is the directory and pathFile the database file inside it; both are fixed in the
	 * constructor and used by every open.
	 */
	private File path, pathFile;
	
	@SuppressLint({ "NewApi", "SdCardPath" })
	public DBDao(Context context) {
		// The stored context is the application singleton; the argument is only read for its
		// package name in the fallback branch.
		mContext = BTNotificationApplication.getInstance();
		
		//把数据库放到SD卡中
		if (BTNotificationApplication.isEnterTestMode) {
			path = new File(Environment.getExternalStorageDirectory() 
					+ "/Android/data/com.bradevik.watch/cache/");
			pathFile = new File(Environment.getExternalStorageDirectory() + 
					"/Android/data/com.bradevik.watch/cache/", DBHelp.PEDOMETER_DB_NAME);
		} else {
			// Normal mode keeps the file under the app's databases directory, taken from
			// ApplicationInfo.dataDir here or built from the package name otherwise.
			if (Build.VERSION.SDK_INT >= 4.2) {
				path = new File(mContext.getApplicationInfo().dataDir + "/databases/");
				pathFile = new File(mContext.getApplicationInfo().dataDir + "/databases/" + 
						DBHelp.PEDOMETER_DB_NAME);	
			} else {
				path = new File("/data/data/" + context.getPackageName() + "/databases/");
				pathFile = new File("/data/data/" + context.getPackageName() + "/databases/" +
						DBHelp.PEDOMETER_DB_NAME);	
			}
		}
		
		// Runs once per instance; afterwards mSQLiteDB is null until some method reopens it.
		checkDataBase();
	}
	
	/**
	 * Creates the directory, then the file, re-entering after each step so the next existence
	 * check runs. Once both exist it opens the file, ensures the tables and closes it. If
	 * mkdirs fails or createNewFile throws, the tables are not created here.
	 */
	private void checkDataBase() {
		if (!path.exists()) {
			if (path.mkdirs()) {
				checkDataBase();
			}
			
		} else if (!pathFile.exists()) {
			try {
				pathFile.createNewFile();
				checkDataBase();
			} catch (IOException e) {
				e.printStackTrace();
				Log.w(TAG, pathFile + " createNewFile fail !");
			}
		} else {
			mSQLiteDB = SQLiteDatabase.openOrCreateDatabase(pathFile, null);
			if (mSQLiteDB != null) {
				onCheckTab();
				
			} else {
				Log.w(TAG, pathFile + " not found ,crete unsuccess!");
			}
			closeSQLiteDB();
		}
	}
	
	/**
	 * Called only from checkDataBase with the database open; a table is created only when its
	 * probe returns no row, so repeated runs leave existing tables and data untouched.
	 */
	private void onCheckTab() {
		//检查是否存在表
		Cursor curTab1 = mSQLiteDB.rawQuery(SPORTINFO_TAB, null);   
        if (!curTab1.moveToNext()){
        	//如果没有表则新建
        	mSQLiteDB.execSQL(DBHelp.SQL_CREATE_SPORTINFO_TAB);
        }
        curTab1.close();
        
        Cursor curTab2 = mSQLiteDB.rawQuery(STEPNUM_TAB, null);   
        if (!curTab2.moveToNext()){
        	//如果没有表则新建
        	mSQLiteDB.execSQL(DBHelp.SQL_CREATE_STEPNUM_TAB);
        }
        curTab2.close();
        
        Cursor curTab3 = mSQLiteDB.rawQuery(STEPNUM_M7_TAB, null);   
        if (!curTab3.moveToNext()){
        	//如果没有表则新建
        	mSQLiteDB.execSQL(DBHelp.SQL_CREATE_STEPNUM_M7_TAB);
        }
        curTab3.close();
	}
	
	/**
	 * Replaces mSQLiteDB with a new handle without closing an existing one; the query methods call
	 * it only when the field is null. Always returns true.
	 */
	public boolean openSQLiteDB() {
		mSQLiteDB = SQLiteDatabase.openOrCreateDatabase(pathFile, null);
		
		return true;
	}
	
	/**
	 * Nulling the field lets the lazy-open checks in the query methods reopen on the next call.
	 */
	public boolean closeSQLiteDB() {
		if (mSQLiteDB != null) {
			mSQLiteDB.close();
			mSQLiteDB = null;
		}
		
		return true;
	}

	/**
	 * Skips silently when the database is closed; returns true whether or not a row was written.
	 */
	@Override
	public boolean insert(String talbeName, String nullColumnHack, ContentValues values) {
		if (mSQLiteDB != null) {
			mSQLiteDB.insert(talbeName, nullColumnHack, values);
		}
		
		return true;
	}

	/**
	 * Needs mSQLiteDB open beforehand, since it is used without a check; returns true regardless
	 * of the outcome.
	 */
	@Override
	public boolean update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		mSQLiteDB.update(table, values, whereClause, whereArgs);
		
		return true;
	}

	@Override
	public boolean delete(String table, String whereClause, String[] whereArgs) {
		mSQLiteDB.delete(table, whereClause, whereArgs);
		
		return true;
	}
	
	/**
	 * Opens the database itself when it is closed, and leaves it open afterwards.
	 */
	@Override
	public boolean execSQL(String sql) {
		if (mSQLiteDB == null) {
			mSQLiteDB = SQLiteDatabase.openOrCreateDatabase(pathFile, null);
		}
		mSQLiteDB.execSQL(sql);
		
		return true;
	}

	/**
	 * Unlike the single-argument form, this one does not open the database, so an earlier open is
	 * required.
	 */
	@Override
	public boolean execSQL(Object[] objects, String sql) {
		mSQLiteDB.execSQL(sql,objects);
		
		return true;
	}

	@Override
	public List<SportInfo> getListSportInfo(String[] selectionArgs) {
		if (mSQLiteDB == null) {
			openSQLiteDB();
		}
		
		SportInfo sportInfo;
		List<SportInfo> listSportInfo = new ArrayList<SportInfo>();
		
		if (!BTNotificationApplication.UserID.equals("")) {
			// selectionArgs supplies the two bounds for datetime(StartTime), and rows come newest
			// first. When UserID is empty no query runs and the list is empty.
			String Sql = "select * from " + DBHelp.SPORTINFO_TBL_NAME + " where " 
					+ "UserId = " + "'" + BTNotificationApplication.UserID + "'"
					+ " and datetime([StartTime]) between ? and ? " +
					"order by " + "StartTime desc";
			
			Cursor cursor = mSQLiteDB.rawQuery(Sql, selectionArgs);
			// Id is the 1-based position in this result, not the table's ID column, so the same
			// record can get a different Id when the range changes.
			int Id = 0;
			while (cursor.moveToNext()) {
				sportInfo = new SportInfo();
				Id += 1;
				sportInfo.setId(Id);
				sportInfo.setTime(cursor.getString(cursor.getColumnIndex("StartTime")));
				sportInfo.setSpendTime(cursor.getInt(cursor.getColumnIndex("SpendTime")));
				sportInfo.setEndTime(cursor.getString(cursor.getColumnIndex("EndTime")));
				sportInfo.setSportType(cursor.getInt(cursor.getColumnIndex("SportType")));
				sportInfo.setDataSource(cursor.getInt(cursor.getColumnIndex("DataForm")));
				sportInfo.setStepNum(cursor.getInt(cursor.getColumnIndex("StepNum")));
				float calorie = cursor.getFloat(cursor.getColumnIndex("Calorie"));
				// Calorie is divided by 1000 and kept to one decimal: 12345 becomes 123.45, rounds
				// to 123, then 12.3.
				float calorie1 = Math.round(calorie / 100.0F) / 10.0F;
				sportInfo.setCalorie(calorie1);
				
				sportInfo.setDistance(cursor.getFloat(cursor.getColumnIndex("Distance")));
				sportInfo.setSpeed(cursor.getFloat(cursor.getColumnIndex("Speed")));

				listSportInfo.add(sportInfo);
			}
			cursor.close();
		}
		return listSportInfo;
	}

	public boolean getSportInfoBoolean(String[] selectionArgs) {
		if (mSQLiteDB == null) {
			openSQLiteDB();
		}
		
		boolean isData = false;
		// selectionArgs holds the single StartTime to match; the result is true as soon as one row
		// exists.
		String Sql = "select * from " + DBHelp.SPORTINFO_TBL_NAME + " where " 
				+ "UserId = " + "'" + BTNotificationApplication.UserID + "'"
				+ "and StartTime = ?";
		Cursor cursor = mSQLiteDB.rawQuery(Sql, selectionArgs);
		while (cursor.moveToNext()) {
			isData = true;
			break;
		}
		cursor.close();
		
		return isData;
	}
	
	public boolean getStepNumberBoolean(String[] selectionArgs) {
		if (mSQLiteDB == null) {
			openSQLiteDB();
		}

		boolean isData = false;
		String Sql = "select * from " + DBHelp.STEPNUM_TBL_NAME + " where " 
				+ "UserId = " + "'" + BTNotificationApplication.UserID + "'"
				+ "and StartTime = ?";
		Cursor cursor = mSQLiteDB.rawQuery(Sql, selectionArgs);
		while (cursor.moveToNext()) {
			isData = true;
			break;
		}
		cursor.close();
		
		return isData;
	}
	
	public int getStepNumberM7(String[] selectionArgs) {
		if (mSQLiteDB == null) {
			openSQLiteDB();
		}
		
		int ID = 0;
		// Returns the ID of the first matching StepNumM7Tab row, or 0 when no row matches.
		String Sql = "select ID from " + DBHelp.STEPNUM_TBL_M7_NAME + " where " 
				+ "UserId = " + "'" + BTNotificationApplication.UserID + "'"
				+ "and StartTime = ?";
		Cursor cursor = mSQLiteDB.rawQuery(Sql, selectionArgs);
		while (cursor.moveToNext()) {
			ID = cursor.getInt(cursor.getColumnIndex("ID"));
			break;
		}
		cursor.close();
		
		return ID;		
	}
	
	public List<Map<String, Object>> getStepNumber(String[] selectionArgs, String TabName) {
		if (mSQLiteDB == null) {
			openSQLiteDB();
		}
		
		if (mDataList == null) {
			mDataList = new ArrayList<Map<String,Object>>();
		} else {
			mDataList.clear();
		}
		
		// TabName picks which step table to read; selectionArgs gives the lower and upper
		// StartTime bounds, compared as stored text.
		String Sql = "select StepNum,StartTime from " + TabName + " where " 
				+ "UserId = " + "'" + BTNotificationApplication.UserID + "'"
				+ "and StartTime between ? and ?";
		Cursor cursor = mSQLiteDB.rawQuery(Sql, selectionArgs);
		while (cursor.moveToNext()) {
			Map<String, Object> itemInfo = new HashMap<String, Object>();
			itemInfo.put("StepNum", cursor.getInt(cursor.getColumnIndex("StepNum")));
			itemInfo.put("StartTime", cursor.getString(cursor.getColumnIndex("StartTime")));
			
			mDataList.add(itemInfo);
		}
		cursor.close();
		
		return mDataList;
	}
	
	public int[] getStepNumberInfo(String[] selectionArgs) {
		if (mSQLiteDB == null) {
			openSQLiteDB();
		}
		
		// Index 0 holds the step count and index 1 the calorie value in whole thousandths; both
		// stay 0 when no row matches.
		int[] strepnum_info = new int[2];
		
		String Sql = "select * from " + DBHelp.STEPNUM_TBL_NAME + " where " 
				+ "UserId = " + "'" + BTNotificationApplication.UserID + "'"
				+ "and StartTime = ?";
		Cursor cursor = mSQLiteDB.rawQuery(Sql, selectionArgs);
		while (cursor.moveToNext()) {
			strepnum_info[0] = cursor.getInt(cursor.getColumnIndex("StepNum"));
			
			float calorie = cursor.getFloat(cursor.getColumnIndex("Calorie"));
			// Integer math truncates where the sport list keeps a decimal: 12345 gives 123.45,
			// rounds to 123, then 123 / 10 = 12.
			strepnum_info[1] = Math.round(calorie / 100) / 10;
			break;
		}
		cursor.close();
		
		return strepnum_info;
	}
	
	public List<StepNumInfo> getListStepNumberInfoUpload() {
		if (mSQLiteDB == null) {
			openSQLiteDB();
		}
		
		StepNumInfo stepnum_info;
		List<StepNumInfo> listStepNumInfo = new ArrayList<StepNumInfo>();
		
		// Selects the current user's rows whose Sync column is 0, meaning not yet marked as
		// synced.
		String Sql = "select * from " + DBHelp.STEPNUM_TBL_NAME + " where " 
				+ "UserId = " + "'" + BTNotificationApplication.UserID + "'"
				+ "and Sync = " + "'" + "0" + "'";
		
		Cursor cursor = mSQLiteDB.rawQuery(Sql, null);
		while (cursor.moveToNext()) {
			stepnum_info = new StepNumInfo();
			
			stepnum_info.setId(cursor.getInt(cursor.getColumnIndex("ID")));
			stepnum_info.setTime(cursor.getString(cursor.getColumnIndex("StartTime")));
			stepnum_info.setStepNum(cursor.getInt(cursor.getColumnIndex("StepNum")));
			stepnum_info.setCalorie(cursor.getFloat(cursor.getColumnIndex("Calorie")));
			stepnum_info.setDistance(cursor.getFloat(cursor.getColumnIndex("Distance")));
			// The data source is set to 1 for every step record here rather than read from the
			// row.
			stepnum_info.setDataSource(1);
			
			listStepNumInfo.add(stepnum_info);
		}
		cursor.close();
		
		return listStepNumInfo;
	}
	
	public List<SportInfo> getListSportInfoUpLoad() {
		if (mSQLiteDB == null) {
			openSQLiteDB();
		}
		
		SportInfo sportInfo;
		List<SportInfo> listSportInfo = new ArrayList<SportInfo>();
		
		if (!BTNotificationApplication.UserID.equals("")) {
			// Like the step upload query, but also limited to DataForm 1. Unlike getListSportInfo,
			// Id comes from the ID column and Calorie is passed on unscaled.
			String Sql = "select * from " + DBHelp.SPORTINFO_TBL_NAME + " where " 
					+ "UserId = " + "'" + BTNotificationApplication.UserID + "'"
					+ " and Sync = " + "'" + "0" + "'"
					+ " and DataForm = " + "'" + "1" + "'";
			Cursor cursor = mSQLiteDB.rawQuery(Sql, null);
			while (cursor.moveToNext()) {
				sportInfo = new SportInfo();
				
				sportInfo.setId(cursor.getInt(cursor.getColumnIndex("ID")));
				sportInfo.setTime(cursor.getString(cursor.getColumnIndex("StartTime")));
				sportInfo.setSpendTime(cursor.getInt(cursor.getColumnIndex("SpendTime")));
				sportInfo.setEndTime(cursor.getString(cursor.getColumnIndex("EndTime")));
				sportInfo.setSportType(cursor.getInt(cursor.getColumnIndex("SportType")));
				sportInfo.setDataSource(cursor.getInt(cursor.getColumnIndex("DataForm")));
				sportInfo.setStepNum(cursor.getInt(cursor.getColumnIndex("StepNum")));
				sportInfo.setCalorie(cursor.getFloat(cursor.getColumnIndex("Calorie")));
				sportInfo.setDistance(cursor.getFloat(cursor.getColumnIndex("Distance")));
				sportInfo.setSpeed(cursor.getFloat(cursor.getColumnIndex("Speed")));

				listSportInfo.add(sportInfo);
			}
			cursor.close();
		}
		return listSportInfo;
	}
}
