package com.valridor.slingcitydemo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * High score table in SQLite: one row per rank, 1 to 10. Cursors hold the rank in column 0, the
 * name in column 1 and the score in column 2.
 */
public class DBAdapter {
	private static final String DATABASE_NAME = "hiscores";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE = "scores";
	private static final String[] COLUMNS = {"rank", "name", "score"};

	private final DatabaseHelper dbHelper;
	private SQLiteDatabase db;

	public DBAdapter(Context context) {
		dbHelper = new DatabaseHelper(context);
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE + " (rank INTEGER PRIMARY KEY, name TEXT, score INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	public DBAdapter open() {
		db = dbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * Puts back the ten default rows: rank 1 scores 10000, falling by 1000 a rank.
	 */
	public void resetDB() {
		db.delete(TABLE, null, null);
		for (int rank = 1; rank <= 10; rank++) {
			ContentValues row = new ContentValues();
			row.put("rank", rank);
			row.put("name", "Player");
			row.put("score", (11 - rank) * 1000L);
			db.insert(TABLE, null, row);
		}
	}

	public Cursor getAllScores() {
		return db.query(TABLE, COLUMNS, null, null, null, null, "rank");
	}

	public Cursor getScore(int rank) {
		return db.query(TABLE, COLUMNS, "rank = ?", new String[] {Integer.toString(rank)}, null, null, null);
	}

	/**
	 * Rewrites the row at rank; a rank with no row, such as 11, changes nothing.
	 */
	public void updateScore(int rank, String name, long score) {
		ContentValues row = new ContentValues();
		row.put("name", name);
		row.put("score", score);
		db.update(TABLE, row, "rank = ?", new String[] {Integer.toString(rank)});
	}
}
