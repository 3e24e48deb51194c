/*
 * Creates and upgrades the app's local SQLite database through SQLiteOpenHelper. The framework
 * calls onCreate when the database file is first made, and calls onUpgrade when the stored version
 * is below VERSION. onCreate builds eight tables and seeds two settings rows. onUpgrade drops
 * those eight tables and rebuilds them, so every stored row is lost on upgrade. findList is a
 * query wrapper that turns an SQLException into a null cursor.
 */
package com.ls.data;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 用于管理数据库的创建,更新等各种操作
 * 维护数据库连接
 *
 */
public class SqlDbHelper extends SQLiteOpenHelper {

	/** 数据库名称 */
	public static final String DATABASE_NAME = "zjzykDb.db";
	/** 数据版本 */
	private static final int VERSION = 2;

	public SqlDbHelper(Context context){
		// Passing a null CursorFactory makes the framework use its default cursors; raising
		// VERSION is what triggers onUpgrade on existing installs.
		super(context, DATABASE_NAME, null, VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 讲义属性表
    	String strLecture = "CREATE TABLE COMM_LECTURE_INFO (L_ID VARCHAR PRIMARY KEY, L_NAME varchar," +
    			"L_KEY varchar, L_DESC VARCHAR," +
    			"L_UNIT varchar,CATALOG_ID varchar,L_IMG varchar,L_DOWN_IMG varchar,L_PLAY_URL varchar," +
    			"L_POINT integer,CREATE_DATE DATETIME,IS_RECOMMEND VARCHAR,L_LENGTH VARCHAR,L_PARENT VARCHAR)";
    	Log.i("exce:", strLecture);
    	db.execSQL(strLecture);
    	// 字典类型表
    	db.execSQL("CREATE TABLE COMM_SYS_DICT (DICT_ID VARCHAR PRIMARY KEY , DICT_NAME varchar," +
    			"DICT_PARENT varchar,CREATE_DATE DATETIME);");
    	
    	// 历史播放表
    	db.execSQL("CREATE TABLE PAD_HISTORY_INFO (L_ID VARCHAR,L_NAME VARCHAR,L_POINT VARCHAR," +
    			"L_IMG VARCHAR,L_TEACHER VARCHAR,L_CATALOG VARCHAR,L_LENGTH VARCHAR, CREATE_DATE DATETIME);");
    	
    	// 搜索记录表
    	db.execSQL("CREATE TABLE SEARCH_HISTORY_INFO (K_ID VARCHAR,K_NAME VARCHAR,K_COUNT integer);");
    	
    	// 系统设置表  --两条数据:  更新标志位    第一次读教程
    	db.execSQL("CREATE TABLE SYS_SETTING_INFO (SYS_ID VARCHAR,SYS_INDEX VARCHAR,UPDATE_DATE DATETIME)");
    	
    	// 下载信息表
    	db.execSQL("CREATE TABLE SYS_DOWNLOAD_INFO (DOWNLOAD_ID VARCHAR,DOWNLOAD_TYPE VARCHAR,DOWNLOAD_NAME VARCHAR,DOWNLOAD_URL VARCHAR,DOWNLOAD_STATUS integer,CREATE_DATE DATETIME)");
    	
    	// 试题记录表
    	db.execSQL("CREATE TABLE USER_QUESTION_INFO (QUESTION_ID VARCHAR,PAPER_ID VARCHAR,QUESTION_ANSWER VARCHAR,DIFFICULT_LEVEL INT,IS_FINISH INT)");
    	
    	// 视频播放记录表   播放模块 播放时间
    	db.execSQL("CREATE TABLE VIDEO_PLAY_INFO (V_ID VARCHAR,V_NAME VARCHAR,V_TIME integer);");
    	
    	// Seeds the two settings rows, each with SYS_INDEX '0' from the start, so a lookup by
    	// SYS_ID finds a row even on a fresh database.
    	db.execSQL("INSERT INTO SYS_SETTING_INFO VALUES('UPDATE_INDEX_COURSE','0','2013-08-08 00:00:00')");
    	// 尚未读过教程
    	db.execSQL(" INSERT INTO SYS_SETTING_INFO VALUES('ALREADY_READ_HELP','0','2013-08-08 00:00:00')");
	}

	// 更新数据库:删除所有表后重新建表
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists COMM_LECTURE_INFO");
		db.execSQL("drop table if exists COMM_SYS_DICT");
		db.execSQL("drop table if exists PAD_HISTORY_INFO");
		db.execSQL("drop table if exists SEARCH_HISTORY_INFO");
		db.execSQL("drop table if exists SYS_SETTING_INFO");
		db.execSQL("drop table if exists SYS_DOWNLOAD_INFO");
		db.execSQL("drop table if exists USER_QUESTION_INFO");
		db.execSQL("drop table if exists VIDEO_PLAY_INFO");
		
		// Rebuilding after the drops also reinserts the two seed rows, which resets both flags
		// back to '0'.
		onCreate(db);
	}
	
	public Cursor findList(SQLiteDatabase db, String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy){
		Cursor cursor= null;
		try{
			// Returns whatever the query yields; the caller owns the cursor and must close it.
			cursor = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
		}catch (SQLException e) {
            Log.v("Get findList:", "findList->findList.SQLException");
            // On a query error the method returns null rather than throwing, so callers must
            // null-check the result.
            cursor = null;
        }
		return cursor;
	}
}
