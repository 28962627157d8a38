/*
 * Caches the children of a class in the check_class_son_info table of firstedu.db, one row per
 * child, grouped by user id, class id and school type. getCheckSonInfo hands out the single
 * instance. insert adds a child and update rewrites one child found by user, child, class and
 * school type, while delete and query act on every child of one user, class and school type. Each
 * call opens the shared helper's database and closes it before returning. converToValues and
 * cursorToInfo map between ClassSonInfoSQL and the columns.
 */
package net.bravatra.library.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import net.bravatra.library.entity.ClassSonInfoSQL;

/**
 * 班级小孩信息dao
 *
 */
public class CheckSonInfoDao {

    /**
     * This is the same firstedu.db helper the two attendance DAOs hold. A close here closes their
     * connection as well, until the helper reopens it on the next get call.
     */
    private DbOpenHelper dbHelper;


    // 表名
    /***班级小孩信息**/
    public static final String TABLE_NAME = "check_class_son_info";

    /** id */
    public static final String COLUMN_ID = "id";

    /** 用户ID id */
    public static final String COLUMN_USER_ID = "user_id";
    /**
     * 班级id
     */
    public static final String COLUMN_CLASS_ID = "class_id";
    /**
     * 小孩id
     */
    public static final String COLUMN_SON_ID = "son_id";
    /**
     * 小孩姓名
     */
    public static final String COLUMN_SON_NAME = "son_name";
    /**
     * 小孩类型
     */
    public static final String COLUMN_CHECK_TYPE = "type";
    /**
     * 小孩性别
     */
    public static final String COLUMN_SON_SEX = "son_sex";
    /**
     * 小孩学校类型
     */
    public static final String COLUMN_SCHOOL_TYPE = "school_type";
    /**
     * title_img
     */
    public static final String COLUMN_TITLE_IMG = "title_img";

    /**
     * Set lazily by getCheckSonInfo and then kept for the life of the process.
     */
    public static CheckSonInfoDao dBadapter = null;

    private CheckSonInfoDao(Context context) {
        // true asks for firstedu.db.
        dbHelper = DbOpenHelper.getInstance(context, true);
    }

    /**
     * 获取班级小孩信息表的dao单例
     * @param context 上下文内容
     * @return dao单例
     */
    public static synchronized CheckSonInfoDao getCheckSonInfo(
            Context context) {
        // The method is synchronized, so only the first caller's context builds the instance.
        if (dBadapter == null) {
            dBadapter = new CheckSonInfoDao(context);
        }
        return dBadapter;
    }

    /**
     * 向数据库存入班级历史小孩信息数据
     *
     * @param info
     */
    public synchronized boolean insert(ClassSonInfoSQL info) {
        // insert does not look for an existing row, so adding the same child twice stores two
        // rows.
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        // Holds the row id, or -1 from a failed insert. It stays 0 when an exception is thrown, so
        // both cases return false.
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
            // Commits only if setTransactionSuccessful ran; otherwise the insert is rolled back.
            // The database is closed afterwards.
            sqLiteDatabase.endTransaction();
            dbHelper.closeDataBase(sqLiteDatabase);
        }

        return result > 0;
    }

    /**
     * 从数据库删除班级历史小孩信息数据
     *
     * @param userid
     * @param class_id
     * @return
     */
    public synchronized boolean delete(String userid, String class_id,String school_type) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();

        // Deletes every child of that user, class and school type, without a transaction, and
        // returns true if at least one row went. String.valueOf makes a null argument the text
        // "null", which is matched as text.
        int result = sqLiteDatabase.delete(TABLE_NAME, COLUMN_USER_ID + "=? and "
                + COLUMN_CLASS_ID + "=? and " + COLUMN_SCHOOL_TYPE + "=?",
                new String[]{String.valueOf(userid), String.valueOf(class_id), String.valueOf(school_type)});
        dbHelper.closeDataBase(sqLiteDatabase);

        if (result > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 从数据库查询班级历史小孩信息数据
     *
     * @param userid
     * @return
     */
    public synchronized ArrayList<ClassSonInfoSQL> query(String userid,String class_id,String school_type) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        // The result is empty when no child matches. If an exception is thrown, it holds the
        // children read before it.
        ArrayList<ClassSonInfoSQL> list = new ArrayList<ClassSonInfoSQL>();
        try {
            cursor = db.query(TABLE_NAME, null, COLUMN_USER_ID + "=? and " + COLUMN_CLASS_ID
                    + "=? and " + COLUMN_SCHOOL_TYPE + "=?",
                    new String[]{String.valueOf(userid), String.valueOf(class_id), String.valueOf(school_type)},
                    null, null, null);
            if (cursor == null) {
            } else {
                // This non-null placeholder only enters the loop. Each pass lets cursorToInfo
                // advance one row, and the null it returns after the last row ends the loop.
                ClassSonInfoSQL info=new ClassSonInfoSQL();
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
        // This runs after the catch, so it is reached on both the normal and the exception path. A
        // null cursor is skipped.
        dbHelper.closeDbAndCursor(db, cursor);
        return list;
    }

    /**
     * Matches one child by user, child, class and school type, and rewrites the data columns.
     * title_img is rewritten only when info carries one. Returns false when nothing matched or on
     * an exception.
     */
    public synchronized boolean update(ClassSonInfoSQL info) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        sqLiteDatabase.beginTransaction();// 手动设置开始事务
        try {
            int result = sqLiteDatabase.update(TABLE_NAME, converToValues(info), COLUMN_USER_ID
                    + "=? and "
                    +COLUMN_SON_ID+"=? and "
                    + COLUMN_CLASS_ID + "=? and "
                    + COLUMN_SCHOOL_TYPE + "=?", new String[]{String.valueOf(info.getUser_id()),
                    String.valueOf(info.getSon_id()), String.valueOf(info.getClass_id()),
                    String.valueOf(info.getSchool_type())});

            // The flag is set before the return, so the finally block commits the update.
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
     * cursor 缓存数据转换成 对象信息
     * @param cursor
     * @return
     */
    private ClassSonInfoSQL cursorToInfo(Cursor cursor) {
        // Advances one row and maps it by column name, or returns null after the last row. The id
        // column is not read.
        ClassSonInfoSQL info = null;
        if (!cursor.moveToNext()){
            info = null;
        }else {
            info = new ClassSonInfoSQL();
            info.setUser_id(cursor.getString(cursor
                    .getColumnIndex(COLUMN_USER_ID)));
            info.setClass_id(cursor.getString(cursor
                    .getColumnIndex(COLUMN_CLASS_ID)));
            info.setSon_id(cursor.getString(cursor
                    .getColumnIndex(COLUMN_SON_ID)));
            info.setSon_name(cursor.getString(cursor
                    .getColumnIndex(COLUMN_SON_NAME)));
            info.setType(cursor.getString(cursor
                    .getColumnIndex(COLUMN_CHECK_TYPE)));
            info.setSon_sex(cursor.getString(cursor
                    .getColumnIndex(COLUMN_SON_SEX)));
            // Reads title_img, which converToValues writes when it is set.
            info.setTitleImg(cursor.getString(cursor
                    .getColumnIndex(COLUMN_TITLE_IMG)));
            info.setSchool_type(cursor.getString(cursor
                    .getColumnIndex(COLUMN_SCHOOL_TYPE)));

        }
        return info;
    }

    /**
     * title_img is put only when it is set, so updates without it keep the stored value.
     */
    private ContentValues converToValues(ClassSonInfoSQL sonInfo) {
        ContentValues vaules = new ContentValues();
        vaules.put(COLUMN_USER_ID, sonInfo.getUser_id());
        vaules.put(COLUMN_CLASS_ID, sonInfo.getClass_id());
        vaules.put(COLUMN_SON_ID, sonInfo.getSon_id());
        vaules.put(COLUMN_SON_NAME, sonInfo.getSon_name());
        vaules.put(COLUMN_CHECK_TYPE, sonInfo.getType());
        vaules.put(COLUMN_SON_SEX, sonInfo.getSon_sex());
        vaules.put(COLUMN_SCHOOL_TYPE, sonInfo.getSchool_type());
        // A null image is skipped on insert as well, so the new row's title_img stays NULL.
        if (sonInfo.getTitleImg() != null) {
            vaules.put(COLUMN_TITLE_IMG, sonInfo.getTitleImg());
        }

        return vaules;
    }
    
}
