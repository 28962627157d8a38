/*
 * Opens the SQLite files used by the chat and attendance DAOs through two lazily built singletons.
 * getInstance(context) names its file after the HXSDKHelper id plus "_demo.db", and
 * getInstance(context, true) uses firstedu.db. Both run the same onCreate, so either file gets the
 * uers, new_friends_msgs and three attendance tables, whose column names come from the DAO
 * constants. DAOs close each cursor and database after every call through the close helpers.
 * closeDB drops only the per-user singleton, so the next getInstance(context) rebuilds it with the
 * id current at that time.
 */
package net.bravatra.library.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import net.bravatra.library.easemob.HXSDKHelper;

/**
 * The SQLiteOpenHelpers of the DAOs: one for the user's file and one for firstedu.db. Each creates
 * the chat tables and the three attendance tables.
 */
public class DbOpenHelper extends SQLiteOpenHelper {

	/**
	 * Kept at 1, so SQLiteOpenHelper calls onCreate for a new file and never calls onUpgrade.
	 * Raising it makes onUpgrade run with the stored version.
	 */
	private static final int DATABASE_VERSION = 1;
	/**
	 * The per-user helper, cleared by closeDB.
	 */
	private static DbOpenHelper instance;
	/**
	 * The firstedu.db helper shared by the three attendance DAOs. Nothing here ever clears it.
	 */
	private static DbOpenHelper localInstance;
	private static final String USERNAME_TABLE_CREATE = "CREATE TABLE uers (nick TEXT, username TEXT PRIMARY KEY);";

	private static final String INIVTE_MESSAGE_TABLE_CREATE = "CREATE TABLE new_friends_msgs ("
	        + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
	        + "username TEXT, "
	        + "groupid TEXT, "
	        + "groupname TEXT, "
	        + "reason TEXT, "
	        + "status INTEGER, "
	        + "isInviteFromMe INTEGER, "
	        + "time TEXT); ";

	/** 幼儿园老师考勤 */
	private static final String KIDS_CHECK_INFO = "CREATE TABLE IF NOT EXISTS "
			+ CheckHistoricalTeacherDao.TABLE_NAME + " ("
			+ CheckHistoricalTeacherDao.COLUMN_ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ CheckHistoricalTeacherDao.COLUMN_USER_ID + " TEXT, "
			+ CheckHistoricalTeacherDao.COLUMN_CLASS_ID + " TEXT, "
			+ CheckHistoricalTeacherDao.COLUMN_COUNT + " INTEGER, "
			+ CheckHistoricalTeacherDao.COLUMN_SIGN_INFO + " TEXT,"
			+ CheckHistoricalTeacherDao.COLUMN_ABSENCE_KIDS + " TEXT,"
			+ CheckHistoricalTeacherDao.COLUMN_ABSENCE_ID + " TEXT,"
			+ CheckHistoricalTeacherDao.COLUMN_YEAR_MONTH + " TEXT,"
			+ CheckHistoricalTeacherDao.COLUMN_DAY + " TEXT);";

	/** 班级小孩信息表的sql语句 */
	private static final String KIDS_CHECK_TEACHTER ="CREATE TABLE IF NOT EXISTS "
			+ CheckSonInfoDao.TABLE_NAME + " ("
			+ CheckSonInfoDao.COLUMN_ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ CheckSonInfoDao.COLUMN_USER_ID + " TEXT, "
			+ CheckSonInfoDao.COLUMN_CLASS_ID + " TEXT, "
			+ CheckSonInfoDao.COLUMN_SON_ID + " TEXT,"
			+ CheckSonInfoDao.COLUMN_SON_NAME + " TEXT,"
			+ CheckSonInfoDao.COLUMN_SON_SEX + " TEXT,"
			+ CheckSonInfoDao.COLUMN_CHECK_TYPE + " TEXT,"
			+ CheckSonInfoDao.COLUMN_SCHOOL_TYPE + " TEXT,"
			+ CheckSonInfoDao.COLUMN_TITLE_IMG + " TEXT);";


	/** 小孩考勤历史记录 */
	private static final String KIDS_CHECK_PARENT = "CREATE TABLE IF NOT EXISTS "
			+ CheckHistoricalParentDao.TABLE_NAME + " ("
			+ CheckHistoricalParentDao.COLUMN_ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ CheckHistoricalParentDao.COLUMN_USER_ID + " TEXT, "
			+ CheckHistoricalParentDao.COLUMN_SON_ID + " TEXT, "
			+ CheckHistoricalParentDao.COLUMN_CHECK_TIME + " TEXT, "
			+ CheckHistoricalParentDao.COLUMN_CHECK_TYPE + " TEXT, "
			+ CheckHistoricalParentDao.COLUMN_YEAR_MONTH + " TEXT, "
			+ CheckHistoricalParentDao.COLUMN_DAY + " TEXT);";

	/**
	 * The file name is read once here, so this helper stays on the id that was current when it was
	 * built.
	 */
	private DbOpenHelper(Context context) {
		super(context, getUserDatabaseName(), null, DATABASE_VERSION);
	}

	private DbOpenHelper(Context context, boolean localSQL) {
		super(context, "firstedu.db", null, DATABASE_VERSION);
	}

	public static DbOpenHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DbOpenHelper(context.getApplicationContext());
		}
		return instance;
	}

	public static DbOpenHelper getInstance(Context context, boolean localSQL) {
		// Kept apart from the per-user helper, so each overload always gets its own file.
		if (localInstance == null) {
			localInstance = new DbOpenHelper(context.getApplicationContext(),
					localSQL);
		}
		return localInstance;
	}

	/**
	 * 获取当前登陆用户名，拼接为数据库名
	 * 
	 * @return
	 */
	private static String getUserDatabaseName() {
		// For example, an id "abc" gives the file abc_demo.db.
		return HXSDKHelper.getInstance().getHXId() + "_demo.db";
	}

	/**
	 * Runs only when the file does not exist yet, and gives both files all five tables.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(USERNAME_TABLE_CREATE);
		db.execSQL(INIVTE_MESSAGE_TABLE_CREATE);
		db.execSQL(KIDS_CHECK_INFO);
		db.execSQL(KIDS_CHECK_TEACHTER);
		db.execSQL(KIDS_CHECK_PARENT);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The cases fall through with no break. From version 1 all three steps run in order, from
		// 3 or 4 only upgradeTo5 runs, and any other old version does nothing.
		switch (oldVersion) {
	        case 1:
	            upgradeTo2(db);
	        case 2:
	            upgradeTo3(db);
	        case 3:
	        case 4:
	            upgradeTo5(db);
	    }
	}


	/**
	 * Closes and forgets only the per-user helper, whatever instance it is called on. The next
	 * getInstance(context) builds a new one named after the id current then. The firstedu.db
	 * helper stays as it is.
	 */
	public void closeDB() {
		if (instance != null) {
			try {
				SQLiteDatabase db = instance.getWritableDatabase();
				db.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			instance = null;
		}
	}

	public void upgradeTo2(SQLiteDatabase db) {

	}

	public void upgradeTo3(SQLiteDatabase db) {

	}

	public void upgradeTo5(SQLiteDatabase db) {

	}


	public void closeCursor(Cursor cursor){
		if (cursor!=null) {
			cursor.close();
		}
	}

	/**
	 * Closing the helper's cached database is allowed, because its next getReadableDatabase or
	 * getWritableDatabase call opens it again.
	 */
	public void closeDataBase(SQLiteDatabase db){
			if (db!=null) {
				db.close();
			}
	}

	public void closeDbAndCursor(SQLiteDatabase db,Cursor cursor){
		// The cursor is closed first, since it reads from the database about to be closed.
		closeCursor(cursor);
		closeDataBase(db);
	}
	
}
