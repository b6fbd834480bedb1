/*
 * SQLite helper for mynote.db at schema version 1, whose notebook table has only an id column and
 * a time column. NoteDbHelper opens the same file name at version 2 and adds the statu column in
 * its upgrade step; the onUpgrade here does nothing.
 */
package cn.miteren.FindPager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LegacyNoteDbHelper
    extends SQLiteOpenHelper
{

    public LegacyNoteDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
            db.execSQL("create table notebook(_id integer primary key autoincrement,time varchar(30))");
        
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }
    
    public static final String DB_NAME = "mynote.db";
	public static final int DB_VERSION =1;
    public LegacyNoteDbHelper(Context ctx)
    {
        super(ctx,DB_NAME,null,DB_VERSION);
    }
}
