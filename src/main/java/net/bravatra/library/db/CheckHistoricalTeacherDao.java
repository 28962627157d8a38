/*
 * Keeps per-class attendance summaries in the kids_check_teacher table of firstedu.db: the
 * signed-in count, the sign info text, and the names and ids of absent children for a year-month
 * and day. A single instance comes from getCheckHistoricalTeacherDao. insert adds a row and update
 * rewrites one day's rows, while deleteByMonth and queryByMonth act on a whole month for a user
 * and class. Each call opens the shared helper's database and closes it before returning.
 * converToValues and cursorToInfo map between KidsCheckTeacherInfoSQL and the eight data columns.
 */
package net.bravatra.library.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import net.bravatra.library.entity.KidsCheckTeacherInfoSQL;

/**
 * 考勤记录dao
 *
 */
public class CheckHistoricalTeacherDao {

    /**
     * This is the same firstedu.db helper the parent and child-list DAOs hold. Closing its
     * database here also closes theirs until the helper reopens it on the next get call.
     */
    private DbOpenHelper dbHelper;


    // 表名
    /***老师记录**/
    public static final String TABLE_NAME = "kids_check_teacher";

    /** id */
    public static final String COLUMN_ID = "id";

    /** 用户ID id */
    public static final String COLUMN_USER_ID = "user_id";
    /**
     * 班级id
     */
    public static final String COLUMN_CLASS_ID = "class_id";
    /**
     * 签到人员数量
     */
    public static final String COLUMN_COUNT = "count";
    /**
     * 签到是来园还是离园
     */
    public static final String COLUMN_SIGN_INFO = "sign_info";
    /**
     * 签到缺勤儿童姓名
     */
    public static final String COLUMN_ABSENCE_KIDS = "absence_kids";
    /**
     * 签到缺勤儿童id
     */
    public static final String COLUMN_ABSENCE_ID = "absence_id";
    /**
     * 年月
     */
    public static final String COLUMN_YEAR_MONTH = "year_month";
    /**
     * 几号
     */
    public static final String COLUMN_DAY = "day";

    /**
     * Set lazily by getCheckHistoricalTeacherDao and then kept for the life of the process.
     */
    public static CheckHistoricalTeacherDao dBadapter = null;

    private CheckHistoricalTeacherDao(Context context) {
        // true asks for firstedu.db.
        dbHelper = DbOpenHelper.getInstance(context, true);
    }

    /**
     * 获取老师考勤记录表的dao单例
     * @param context 上下文内容
     * @return
     */
    public static synchronized CheckHistoricalTeacherDao getCheckHistoricalTeacherDao(
            Context context) {
        // The method is synchronized, so only the first call builds the instance. The context
        // passed in later calls is ignored.
        if (dBadapter == null) {
            dBadapter = new CheckHistoricalTeacherDao(context);
        }
        return dBadapter;
    }

    /**
     * 保存考勤信息
     *
     * @param info
     */
    public synchronized boolean insert(KidsCheckTeacherInfoSQL info) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        // SQLite insert gives the new row id, or -1 on failure. Starting at 0 makes an exception
        // count as a failure too, so the method returns false.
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
            // Commits only when setTransactionSuccessful was reached; otherwise the insert is
            // rolled back. The database is then closed.
            sqLiteDatabase.endTransaction();
            dbHelper.closeDataBase(sqLiteDatabase);
        }

        return result > 0;
    }

    /**
     * Removes every summary of one month for a user and class, without a transaction, and returns
     * true if at least one row was deleted. A null argument becomes the text "null" through
     * String.valueOf and is matched as that text.
     */
    public synchronized boolean deleteByMonth(String userid,String class_id, String yearMonth){
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();

        int result = sqLiteDatabase.delete(TABLE_NAME, COLUMN_USER_ID
                + "=? and " + COLUMN_CLASS_ID + "=? and "+COLUMN_YEAR_MONTH+"=?",
                new String[]{String.valueOf(userid), String.valueOf(class_id), String.valueOf(yearMonth)});
        dbHelper.closeDataBase(sqLiteDatabase);
        if (result>0) {
            return true;
        }else {
            return false;
        }
    }

    /**
     * Rows are matched by user, class, year-month and day, so only that day's rows receive the
     * values. Returns false when nothing matched or on an exception.
     */
    public synchronized boolean update(KidsCheckTeacherInfoSQL info) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        sqLiteDatabase.beginTransaction();// 手动设置开始事务
        try {
            int result = sqLiteDatabase.update(TABLE_NAME, converToValues(info), COLUMN_USER_ID
                    + "=? and "
                    +COLUMN_CLASS_ID+"=? and "
                    + COLUMN_YEAR_MONTH + "=? and "
                    + COLUMN_DAY + "=?", new String[]{String.valueOf(info.getUser_id()),
                    String.valueOf(info.getClass_id()), String.valueOf(info.getYearMonth()),
                    String.valueOf(info.getDay())});
            // The flag is set before the return so that endTransaction in finally commits. All
            // eight data columns are overwritten, and the four match columns keep the values they
            // already had.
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
     * Lists one month's summaries for a user and class. Returns an empty list when none match, and
     * the rows read so far if an exception is thrown.
     */
    public synchronized ArrayList<KidsCheckTeacherInfoSQL> queryByMonth(String userid,String class_id,String yearMonth) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        ArrayList<KidsCheckTeacherInfoSQL> list = new ArrayList<KidsCheckTeacherInfoSQL>();
        try {

            cursor = db.query(TABLE_NAME, null, COLUMN_USER_ID + "=? and " + COLUMN_CLASS_ID
                    + "=? and "+COLUMN_YEAR_MONTH+"=?",
                    new String[]{String.valueOf(userid), String.valueOf(class_id), String.valueOf(yearMonth)},
                    null, null, null);
            if (cursor == null) {

            } else {
                // This non-null placeholder only lets the loop start. cursorToInfo then advances
                // one row per pass and returns null after the last row, which stops the loop.
                KidsCheckTeacherInfoSQL info=new KidsCheckTeacherInfoSQL();
                while (info != null) {
                    info=cursorToInfo(cursor);
                    if (info!=null) {
                        list.add(info);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Placed in finally, so the cursor and database close on every path. closeCursor skips
            // a null cursor.
            dbHelper.closeDbAndCursor(db, cursor);
        }
        return list;
    }

    /**
     * cursor 缓存数据转换成 对象信息
     * @param cursor
     * @return
     */
    private KidsCheckTeacherInfoSQL cursorToInfo(Cursor cursor) {
        KidsCheckTeacherInfoSQL info = null;
        if (!cursor.moveToNext()){
            info = null;
        }else {
            info = new KidsCheckTeacherInfoSQL();
            info.setUser_id(cursor.getString(cursor
                    .getColumnIndex(COLUMN_USER_ID)));
            info.setClass_id(cursor.getString(cursor
                    .getColumnIndex(COLUMN_CLASS_ID)));
            info.setCount(cursor.getInt(cursor
                    .getColumnIndex(COLUMN_COUNT)));
            info.setSign_info(cursor.getString(cursor
                    .getColumnIndex(COLUMN_SIGN_INFO)));
            info.setAbsence_kids(cursor.getString(cursor
                    .getColumnIndex(COLUMN_ABSENCE_KIDS)));
            info.setAbsence_id(cursor.getString(cursor
                    .getColumnIndex(COLUMN_ABSENCE_ID)));
            info.setYearMonth(cursor.getString(cursor
                    .getColumnIndex(COLUMN_YEAR_MONTH)));
            info.setDay(cursor.getString(cursor
                    .getColumnIndex(COLUMN_DAY)));

        }
        return info;
    }

    /**
     * Puts the eight data columns, with count as an int. id is omitted, so AUTOINCREMENT fills it
     * on insert and update never touches it.
     */
    private ContentValues converToValues(KidsCheckTeacherInfoSQL checkInfo) {
        ContentValues vaules = new ContentValues();
        vaules.put(COLUMN_USER_ID, checkInfo.getUser_id());
        vaules.put(COLUMN_CLASS_ID, checkInfo.getClass_id());
        vaules.put(COLUMN_COUNT, checkInfo.getCount());
        vaules.put(COLUMN_SIGN_INFO, checkInfo.getSign_info());
        vaules.put(COLUMN_ABSENCE_KIDS, checkInfo.getAbsence_kids());
        vaules.put(COLUMN_ABSENCE_ID, checkInfo.getAbsence_id());
        vaules.put(COLUMN_YEAR_MONTH, checkInfo.getYearMonth());
        vaules.put(COLUMN_DAY, checkInfo.getDay());

        return vaules;
    }

}
