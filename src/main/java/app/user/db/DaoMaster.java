/*
 * Defines the greenDAO schema of the user database, whose one table is UserDao's, and opens
 * sessions over it. A DaoMaster wraps an open database and registers UserDao, so newSession can
 * hand each DaoSession that table's config. DbOpenHelper creates the table on first open; when
 * asked to upgrade, it drops the table and creates it again, so stored users are lost.
 */
package app.user.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zaltavia.module_db.dao.UserDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/** The schema of the user database (its tables and version) and the factory of its sessions. */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this value sends existing databases through DbOpenHelper.onUpgrade, which wipes the
     * User table.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        UserDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        UserDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(UserDao.class);
    }

    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Creates the tables on first open; an older schema is dropped and created again. */
    public static class DbOpenHelper extends DatabaseOpenHelper {
        public DbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
