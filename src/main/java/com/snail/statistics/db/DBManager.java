/*
 * Stores queued statistics requests as strings in a SQLite table with a status column, and can
 * keep a copy of sent ones in a second table. One shared instance comes from getInstancs, which
 * rebuilds it when the database failed to open or was closed. New rows start as UNSEND, and query
 * returns only UNSEND rows as DBModel objects carrying their _id. updateStatues and updateAllDate
 * move rows to SENDING, and deleteData removes a row by id. The public data methods are
 * synchronized, and each catches its exceptions and prints them.
 */
package com.snail.statistics.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.snail.statistics.SnailStatistics;
import com.snail.statistics.model.DBModel;

import java.util.ArrayList;
import java.util.List;

public class DBManager {
	private DBHelper helper;
	private SQLiteDatabase db;
	private static DBManager instance = null;

	public static synchronized DBManager getInstancs(Context context) {
		// A null db (open failed) or a closed one counts as unusable, so a fresh manager and
		// database connection replace the cached instance.
		if (instance == null || !instance.isDBOpen())
			instance = new DBManager(context);
		return instance;
	}

	private DBManager(Context context) {
		helper = new DBHelper(context);
		try {
			// If this throws, db stays null, isDBOpen reports false and the next getInstancs call
			// builds a new manager.
			db = helper.getWritableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stored as ordinals (UNSEND 0, SENDING 1), so reordering the constants changes the meaning of
	 * rows already saved.
	 */
	public enum DataStatues {
		UNSEND, SENDING
	}

	interface StatisticsTableData {
		String TABLE_NAME = "statistics";
		String TABLE_SEND = "sendstatistics";
		String SEND_URL = "sendurl";
		String STATUES = "statues";
		/**
		 * Only the main table has a status column; the send table holds just the spliced URL
		 * string.
		 */
		String TABLE_SQL = "CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ SEND_URL + " TEXT NOT NULL,"
				+ STATUES + " INTEGER)";
		String TABLE_SEND_SQL = "CREATE TABLE " + TABLE_SEND + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ SEND_URL + " TEXT NOT NULL)";
	}

	public synchronized void addData(DBModel model){
		addData(model, StatisticsTableData.TABLE_NAME);
	}
	
	public synchronized void addSuccessData(DBModel model){
		if (!SnailStatistics.sSaveSendData)
			return;

		addData(model, StatisticsTableData.TABLE_SEND);
	}

	private void addData(DBModel model, String table){
		try {
			ContentValues cv = new ContentValues();
			cv.put(StatisticsTableData.SEND_URL, model.getsaveUrl());
			// The status column exists only in the main table, so the send table insert carries
			// just the URL.
			if(table.equals(StatisticsTableData.TABLE_NAME))
				cv.put(StatisticsTableData.STATUES, DataStatues.UNSEND.ordinal());
			db.insert(table, null, cv);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized void deleteData(DBModel model) {
		try {
			int row = db.delete(StatisticsTableData.TABLE_NAME, "_id=?",
					new String[] { String.valueOf(model.getId()) });
			// A row is copied to the send table only if a row was actually deleted, so a model
			// whose id is still -1 or already removed is never copied.
			if(row > 0 && SnailStatistics.sSaveSendData)
				addData(model, StatisticsTableData.TABLE_SEND);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized void updateStatues(int id, DataStatues statues) {
		try {
			ContentValues cv = new ContentValues();
			cv.put(StatisticsTableData.STATUES, statues.ordinal());
			db.update(StatisticsTableData.TABLE_NAME, cv, "_id = ?",
					new String[] { String.valueOf(id) });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized void updateAllDate() {
		try {
			ContentValues cv = new ContentValues();
			cv.put(StatisticsTableData.STATUES, DataStatues.SENDING.ordinal());
			// Only rows still UNSEND are switched, and afterwards query returns none of them.
			db.update(StatisticsTableData.TABLE_NAME, cv, StatisticsTableData.STATUES + " = ?",
					new String[] { String.valueOf(DataStatues.UNSEND.ordinal()) });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized List<DBModel> query() {
		ArrayList<DBModel> datas = new ArrayList<DBModel>();
		try {
			// The status is compared with the UNSEND ordinal written straight into the SQL text.
			Cursor c = db.rawQuery("SELECT * FROM "+ StatisticsTableData.TABLE_NAME + " where " 
					+ StatisticsTableData.STATUES + " = " + DataStatues.UNSEND.ordinal(), null);

			while (c.moveToNext()) {
				
				String url = c.getString(c
						.getColumnIndexOrThrow(StatisticsTableData.SEND_URL));
				
				DBModel item = new DBModel(url);
				item.setId(c.getInt(c
						.getColumnIndexOrThrow("_id")));
				
				datas.add(item);
			}
			if (c != null)
				c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// On any failure the rows read so far are returned, possibly an empty list.
		return datas;
	}

	public boolean isDBOpen(){
		if(db == null)
			return false;
		return db.isOpen();
	}
}
