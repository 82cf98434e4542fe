/*
 * Content provider over one SQLite database with four tables: login, friend, medicine and
 * medicine_reminder. Each table's CONTENT_URI is matched to that table's index in TABLES. Every
 * query, insert, update and delete turns the URI into a table name and passes the other arguments
 * straight to SQLiteDatabase. The helper creates all four tables with TEXT columns, and a rise of
 * FusionCode.DB_VERSION drops and recreates them.
 */
package com.taltalia.firstaid.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.taltalia.firstaid.util.FusionCode;

/**
 * 本地数据：登录、联系人、服药明细与服药提醒四张表，DbManager 通过各表的 CONTENT_URI 读写
 */
public class DBprovider extends ContentProvider
{
	public static final String AUTHORITY = "com.taltalia.firstaid.db.DBprovider";
	private static final String DB_NAME = "firstaid.db";

	public static final class LoginColumns
	{
		public static final String TABLE = "login";
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE);
	}

	public static final class FriendColumns
	{
		public static final String TABLE = "friend";
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE);
	}

	public static final class MedicineColumns
	{
		public static final String TABLE = "medicine";
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE);
	}

	public static final class MedicineReminderColumns
	{
		public static final String TABLE = "medicine_reminder";
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE);
	}

	/**
	 * The UriMatcher code for each table is its index here, and getTable reads the name back by
	 * that same index.
	 */
	private static final String[] TABLES = { LoginColumns.TABLE, FriendColumns.TABLE,
			MedicineColumns.TABLE, MedicineReminderColumns.TABLE };
	private static final UriMatcher mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static
	{
		for (int i = 0; i < TABLES.length; i++)
		{
			mUriMatcher.addURI(AUTHORITY, TABLES[i], i);
		}
	}

	private SQLiteOpenHelper mOpenHelper;

	@Override
	public boolean onCreate()
	{
		mOpenHelper = new DatabaseHelper(getContext());
		return true;
	}

	private static String getTable(Uri uri)
	{
		int match = mUriMatcher.match(uri);
		if (match == UriMatcher.NO_MATCH)
		{
			// Every operation fails with this exception for a URI outside the four table paths.
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return TABLES[match];
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder)
	{
		// groupBy and having are always passed as null.
		return mOpenHelper.getReadableDatabase().query(getTable(uri), projection, selection,
				selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		long id = mOpenHelper.getWritableDatabase().insert(getTable(uri), null, values);
		// SQLiteDatabase.insert returns -1 when the row cannot be inserted, so the returned URI
		// then ends in /-1 and no error is raised.
		return Uri.withAppendedPath(uri, String.valueOf(id));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		return mOpenHelper.getWritableDatabase().update(getTable(uri), values, selection,
				selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		return mOpenHelper.getWritableDatabase().delete(getTable(uri), selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri)
	{
		// No MIME type is given for any URI.
		return null;
	}

	private static class DatabaseHelper extends SQLiteOpenHelper
	{
		DatabaseHelper(Context context)
		{
			// The version comes from FusionCode.DB_VERSION; a higher value than the stored one
			// triggers onUpgrade.
			super(context, DB_NAME, null, FusionCode.DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			// No column is a key or unique, so saving the same row twice stores two copies.
			db.execSQL("CREATE TABLE " + LoginColumns.TABLE
					+ " (name TEXT, password TEXT, userid TEXT)");
			db.execSQL("CREATE TABLE " + FriendColumns.TABLE
					+ " (fri_id TEXT, name TEXT, relationship TEXT, contact_information TEXT,"
					+ " sex TEXT, userid TEXT, is_call TEXT)");
			db.execSQL("CREATE TABLE " + MedicineColumns.TABLE
					+ " (once TEXT, name TEXT, time TEXT, period TEXT, guid TEXT)");
			db.execSQL("CREATE TABLE " + MedicineReminderColumns.TABLE
					+ " (name TEXT, medicine_name TEXT, is_remind TEXT, guid TEXT, times TEXT,"
					+ " use_id TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			// Every upgrade drops all four tables, so stored logins, contacts and medicine data
			// are lost, and onCreate rebuilds them empty.
			for (int i = 0; i < TABLES.length; i++)
			{
				db.execSQL("DROP TABLE IF EXISTS " + TABLES[i]);
			}
			onCreate(db);
		}
	}
}
