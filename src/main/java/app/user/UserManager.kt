/*
 * Wraps one greenDAO UserDao over the database file recipe.db and passes insert, delete, update
 * and query calls for User rows straight to it. getInstance keeps one shared manager, built from
 * the first context passed in; contexts given on later calls are ignored.
 */
package app.user

import android.content.Context
import app.user.db.DaoMaster
import app.user.db.DaoSession
import com.zaltavia.module_db.dao.UserDao
import com.zaltavia.module_db.entity.Search
import com.zaltavia.module_db.entity.User

/**
 * UserManager 类的功能: 数据库管理类
 */

class UserManager(ctx : Context) {
    companion object {
        // 建立一个单例的管理类
        private var instance: UserManager? = null
            // 获取一个单例的管理类
            fun getInstance(ctx : Context) : UserManager {
                // 检查数据库管理类对象是否创建，没有就创建一个
                if (instance == null) {
                    // 创建一个管理类的对象
                    instance = UserManager(ctx)
                }
                return instance!!
            }
    }

    private var userDao: UserDao

    /**
     * Opens the writable database while the manager is being built, so the first getInstance call
     * does the disk work on its caller's thread.
     */
    init {
        val helper = DaoMaster.DbOpenHelper(ctx, "recipe.db", null)
        val SQLiteDatabase = helper.writableDatabase // 获取可写的数据库
        val master: DaoMaster = DaoMaster(SQLiteDatabase)
        val session: DaoSession = master.newSession()
        userDao = session.userDao
    }

    fun insertUser(User: User) {
        userDao.insert(User)
    }

    fun deleteUserById(id: Long) {
        userDao.deleteByKey(id)
    }

    fun deleteUser(User: User) {
        userDao.delete(User)
    }

    fun updateUser(User: User) {
        userDao.update(User)
    }

    fun queryByUserId(name: String): List<User> {
        return userDao.queryBuilder().where(UserDao.Properties.User_id.eq(name)).list()
    }

    /**
     * The query returns a list, which is empty rather than null when no row has that key.
     */
    fun queryById(id: Long): List<User> {
        return userDao.queryBuilder().where(UserDao.Properties._id.eq(id)).list()
    }

    fun queryBySearchList(name: List<Search>): List<User> {
        return userDao.queryBuilder().where(UserDao.Properties.SearchList.eq(name)).list()
    }

    /**
     * Inserts the row, or overwrites the stored row that has the same key.
     */
    fun insertOrReplaceUser(User: User) {
        userDao.insertOrReplace(User)
    }
}
