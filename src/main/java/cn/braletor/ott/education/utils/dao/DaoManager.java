package cn.braletor.ott.education.utils.dao;

import android.content.Context;
import android.database.Cursor;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

/**
 * Local database on greenDAO's runtime (open helper + Database) with plain SQL: one table per
 * bean, MESSAGE_INFO holding one row per message type.
 */
public class DaoManager {
    private static final String DB_NAME = "dalnotra-edu.db";
    private static final int DB_VERSION = 1;
    private static final DaoManager INSTANCE = new DaoManager();

    private DatabaseOpenHelper helper;
    private Database db;

    public static DaoManager getInstance() {
        return INSTANCE;
    }

    /** Opens (or reopens, for a new Application) the database. */
    public synchronized void initGreenDao(Context context) {
        // Closes the earlier connection so reopening does not leave it open.
        if (helper != null) {
            helper.close();
        }
        // The application context is used so the helper never holds an Activity.
        helper = new DatabaseOpenHelper(context.getApplicationContext(), DB_NAME, DB_VERSION) {
            @Override
            public void onCreate(Database db) {
                // onCreate runs only when the file is first created. TYPE UNIQUE allows at most
                // one row per message type, and insertTypeMessageInfo relies on that.
                db.execSQL("CREATE TABLE IF NOT EXISTS MESSAGE_INFO (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " TYPE TEXT UNIQUE, IS_READ INTEGER NOT NULL DEFAULT 0)");
                db.execSQL("CREATE TABLE IF NOT EXISTS DATA_BEAN (_id INTEGER PRIMARY KEY AUTOINCREMENT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS PLAY_RECORD_INFO (_id INTEGER PRIMARY KEY AUTOINCREMENT)");
            }
        };
        // Opens or creates the file now, so onCreate runs here rather than at the first query.
        db = helper.getWritableDb();
    }

    /** The stored message of this type ("birth", "coupon"), or null. */
    public synchronized MessageInfo querySpecialMessageInfoList(String type) {
        // Before initGreenDao, every method here does nothing or returns null.
        if (db == null || type == null) {
            return null;
        }
        Cursor cursor = db.rawQuery("SELECT _id, TYPE, IS_READ FROM MESSAGE_INFO WHERE TYPE = ?", new String[]{type});
        try {
            // With TYPE unique, there is at most one matching row.
            if (!cursor.moveToFirst()) {
                return null;
            }
            MessageInfo info = new MessageInfo();
            info.setId(cursor.getLong(0));
            info.setType(cursor.getString(1));
            info.setIsRead(cursor.getInt(2) != 0);
            return info;
        } finally {
            cursor.close();
        }
    }

    /** Inserts the message, replacing the one of the same type. */
    public synchronized void insertTypeMessageInfo(MessageInfo info) {
        if (db == null || info == null || info.getType() == null) {
            return;
        }
        // The subquery reuses the existing _id for this type, so a replace keeps the row id. For a
        // new type it yields NULL, and AUTOINCREMENT assigns a new id.
        db.execSQL("INSERT OR REPLACE INTO MESSAGE_INFO (_id, TYPE, IS_READ) VALUES ("
                        + "(SELECT _id FROM MESSAGE_INFO WHERE TYPE = ?), ?, ?)",
                new Object[]{info.getType(), info.getType(), info.getIsRead() ? 1 : 0});
    }

    /** Deletes the message's row; null is ignored. */
    public synchronized void deleteMessageInfo(MessageInfo info) {
        if (db == null || info == null) {
            return;
        }
        // The id is used first. The type is used only when the id is null. With neither set,
        // nothing is deleted.
        if (info.getId() != null) {
            db.execSQL("DELETE FROM MESSAGE_INFO WHERE _id = ?", new Object[]{info.getId()});
        } else if (info.getType() != null) {
            db.execSQL("DELETE FROM MESSAGE_INFO WHERE TYPE = ?", new Object[]{info.getType()});
        }
    }

    /**
     * Same as deleteAll(DataBean.class), and synchronized through deleteAll.
     */
    public void deleteDataBean(Class<DataBean> clazz) {
        deleteAll(clazz);
    }

    /** Empties the table of MessageInfo, DataBean or PlayRecordInfo; other classes are ignored. */
    public synchronized void deleteAll(Class<?> clazz) {
        // Table names come only from this fixed mapping, never from callers, so the concatenation
        // below only ever sees these three names.
        String table = clazz == MessageInfo.class ? "MESSAGE_INFO"
                : clazz == DataBean.class ? "DATA_BEAN"
                : clazz == PlayRecordInfo.class ? "PLAY_RECORD_INFO" : null;
        if (db != null && table != null) {
            db.execSQL("DELETE FROM " + table);
        }
    }
}
