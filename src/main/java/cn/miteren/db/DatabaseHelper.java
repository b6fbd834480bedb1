/*
 * Defines the SQLite schema for video downloads. On first open it creates three tables: one of
 * video download records and two for chapter downloads, each keyed by a text VU column. Table
 * names are public constants that other code uses in queries, and column names come from constants
 * on the bean classes.
 */
package cn.miteren.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import cn.miteren.bean.VideoInfoBean;
import cn.miteren.bean.ZhangjieInfoBean;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Passes name, factory and version straight to SQLiteOpenHelper, and logs the version under
     * tag "ytt".
     */
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                          int version) {
        super(context, name, factory, version);
        Log.i("ytt", "version:" + version);
    }

    /**
     * SQLiteOpenHelper calls this only when the database file does not exist yet, on the first
     * getReadableDatabase or getWritableDatabase. By then the instance CREATE_* fields below are
     * already initialized.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_DLOAD_SQL);
        db.execSQL(CREATE_CHAPTER_DOWNLOAD_SQL);
        db.execSQL(CREATE_CHAPTER_DOWNLOADING_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static final String TABLE_DLOAD_INFO = "dloadinfo";
    public static final String TABLE_CHAPTER_DOWNLOAD_INFO = "zhangjiedownLoadinfo";
    private static final String TABLE_TEMP_DLOAD_INFO = "temp_dloadinfo";
    public static final String TABLE_CHAPTER_DOWNLOADING_INFO = "zhangjiekedowninginfo";
    /**
     * Every column is text defaulting to '', and VU is the primary key. A second row with the same
     * VU is therefore rejected or replaced, depending on the conflict mode the caller uses.
     */
    private String CREATE_DLOAD_SQL = "create table " + TABLE_DLOAD_INFO + " ( "
            + VideoInfoBean.VU + " text default '' primary key,"
            + VideoInfoBean.UU + " text  default '',"
            + VideoInfoBean.KEY + " text  default '',"
            + VideoInfoBean.TITLE + " text  default '',"
            + VideoInfoBean.COURSETITLE + " text  default '',"
            + VideoInfoBean.CLASSHOURSID + " text  default '',"
            + VideoInfoBean.PATH + " text  default '',"
            + VideoInfoBean.ISNEWVIDEO + " text  default '' )";

    private String CREATE_CHAPTER_DOWNLOAD_SQL = "create table "
            + TABLE_CHAPTER_DOWNLOAD_INFO + " ( " + ZhangjieInfoBean.VU
            + " text default '' primary key," + ZhangjieInfoBean.UU
            + " text  default ''," + ZhangjieInfoBean.VideoName
            + " text  default ''," + ZhangjieInfoBean.VideoID
            + " text  default ''," + ZhangjieInfoBean.VideoPath
            + " text  default ''," + ZhangjieInfoBean.SubjectName
            + " text  default '' )";
    /**
     * The columns and key match the finished-chapter table exactly, so a row read from one table
     * fits the other column for column.
     */
    private String CREATE_CHAPTER_DOWNLOADING_SQL = "create table "
            + TABLE_CHAPTER_DOWNLOADING_INFO + " ( " + ZhangjieInfoBean.VU
            + " text default '' primary key," + ZhangjieInfoBean.UU
            + " text  default ''," + ZhangjieInfoBean.VideoName
            + " text  default ''," + ZhangjieInfoBean.VideoID
            + " text  default ''," + ZhangjieInfoBean.VideoPath
            + " text  default ''," + ZhangjieInfoBean.SubjectName
            + " text  default '' )";
}
