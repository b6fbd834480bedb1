/*
 * SQLite helper for mynote.db at version 2, used by ClockDao for the notebook alarm table with its
 * time and statu columns.
 */
package cn.miteren.FindPager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.miteren.utils.DebugLog;

public class NoteDbHelper
    extends SQLiteOpenHelper
{

    public NoteDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
    	
    		DebugLog.log("SQLlist..........");
            // A new database gets statu here at creation, so onUpgrade does not run for it.
            db.execSQL("create table notebook(_id integer primary key autoincrement,time varchar(30), statu varchar(10))");
        
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {  
        DebugLog.log("SQLlist=========" + oldVersion+"newVersion::"+newVersion);
    	
            // Upgrading from the version-1 schema of LegacyNoteDbHelper adds the statu column, and
            // existing rows get NULL as their status.
            db.execSQL("alter table notebook add statu varchar(10)");
    }
    
    public static final String DB_NAME = "mynote.db";
	public static final int DB_VERSION =2;
    public NoteDbHelper(Context ctx)
    {
        
        super(ctx,DB_NAME,null,DB_VERSION);
    }
}
