/*
 * Delegates a property to a SharedPreferences entry, reading through spGet and writing through
 * spPut. The key and the preferences file are both resolved lazily on first access, then reused
 * for every later read and write.
 */
package app.coroutine

import android.content.Context
import com.app.lib.core.navigation.ActivityStackManager
import com.zaltavia.frame.common.extensions.spGet
import com.zaltavia.frame.common.extensions.spPut
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class PrefDelegate<T>(
    private val keyProvider: () -> String,
    private val clazz: Class<out T>,
    private val defaultValue: T,
    private val name: String = "save_canch",
) : ReadWriteProperty<Any?, T> {
    private val keyLazy = lazy(keyProvider)
    /**
     * Resolved through the stack manager's current activity, so the first read or write needs one
     * to exist.
     */
    private val prefsLazy = lazy { ActivityStackManager.getInstance().currentActivity().application.getSharedPreferences(name, Context.MODE_PRIVATE) }

    private fun key() = keyLazy.value
    private fun prefs() = prefsLazy.value

    override fun getValue(thisRef: Any?, property: KProperty<*>): T =
        spGet(key(), defaultValue, clazz, prefs())

    /**
     * The empty let discards spPut's result so setValue returns Unit.
     */
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) =
        spPut(key(), value, prefs()).let { }
}
