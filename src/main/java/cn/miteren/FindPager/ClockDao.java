/*
 * Stores alarm entries in the notebook table of the database opened through NoteDbHelper, each row
 * holding a time string and a status string. Each writing method opens its own writable handle and
 * closes it after one statement, while queryAll leaves its handle and cursor open. The time text
 * works as the key, so deletes and updates affect every row whose time matches.
 */
package cn.miteren.FindPager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.miteren.bean.Add_Clock_bean;

import java.util.ArrayList;
import java.util.List;

public class ClockDao {

    private NoteDbHelper helper;
    public ClockDao(Context context) {
        helper = new NoteDbHelper(context);
    }
   

    //插入闹钟数据
    public long insertClock(Add_Clock_bean clockBean){
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("time",clockBean.getTime());
        values.put("statu",clockBean.getStatu());
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, and that
        // value is passed straight back to the caller.
        long id = db.insert("notebook", null, values);
        db.close();
        return id;
    }
    
   
    public List<Add_Clock_bean> queryAll(){
        List<Add_Clock_bean> list = new ArrayList<Add_Clock_bean>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query("notebook",null,null,null,null,null,null);
        while(cursor.moveToNext()){
            String time = cursor.getString(cursor.getColumnIndex("time"));
            String statu = cursor.getString(cursor.getColumnIndex("statu"));
            // The constructor gets 1 as its middle argument whatever the row holds, and time and
            // status are then set again through the setters.
            Add_Clock_bean clockBean = new Add_Clock_bean(time,1,statu);
            clockBean.setTime(time);
            clockBean.setStatu(statu);
            list.add(clockBean);
        }
        return list;
    }
    
    public void deleteByTime(String time){
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("delete from  notebook where time = ?", new Object[] {time});
        db.close();
    }
    public void updateStatu(String _time, String _statu){
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("update  notebook set statu=? where time = ?", new Object[] {_statu, _time});
        db.close();
    }
    /**
     * Renames an alarm: every row whose time equals _oldtime gets _newtime, so the new value comes
     * first in the argument list.
     */
    public void updateTime(String _newtime, String _oldtime){
    	SQLiteDatabase db = helper.getWritableDatabase();
    	db.execSQL("update  notebook set time=? where time = ?", new Object[] {_newtime, _oldtime});
    	db.close();
    }
   
}
