package app.base.filter

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner

object LifecycleOwnerFinder {

    /**
     * Prefers the first visible fragment anywhere in the activity, then falls back to the
     * activity.
     */
    @JvmStatic
    fun findLifecycleOwner(anchor: View?): LifecycleOwner? {
        // 1. 查找 View 所在 Activity 中可见的 Fragment
        return FragmentFinder.findFragmentInView<Fragment>(anchor) ?:

        // 2. 查找 Activity
        ActivityLookup.findActivity(anchor)
    }
}
