/*
 * Stores and reads a child's attendance records in the kids_check_paren table of firstedu.db.
 * Callers get the single instance through getCheckHistoricalParentDao, then insert, update, delete
 * or query rows keyed by user id, child id and year-month. Every public method opens a database
 * from the helper, works in it and closes it before returning, and each method is synchronized on
 * this instance only. converToValues and cursorToInfo are the two mapping points between
 * KidsCheckParentInfoSQL and the six stored data columns. SQLite fills in the id column.
 */
package net.bravatra.library.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import net.bravatra.library.entity.KidsCheckParentInfoSQL;

public class CheckHistoricalParentDao {

    /**
     * This is the same firstedu.db helper the teacher and child-list DAOs hold. Closing its
     * database here closes the connection they use too, and the helper reopens it on their next
     * get call.
     */
    private DbOpenHelper dbHelper;


    // 表名
    /***家长记录**/
    public static final String TABLE_NAME = "kids_check_paren";

    /** id */
    public static final String COLUMN_ID = "id";

    /** 用户ID id */
    public static final String COLUMN_USER_ID = "user_id";
    /**
     * 孩子id
     */
    public static final String COLUMN_SON_ID = "son_id";
    /**
     * 签到时间
     */
    public static final String COLUMN_CHECK_TIME = "sign_time";
    /**
     * 签到是来园还是离园
     */
    public static final String COLUMN_CHECK_TYPE = "type";
    /**
     * 年月
     */
    public static final String COLUMN_YEAR_MONTH = "year_month";
    /**
     * 几号
     */
    public static final String COLUMN_DAY = "day";

    /**
     * Lazily created singleton. Only getCheckHistoricalParentDao in this class creates it, and it
     * is kept for the life of the process.
     */
    public static CheckHistoricalParentDao dBadapter = null;

    private CheckHistoricalParentDao(Context context) {
        // Passing true asks for the fixed firstedu.db file.
        dbHelper = DbOpenHelper.getInstance(context, true);
    }

    /**
     * 获取家长考勤记录表的dao单例
     * @param context 上下文内容
     * @return dao单例
     */
    public static synchronized CheckHistoricalParentDao getCheckHistoricalParentDao(
            Context context) {
        // The method is synchronized, so only the first call builds the instance. Later calls
        // ignore their context.
        if (dBadapter == null) {
            dBadapter = new CheckHistoricalParentDao(context);
        }
        return dBadapter;
    }

    /**
     * 保存考勤信息
     *
     * @param info
     */
    public synchronized boolean insert(KidsCheckParentInfoSQL info) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        // SQLite insert returns the new row id, or -1 on failure. Starting at 0 makes an exception
        // before the insert count as a failure too.
        long result = 0;
        sqLiteDatabase.beginTransaction();// 手动设置开始事务
        try {
            // 向表里添加一条数据
            result = sqLiteDatabase.insert(TABLE_NAME, null, converToValues(info));
            // 设置事务标志为成功，当结束事务时就会提交事务
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached; otherwise the
            // insert is rolled back. The database is closed afterwards either way.
            sqLiteDatabase.endTransaction();
            dbHelper.closeDataBase(sqLiteDatabase);
        }

        // For example, a new row id of 12 gives true, and -1 gives false.
        return result > 0;
    }

    /**
     * Matches rows on user id, child id and sign time, then overwrites all six data columns with
     * info's values; the match columns get the values they already hold. Returns false when no row
     * matched or on an exception.
     */
    public synchronized boolean update(KidsCheckParentInfoSQL info) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        sqLiteDatabase.beginTransaction();// 手动设置开始事务
        try {
            int result = sqLiteDatabase.update(TABLE_NAME, converToValues(info), COLUMN_USER_ID
                    + "=? and "
                    +COLUMN_SON_ID+"=? and "
                    + COLUMN_CHECK_TIME + "=?", new String[]{String.valueOf(info.getUserid()),
                    String.valueOf(info.getSonid()), String.valueOf(info.getCheckTime())});
            // The flag is set before the return, so the finally block commits. The return inside
            // try still lets finally run first.
            sqLiteDatabase.setTransactionSuccessful();// 设置事务成功，提交事务
            if (result>0) {
                return true;
            }else {
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sqLiteDatabase.endTransaction();
            dbHelper.closeDataBase(sqLiteDatabase);
        }
        return false;
    }


    /**
     * Deletes every record of one child for one month, without a transaction, and returns true
     * only if at least one row was removed. String.valueOf turns a null argument into the text
     * "null", which is then matched literally.
     */
    public synchronized boolean deleteByMonth(String userid,String son_id, String yearMonth){
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();

        int result = sqLiteDatabase.delete(TABLE_NAME, COLUMN_USER_ID
                + "=? and " + COLUMN_SON_ID + "=? and " + COLUMN_YEAR_MONTH + "=?",
                new String[]{String.valueOf(userid), String.valueOf(son_id), String.valueOf(yearMonth)});
        dbHelper.closeDataBase(sqLiteDatabase);

        if (result>0) {
            return true;
        }else {
            return false;
        }
    }
    /**
     * Returns one month's records for a user and child in cursor order. The list is empty when
     * nothing matches, and holds the rows read so far if an exception is thrown.
     */
    public synchronized ArrayList<KidsCheckParentInfoSQL> queryByMonth(String userid,String son_id,String yearMonth) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        ArrayList<KidsCheckParentInfoSQL> list = new ArrayList<KidsCheckParentInfoSQL>();
        try {
            cursor = db.query(TABLE_NAME, null, COLUMN_USER_ID + "=? and " + COLUMN_SON_ID
                    + "=? and " + COLUMN_YEAR_MONTH + "=?",
                    new String[]{String.valueOf(userid), String.valueOf(son_id), String.valueOf(yearMonth)},
                    null, null, null);

            if (cursor == null) {

            } else {
                // This non-null placeholder only gets the loop started. Each pass advances the
                // cursor through cursorToInfo, and the null it returns after the last row ends the
                // loop.
                KidsCheckParentInfoSQL info=new KidsCheckParentInfoSQL();
                while (info != null) {
                    info=cursorToInfo(cursor);
                    if (info!=null) {
                        list.add(info);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs after the catch, so the cursor and database are closed on both the normal and
        // the exception path. closeCursor skips a null cursor.
        dbHelper.closeDbAndCursor(db, cursor);
        return list;
    }

    /**
     * cursor 缓存数据转换成 对象信息
     * @param cursor
     * @return
     */
    private KidsCheckParentInfoSQL cursorToInfo(Cursor cursor) {
        KidsCheckParentInfoSQL info = null;
        if (!cursor.moveToNext()){
            info = null;
        }else {
            info = new KidsCheckParentInfoSQL();
            info.setUserid(cursor.getString(cursor
                    .getColumnIndex(COLUMN_USER_ID)));
            info.setSonid(cursor.getString(cursor
                    .getColumnIndex(COLUMN_SON_ID)));
            info.setCheckTime(cursor.getString(cursor
                    .getColumnIndex(COLUMN_CHECK_TIME)));
            info.setType(cursor.getString(cursor
                    .getColumnIndex(COLUMN_CHECK_TYPE)));
            info.setYearMonth(cursor.getString(cursor
                    .getColumnIndex(COLUMN_YEAR_MONTH)));
            info.setDay(cursor.getString(cursor
                    .getColumnIndex(COLUMN_DAY)));
        }
        return info;
    }

    /**
     * Maps the six data columns. id is left out, so AUTOINCREMENT assigns it on insert and update
     * leaves it unchanged.
     */
    private ContentValues converToValues(KidsCheckParentInfoSQL checkInfo) {
        ContentValues vaules = new ContentValues();
        vaules.put(COLUMN_USER_ID, checkInfo.getUserid());
        vaules.put(COLUMN_SON_ID, checkInfo.getSonid());
        vaules.put(COLUMN_CHECK_TIME, checkInfo.getCheckTime());
        vaules.put(COLUMN_CHECK_TYPE, checkInfo.getType());
        vaules.put(COLUMN_YEAR_MONTH, checkInfo.getYearMonth());
        vaules.put(COLUMN_DAY, checkInfo.getDay());

        return vaules;
    }
    
}
