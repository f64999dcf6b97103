package app.base.filter

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.fragment.app.FragmentActivity

/** Finds the activity that hosts a context or a view, unwrapping context wrappers. */
object ActivityLookup {

    fun findFragmentActivity(context: Context?): FragmentActivity? {
        var current = context
        while (current is ContextWrapper) {
            if (current is FragmentActivity) return current
            current = current.baseContext
        }
        return null
    }

    fun findActivity(view: View?): FragmentActivity? = findFragmentActivity(view?.context)
}
