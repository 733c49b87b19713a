/*
 * Manages SQLite database "c" at version 4 with two tables, though only table "a" is read or
 * written here. insert stores a text with the current time, getAll returns every row newest first,
 * and deleteById removes a row. A version change drops both tables and recreates them, losing
 * stored rows.
 */
package telvotor.astroabraj.tahniatesabeh;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NewsDatabase extends SQLiteOpenHelper {
	private static final String[] TABLE_NAMES= {"news","a"};
	private static final String[] CREATE_STATEMENTS= {"create table news(" +
			"id integer primary key, " +
			"a integer not null, " +
			"c integer not null, " +
			"b text not null," +
			"e text not null," +
			"h text not null," +
			"d text null," +
			"f blob null," +
			"g blob null," +
			"i integer default 0 );","create table a(" + 
		"id integer primary key autoincrement, " + 
		"c integer not null, " + 
		"w text default ''," +
		"g text not null," +
		"i integer default 0 );"};
	
	public NewsDatabase(Context context) {
		super(context, "c", null,4);
	}
	
	
	
	/**
	 * Maps a row of table "a" by position: id, c as time, w as title, g as content and i as
	 * status.
	 */
	public static class NewsItem {
		public int id;
		public long time;
		public String title;
		public String content;
		public int status;
	}
	
	/**
	 * Only c and g are set, so w defaults to the empty string and i to 0. The result is the new
	 * row id, or -1 on failure.
	 */
	public long insert(String s) {
		SQLiteDatabase db=getWritableDatabase();
		ContentValues values= new ContentValues(); 
		values.put("c", System.currentTimeMillis());
		values.put("g",s);
		return db.insert("a", null, values);
	}
	
	public void deleteById(int id) {
		SQLiteDatabase db=getWritableDatabase();
		db.delete("a", "id=?", new String[] {""+id});
	}
	
	public NewsItem[] getAll() {
		SQLiteDatabase db=getReadableDatabase();
		// A null column list returns columns in table order, which the index reads below rely on.
		Cursor c= db.query("a", null, null, null, null, null, "c DESC");
		// Sized from the row count, so an empty table yields a zero-length array, not null.
		NewsItem[] items= new NewsItem[c.getCount()];
		if(c.moveToFirst()) {
			int i=0;
			do {
				items[i]= new NewsItem();
				items[i].id=c.getInt(0);
				items[i].time=c.getLong(1);
				items[i].title=c.getString(2);
				items[i].content=c.getString(3);
				items[i].status=c.getInt(4);
				i++;
			} while(c.moveToNext());
		}
		c.close();
		
		return items;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		for(String c:CREATE_STATEMENTS) {
			db.execSQL(c);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for(String t: TABLE_NAMES) {
			db.execSQL("DROP TABLE IF EXISTS "+t);
		}
		onCreate(db);
	}


}
