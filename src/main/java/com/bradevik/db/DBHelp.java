/*
 * Holds the database file name, table names and CREATE TABLE statements that DBDao runs when its
 * sqlite_master probes find a table missing. The table-name constants feed both the CREATE
 * statements and DBDao's queries, so renaming one changes both.
 */
package com.bradevik.db;

public class DBHelp {
	
	public static final String PEDOMETER_DB_NAME = "bradevik_watch.db";
	
	public static final int DB_VERSIONCODE = 1;
	
	public static final String USERINFO_TBL_NAME = "UserInfoTab";
	
	public static final String SPORTINFO_TBL_NAME = "SportInfoTab";
	
	public static final String STEPNUM_TBL_NAME = "StepNumTab";
	
	public static final String STEPNUM_TBL_M7_NAME = "StepNumM7Tab";
	
	/**
	 * Column names here must match the names DBDao passes to getColumnIndex, such as StartTime,
	 * DataForm and Calorie.
	 */
	public static final String SQL_CREATE_SPORTINFO_TAB = 
			" create table " + SPORTINFO_TBL_NAME + "("
				+ "ID integer primary key autoincrement,"
					+ "StartTime text, "
					+ "SpendTime integer,"
					+ "EndTime text,"
					+ "SportType integer,"
					+ "DataForm integer,"
					+ "StepNum integer,"
					+ "Calorie real,"
					+ "Distance integer,"
					+ "Speed real,"
					+ "Sid integer,"
					+ "Sync integer,"
					+ "UserId integer" + ")";
	
	public static final String SQL_CREATE_STEPNUM_TAB = 
			" create table " + STEPNUM_TBL_NAME + "("
				+ "ID integer primary key autoincrement,"
					+ "StartTime text,"
					+ "StepNum integer,"
					+ "Calorie real,"
					+ "Distance real,"
					+ "Sid integer,"
					+ "Sync integer," 
					+ "UserId integer" + ")";
	
	/**
	 * Same columns as the step table but without Sync, so this table cannot be filtered on sync
	 * state the way StepNumTab is.
	 */
	public static final String SQL_CREATE_STEPNUM_M7_TAB = 
			" create table " + STEPNUM_TBL_M7_NAME + "("
				+ "ID integer primary key autoincrement,"
				+ "StartTime text,"
				+ "StepNum integer,"
				+ "Calorie real,"
				+ "Distance real,"
				+ "Sid integer," 
				+ "UserId integer" + ")";
}
