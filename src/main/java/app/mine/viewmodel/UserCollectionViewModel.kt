/*
 * Reads and writes the current user's saved collections through UserManager, keyed by
 * TokenManager.useID. loadCollections caches the matching User in user, and saveCollections writes
 * the given list back onto that same object, so loading must happen before saving.
 */
package app.mine.viewmodel

import android.app.Application
import app.config.mvvm.viewmodel.BaseViewModel2
import app.user.UserManager
import com.zaltavia.frame.api.http.TokenManager
import com.zaltavia.module_db.entity.Collection
import com.zaltavia.module_db.entity.User

class UserCollectionViewModel(application: Application?) : BaseViewModel2(application) {
    var user: User? = null

    var database: UserManager? =
        UserManager.getInstance(application!!.applicationContext)

    fun loadCollections(): ArrayList<Collection> {

        val list = database!!.queryByUserId(TokenManager.useID.toString())

        // Only the first matching user record is used; with no match a blank User is kept so a
        // later save can fill it in.
        return if (list.isNotEmpty()) {
            user = list[0]

            if (user!!.collectionList != null && user!!.collectionList.size > 0 && user!!.collectionList[0] != null) {

                user!!.collectionList as ArrayList<Collection>

            } else {
                ArrayList()
            }

        } else {
            // no stored record for this user yet
            user = User()
            ArrayList()
        }
    }

    fun saveCollections(list: ArrayList<Collection>) {
        user!!.user_id = TokenManager.useID.toString()
        user!!.collectionList = list
        database!!.updateUser(user!!)
    }
}
