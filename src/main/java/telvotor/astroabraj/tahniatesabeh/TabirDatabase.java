/*
 * Provides read-only lookups in the "tabir" table of database "db_data". This helper never creates
 * that table, since its callbacks are empty. The file comes from RawDatabaseCopier, a helper for a
 * separate database "db" whose create and upgrade callbacks copy the bundled raw "data" resource
 * over "db_data". MainActivity opens and closes the copier once per onCreate, before any lookup.
 */
package telvotor.astroabraj.tahniatesabeh;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TabirDatabase extends SQLiteOpenHelper {
	static String DB_NAME="db_data";
	public TabirDatabase(Context context) {
		super(context, DB_NAME, null,2);
	}
	
	
	
	public static class TabirEntry {
		public int id;
		public String name;
		public String body;
	}
	
	/**
	 * Reads columns 1 to 3 of the full row by index. When no row matches, it returns an entry with
	 * id 0 and null strings, not null.
	 */
	public TabirEntry getById(int id) {
		SQLiteDatabase db=getReadableDatabase();

		Cursor c= db.query("tabir", null, "id=?", new String[]{""+id}, null,null,null);
		
		TabirEntry result = new TabirEntry();
		if(c.moveToFirst()) {
			
			result.id=c.getInt(1);
			result.name=c.getString(2);
			result.body=c.getString(3);
		}
		c.close();
		return result;
	}
	
	public TabirEntry[] search(String s) {
		SQLiteDatabase db=getReadableDatabase();

		// A substring match: an empty s matches every row, and % or _ inside s act as wildcards.
		// The returned entries leave body null.
		Cursor c= db.query("tabir", new String[]{"id","name"}, "name like ?", new String[]{"%"+s+"%"}, null,null,null);
		TabirEntry[] result = new TabirEntry[c.getCount()];
		if(c.moveToFirst()) {
			int i=0;
			do {
				result[i] =new TabirEntry();
				result[i].id=c.getInt(0);
				result[i].name=c.getString(1);
				i++;
			} while(c.moveToNext());
		}
		c.close();
		return result;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}


	public static class RawDatabaseCopier extends SQLiteOpenHelper {

		private Context context;
		private static String dbName = "db";

		public RawDatabaseCopier(Context context) {
			super(context, dbName, null, 2);
			this.context = context;
		}
		// Overwrites the "db_data" database file with the bundled raw resource.
		public void copyRawResource(String rawName) throws IOException {
			int resId = context.getResources().getIdentifier("raw/" + rawName,
					null, context.getPackageName());
			InputStream ins = context.getResources().openRawResource(resId);
			// Appending "_data" to the path of "db" gives the "db_data" file in the same
			// directory.
			String dbPath = context.getDatabasePath(dbName).toString()+"_data";
			File file = new File(dbPath);
			if (file.exists())
				file.delete();
			OutputStream out = new FileOutputStream(dbPath);
			byte[] buf = new byte[1024]; 
			int len;
			// Copies in 1 KB chunks until read returns -1 at end of stream.
			while ((len = ins.read(buf)) > 0) {
			    out.write(buf, 0, len);
			}
			out.flush();
			out.close();
			ins.close();
		}
		@Override
		public void onCreate(SQLiteDatabase db) {
			// Errors are logged, not thrown, so "db" is still created at version 2. The copy then
			// runs again only after a version increase.
			try {
				copyRawResource("data");
			} catch (Exception e) {
				Log.e("hz", "create database error:" + e.getMessage(), e);
			}
			
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			try {
				copyRawResource("data");
			} catch (Exception e) {
				Log.e("hz", "upgrade database error:" + e.getMessage(), e);
			}
		}
	}
}
