/*
 * Opens the statistics.db SQLite file and, only when the file is first created, builds the
 * unsent-hit table and the send table from DBManager.StatisticsTableData. DBManager works through
 * this helper.
 */
package com.snail.statistics.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "statistics.db";
	private static final int DB_VERSION = 1;

	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Both tables are created in this single callback, so a database file that already exists
		// never gets either table added later.
		db.execSQL(DBManager.StatisticsTableData.TABLE_SQL);
		db.execSQL(DBManager.StatisticsTableData.TABLE_SEND_SQL);
	}

	/**
	 * This method is empty, so raising DB_VERSION would run it and still keep the existing tables
	 * and rows as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
