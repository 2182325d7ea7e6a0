/*
 * Declares the generic insert, update, delete and raw SQL operations, plus the date-range sport
 * query, that DBDao implements over its SQLite file.
 */
package com.bradevik.db;

import android.content.ContentValues;

import com.bradevik.watch.entity.SportInfo;

import java.util.List;

public interface DBService {
	
	public boolean insert(String talbeName, String nullColumnHack, ContentValues values);
	
	public boolean update(String table, ContentValues values, String whereClause, String[] whereArgs);
	
	public boolean delete(String table, String whereClause, String[] whereArgs);
	
	public boolean execSQL(String sql);
	
	public boolean execSQL(Object[] objects,String sql);
	
	/**
	 * selectionArgs must supply the start and end of the StartTime range.
	 */
	public List<SportInfo> getListSportInfo(String[] selectionArgs);
}
