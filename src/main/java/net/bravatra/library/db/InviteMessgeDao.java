package net.bravatra.library.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 群聊邀请、好友申请消息（new_friends_msgs表）的dao
 */
public class InviteMessgeDao {
    public static final String TABLE_NAME = "new_friends_msgs";
    public static final String COLUMN_NAME_FROM = "username";

    private DbOpenHelper dbHelper;

    public InviteMessgeDao(Context context) {
        dbHelper = DbOpenHelper.getInstance(context);
    }

    /**
     * 删除某人（或某群）的邀请消息
     *
     * @param from 环信用户名或群id
     */
    public void deleteMessage(String from) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            db.delete(TABLE_NAME, COLUMN_NAME_FROM + " = ?", new String[]{from});
        }
        dbHelper.closeDataBase(db);
    }
}
