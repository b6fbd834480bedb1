/*
 * Keeps a SQLite database file on external storage, with downloaded-video rows in the dloadinfo
 * table and cached chapter rows in zhangjiekedowninginfo. The constructor opens it writable
 * through DatabaseHelper and stores it in the database field that all queries share, so it must
 * run before any other method; close ends its use. addDownload records a video without a path and
 * updatePath sets the path later. The read methods treat a row with a non-empty path as downloaded
 * and a row without one as still downloading. Column names come from the static constants of
 * VideoInfoBean and ZhangjieInfoBean.
 */
package cn.miteren.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import cn.miteren.bean.VideoInfoBean;
import cn.miteren.bean.VideoPlayBean;
import cn.miteren.bean.ZhangjieInfoBean;
import cn.miteren.utils.DebugLog;
import cn.miteren.utils.PreferenceUtils;
import cn.miteren.utils.AppUtils;

import com.lecloud.sdk.download.info.LeDownloadInfo;

import java.util.ArrayList;

/************************************************************
 * 内容摘要 ：
 * 操作本地存储下载视频信息的数据库：创建，增加下载信息，删除视频信息，查询各种类型的视频信息，
 * 查询视频的状态（下载完成/正在下载..）
 */

public class DownloadDatabase {
    /**
     * Static, so every constructor call rewrites the path seen by all instances, using the sign
     * preference read at that moment.
     */
    private static String dbPath;
    private static final int DB_VERSION = 1;
    private Context context;
    private DatabaseHelper dbHelper;
    /**
     * Opened writable in the constructor and kept open for the object's life; only close checks it
     * for null.
     */
    private SQLiteDatabase database;


    public DownloadDatabase(Context context) {
        this.context = context;

        // The sign preference prefixes the file name, so each stored sign gets its own database:
        // sign abc gives <external storage>/miteren/abczhuntiku.db.
        String sign = (String) PreferenceUtils.getPreference(AppUtils.getContext(), "sign", "");
        if ("1".equals("1")) {
            dbPath = AppUtils.getExternalStoragePath() + "/miteren/"+sign+"zhuntiku.db";
        } else if ("1".equals("2")) {
            dbPath = AppUtils.getExternalStoragePath() + "/miteren/zhuntiku.db";
        }
        dbHelper = new DatabaseHelper(this.context, dbPath, null, DB_VERSION);
        // getWritableDatabase opens or creates the file now, so an unusable path fails in the
        // constructor rather than in a later query.
        database = dbHelper.getWritableDatabase();

    }

    // 获取SD卡路径，没有SD卡时返回空串
    public String getSdCardPath() {
        // Only MEDIA_MOUNTED counts as available; read-only or absent storage also returns the
        // empty string and logs a message.
        boolean exist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        String sdcardPath = "";
        if (exist) {
            sdcardPath = Environment.getExternalStorageDirectory().toString();
        } else {
            DebugLog.log("没有SD卡!");
        }
        return sdcardPath;

    }

    /**
     * Closes the connection and then the helper. The database field is not reset, so the object
     * cannot be used again after this.
     */
    public void close() {
        if (database != null) {
            database.close();
            dbHelper.close();
        }
    }

    public void addDownload(VideoInfoBean videoInfoBean, String isNewVideo) {
        // Seven placeholders are bound in column order: vu, uu, key, title, course title,
        // class-hours id and the new-video flag. The path column is not set, so the new row counts
        // as still downloading until updatePath runs.
        String sql = "insert into dloadinfo(" + VideoInfoBean.VU + " ," + VideoInfoBean.UU + " ," + VideoInfoBean.KEY + ","
                + VideoInfoBean.TITLE + "," + VideoInfoBean.COURSETITLE + "," + VideoInfoBean.CLASSHOURSID + "," + VideoInfoBean.ISNEWVIDEO
                + ")values(?,?,?,?,?,?,?)";
        // The key is turned into text by concatenation, so a null key object is stored as the
        // string null.
        Object obj[] = {videoInfoBean.getVu(), videoInfoBean.getUu(), videoInfoBean.getKey() + "", videoInfoBean.getTitle(),
                videoInfoBean.getCourseTitle(), videoInfoBean.getClassHoursId(), isNewVideo};
        // There is no catch here, so a failed insert throws to the caller, unlike the queries
        // below.
        database.execSQL(sql, obj);
    }

    /**
     * Runs the same statement as the overload above, filled from the play data's fields instead of
     * VideoInfoBean getters.
     */
    public void addDownload(VideoPlayBean.VideoPlayData data, String isNewVideo) {
        String sql = "insert into dloadinfo(" + VideoInfoBean.VU + " ," + VideoInfoBean.UU + " ," + VideoInfoBean.KEY + ","
                + VideoInfoBean.TITLE + "," + VideoInfoBean.COURSETITLE + "," + VideoInfoBean.CLASSHOURSID + "," + VideoInfoBean.ISNEWVIDEO
                + ")values(?,?,?,?,?,?,?)";
        Object obj[] = {data.vu, data.uu, data.key + "", data.title, data.courseTitle, data.ClassHoursId, isNewVideo};
        database.execSQL(sql, obj);
    }

    /**
     * True when any row has this vu, whether or not its path is set; a row just added by
     * addDownload already counts.
     */
    public boolean hasVideo(String vu) {
        boolean b = false;
        String sql = "select * from dloadinfo where  " + VideoInfoBean.VU + " = ?";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, new String[]{String.valueOf(vu)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cursor != null && cursor.moveToNext()) {
            b = true;
        }
        cursor.close();
        return b;
    }

    /**
     * True as soon as one row for this vu has a non-empty path, and false otherwise.
     */
    public boolean isDownloaded(String vu) {

        boolean b = true;
        String sql = "select * from dloadinfo where  " + VideoInfoBean.VU + " = ?";
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, new String[]{String.valueOf(vu)});
            while (cursor.moveToNext()) {
                String tempPath = cursor.getString(cursor.getColumnIndex(VideoInfoBean.PATH));
                if (tempPath != null && !"".equals(tempPath)) {
                    return b;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when no row had a path. The loop has already moved past the last row, so
        // this moveToNext fails and b becomes false; this also covers the case of no matching row.
        if (cursor != null && cursor.moveToNext()) {
        } else {
            b = false;
        }
        cursor.close();
        return b;
    }

    /**
     * Sets the path on every row with this vu, which turns a recorded download into a downloaded
     * one for the checks in this class. String.valueOf stores a null path as the text null, which
     * those checks count as set.
     */
    public void updatePath(String vu, String path) {
        String sql = "update dloadinfo set " + VideoInfoBean.PATH + " = ?" + " where " + VideoInfoBean.VU
                + " = ?";
        try {
            database.execSQL(sql, new Object[]{String.valueOf(path), String.valueOf(vu)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes all rows with this vu; SQL errors are printed, not thrown.
     */
    public void deleteVideo(String vu) {
        String sql = "delete from dloadinfo where " + VideoInfoBean.VU + "=?";
        try {
            database.execSQL(sql, new Object[]{String.valueOf(vu)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取已下载视频的课程名列表
     **/

    public ArrayList<String> getCourseTitles() {
        // Returns distinct course titles in first-seen order, taken only from rows with a
        // non-empty path; the list becomes null if the query fails. For example, rows (A, path),
        // (A, path), (B, no path) give [A].
        ArrayList<String> courseTitles = new ArrayList<String>();
        try {
            Cursor cursor = database.rawQuery("select * from dloadinfo", null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String path = cursor.getString(cursor.getColumnIndex(VideoInfoBean.PATH));

                DebugLog.log("视频title：" + cursor.getString(cursor.getColumnIndex(VideoInfoBean.COURSETITLE)));

                if (!courseTitles.contains(cursor.getString(cursor.getColumnIndex(VideoInfoBean.COURSETITLE))) && path != null && !path.equals("")) {
                    courseTitles.add(cursor.getString(cursor.getColumnIndex(VideoInfoBean.COURSETITLE)));
                }
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            courseTitles = null;
        }
        return courseTitles;
    }


    /**
     * Every matching row overwrites the same bean, so it ends with the last row's values; the
     * course title and new-video flag are not copied. No match yields a bean with nothing set, and
     * an exception yields null.
     */
    public VideoInfoBean getVideoByClassHoursId(String classHoursId) {
        VideoInfoBean videoInfoBean = new VideoInfoBean();
        String sql = "select * from dloadinfo where " + VideoInfoBean.CLASSHOURSID + "=?";
        try {
            Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(classHoursId)});
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                videoInfoBean.setVu(cursor.getString(cursor.getColumnIndex(VideoInfoBean.VU)));
                videoInfoBean.setUu(cursor.getString(cursor.getColumnIndex(VideoInfoBean.UU)));
                videoInfoBean.setKey(cursor.getString(cursor.getColumnIndex(VideoInfoBean.KEY)));
                videoInfoBean.setTitle(cursor.getString(cursor.getColumnIndex(VideoInfoBean.TITLE)));
                videoInfoBean.setPath(cursor.getString(cursor.getColumnIndex(VideoInfoBean.PATH)));
                videoInfoBean.setClassHoursId(cursor.getString(cursor.getColumnIndex(VideoInfoBean.CLASSHOURSID)));
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            videoInfoBean = null;
        }
        return videoInfoBean;
    }

    /**
     * True when any row has this class-hours id, even one without a path; a query error gives
     * false.
     */
    public boolean hasClassHours(String classHoursId) {
        boolean b = false;
        String sql = "select * from dloadinfo where " + VideoInfoBean.CLASSHOURSID + "=?";
        try {
            Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(classHoursId)});
            if (cursor.moveToNext()) {
                b = true;
            }
        } catch (Exception e) {
            b = false;
        }
        return b;
    }

    /**
     * Lists the downloaded videos (non-empty path) of one course whose stored flag equals version.
     * A null flag is read as new, and a version other than old or new matches nothing.
     */
    public ArrayList<VideoInfoBean> getVideosByCourse(String courseTitle, String version) {
        ArrayList<VideoInfoBean> videoInfoBeans = new ArrayList<VideoInfoBean>();
        String sql = "select * from dloadinfo where " + VideoInfoBean.COURSETITLE + "=?";
        try {
            Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(courseTitle)});
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                VideoInfoBean videoInfoBean = new VideoInfoBean();
                String path = cursor.getString(cursor.getColumnIndex(VideoInfoBean.PATH));// 视频下载路径

                String isnewversion = cursor.getString(cursor.getColumnIndex(VideoInfoBean.ISNEWVIDEO));// 判断是老版还是新版
                DebugLog.log("DBTool isnewversion:" + isnewversion + ";value:" + version + ";size:" + cursor.getCount());
                // Rows stored without a flag are shown only in the new list.
                if (isnewversion == null) {
                    DebugLog.log("version为空啦！！");
                    isnewversion = "new";
                }
                // A null version throws here, and the outer catch makes the whole result null. For
                // example, with version old, a row flagged old with a path is listed, while a
                // flagless row, read as new, is skipped.
                if (version.equals("old") && isnewversion.equals("old")) {
                    if (path != null && !path.equals("")) {
                        videoInfoBean.setVu(cursor.getString(cursor.getColumnIndex(VideoInfoBean.VU)));
                        videoInfoBean.setUu(cursor.getString(cursor.getColumnIndex(VideoInfoBean.UU)));
                        videoInfoBean.setKey(cursor.getString(cursor.getColumnIndex(VideoInfoBean.KEY)));
                        videoInfoBean.setTitle(cursor.getString(cursor.getColumnIndex(VideoInfoBean.TITLE)));
                        videoInfoBean.setPath(cursor.getString(cursor.getColumnIndex(VideoInfoBean.PATH)));
                        videoInfoBean.setClassHoursId(cursor.getString(cursor.getColumnIndex(VideoInfoBean.CLASSHOURSID)));
                        videoInfoBeans.add(videoInfoBean);
                    }

                } else if (version.equals("new") && isnewversion.equals("new")) {
                    if (path != null && !path.equals("")) {
                        videoInfoBean.setVu(cursor.getString(cursor.getColumnIndex(VideoInfoBean.VU)));
                        videoInfoBean.setUu(cursor.getString(cursor.getColumnIndex(VideoInfoBean.UU)));
                        videoInfoBean.setKey(cursor.getString(cursor.getColumnIndex(VideoInfoBean.KEY)));
                        videoInfoBean.setTitle(cursor.getString(cursor.getColumnIndex(VideoInfoBean.TITLE)));
                        videoInfoBean.setPath(cursor.getString(cursor.getColumnIndex(VideoInfoBean.PATH)));
                        videoInfoBean.setClassHoursId(cursor.getString(cursor.getColumnIndex(VideoInfoBean.CLASSHOURSID)));
                        videoInfoBeans.add(videoInfoBean);
                    }

                }
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            videoInfoBeans = null;
        }

        return videoInfoBeans;
    }

    // 根据下载信息获取视频名
    public String getTitleOf(LeDownloadInfo info) {
        // Returns the title of the first row with the download's vu, or null when no row matches
        // or the query fails.
        String title = null;
        String sql = "select * from dloadinfo where " + VideoInfoBean.VU + "=?";
        String vu = String.valueOf(info.getVu());
        try {
            Cursor cursor = database.rawQuery(sql, new String[]{vu});
            if (cursor.moveToNext()) {
                title = cursor.getString(cursor.getColumnIndex(VideoInfoBean.TITLE));
            }
            cursor.close();
        } catch (Exception e) {
            title = null;
        }
        return title;
    }

    // 判断课时是否被下载
    public boolean isClassHoursDownloaded(String classHoursId) {
        // Walks every row for the id and stops at the first one with a non-empty path; unlike
        // hasClassHours, a row with no path does not count.
        boolean b = false;
        String sql = "select * from dloadinfo where " + VideoInfoBean.CLASSHOURSID + "=?";
        try {
            Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(classHoursId)});
            while (cursor.moveToNext()) {
                String tempPath = cursor.getString(cursor.getColumnIndex(VideoInfoBean.PATH));
                if (tempPath != null && !"".equals(tempPath)) {
                    b = true;
                    break;
                }
            }
        } catch (Exception e) {
            b = false;
        }
        return b;
    }

    // 判断课时状态
    public int getDownloadState(String classHoursId) {
        // Looks only at the first matching row: 0 when none exists or the query fails, 2 when its
        // path is non-empty, and 1 otherwise. For example, a row from addDownload before
        // updatePath yields 1.
        int downloadState = 0;
        String sql = "select * from dloadinfo where " + VideoInfoBean.CLASSHOURSID + "=?";
        try {
            Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(classHoursId)});
            if (cursor.moveToNext()) {
                String tempPath = cursor.getString(cursor.getColumnIndex(VideoInfoBean.PATH));
                if (tempPath != null && !"".equals(tempPath)) {
                    return 2;//下载完成
                }
                downloadState = 1;//正在下载
            }
        } catch (Exception e) {
        }
        return downloadState;
    }

    // 视频缓存时,已下载的ZhangJie存表
    public void insertZhangjieDownload(String uu, String vu, String videoName, String videoID, String videoPath, String subjectName) {
        // Column names come from ZhangjieInfoBean and values are bound in parameter order. There
        // is no catch, so a database error reaches the caller.
        String sql = "insert into zhangjiekedowninginfo(" + ZhangjieInfoBean.UU + " ," + ZhangjieInfoBean.VU + " ," + ZhangjieInfoBean.VideoName + "," + ZhangjieInfoBean.VideoID + "," + ZhangjieInfoBean.VideoPath + "," + ZhangjieInfoBean.SubjectName + ")values(?,?,?,?,?,?)";
        Object obj[] = {uu, vu, videoName, videoID, videoPath, subjectName};
        database.execSQL(sql, obj);
    }

    public int getZhangjieCount() {//获取成功下载的 章节数
        Cursor cursor = null;
        cursor = database.rawQuery("select * from zhangjiekedowninginfo", null);
        // Counts every row of the table, with no filter by subject or path.
        return cursor.getCount();
    }

}
