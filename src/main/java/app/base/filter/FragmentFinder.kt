package app.base.filter

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

object FragmentFinder {

    /**
     * 📌 查找所有 View 在其绑定的 Activity 中可见的 Fragment
     * 支持嵌套 Fragment（子 Fragment 也会被查找）
     */
    @JvmStatic
    inline fun <reified T : Fragment> findFragmentsInView(
        anchor: View?,
        filter: Filter<Fragment> = AcceptAllFragmentFilter2
    ): List<T> {
        // 直接传递 T.class 和 filter 到方法
        return findFragmentsInView(anchor, T::class.java, filter).map { it as T }
    }

    /**
     * 查找所有 View 在其绑定的 FragmentActivity 中可见的 Fragment
     * @param anchor 任意 View，用于获取 Context
     * @param clazz 指定的 Fragment 类型
     * @param filter 额外过滤条件，默认接受所有 Fragment
     * @return List<Fragment> 符合条件的所有可见 Fragment（包括嵌套的）
     */
    @JvmStatic
    fun findFragmentsInView(
        anchor: View?,
        clazz: Class<*> = Fragment::class.java,
        filter: Filter<Fragment> = AcceptAllFragmentFilter1
    ): List<Fragment> {
        // 获取 View 的 Context
        val context = anchor?.context ?: return mutableListOf()

        // 通过 Context 查找它所属的 FragmentActivity，并查找其中的 Fragment
        return findFragmentsInContext(context, clazz, filter)
    }

    /**
     * 📌 查找所有 Context 在其绑定的 FragmentActivity 中可见的 Fragment
     * 支持嵌套 Fragment（子 Fragment 也会被查找）
     */
    @JvmStatic
    inline fun <reified T : Fragment> findFragmentsInContext(
        context: Context?,
        filter: Filter<Fragment> = AcceptAllFragmentFilter4
    ): List<T> {
        // 直接传递 T.class 和 filter 到方法
        return findFragmentsInContext(context, T::class.java, filter).map { it as T }
    }

    /**
     * 查找所有 Context 在其绑定的 FragmentActivity 中可见的 Fragment
     * @param context 任意 Context，用于获取 Activity
     * @param clazz 指定的 Fragment 类型
     * @param filter 额外过滤条件，默认接受所有 Fragment
     * @return List<Fragment> 符合条件的所有可见 Fragment（包括嵌套的）
     */
    @JvmStatic
    fun findFragmentsInContext(
        context: Context?,
        clazz: Class<*> = Fragment::class.java,
        filter: Filter<Fragment> = AcceptAllFragmentFilter3
    ): List<Fragment> {
        // 获取 Context 绑定的 Activity
        val activity = ActivityLookup.findFragmentActivity(context) ?: return mutableListOf()

        // 遍历 Activity 中的所有 Fragment，找到所有可见 Fragment（包括嵌套的）
        val allVisibleFragments = mutableListOf<Fragment>()
        // The activity's top-level manager is the root, and nested managers are reached only
        // through recursion. Every collected fragment has therefore passed the full ancestor
        // visibility check.
        collectFragments(activity.supportFragmentManager, allVisibleFragments)

        // 筛选出符合条件的 Fragment
        return filterFragments(allVisibleFragments, clazz).filter { filter.test(it) }
    }

    /**
     * 📌 查找某个 FragmentParent 中所有可见的 Fragment（支持嵌套）
     */
    @JvmStatic
    inline fun <reified T : Fragment> findChildFragments(
        fragment: Fragment?,
        filter: Filter<Fragment> = AcceptAllFragmentFilter6
    ): List<T> {
        // 直接传递 T.class 和 filter 到方法
        return findChildFragments(fragment, T::class.java, filter).map { it as T }
    }

    /**
     * 查找某个 Fragment 内的所有子 Fragment
     * @param fragment 父 Fragment
     * @param clazz 指定的 Fragment 类型
     * @param filter 额外过滤条件，默认接受所有 Fragment
     * @return List<Fragment> 符合条件的所有子 Fragment（递归查找）
     */
    @JvmStatic
    fun findChildFragments(
        fragment: Fragment?,
        clazz: Class<*> = Fragment::class.java,
        filter: Filter<Fragment> = AcceptAllFragmentFilter5
    ): List<Fragment> {
        // A null parent gives an empty list.
        return collectChildFragments(fragment, clazz, filter)
    }


    /**
     * A fragment counts as visible only when it and every ancestor fragment are resumed, not
     * hidden and have userVisibleHint set. A top-level fragment has no parent, so only its own
     * state decides.
     */
    @JvmStatic
    private fun isFragmentVisible(fragment: Fragment): Boolean {
        // 检查当前 Fragment 是否可见
        val isCurrentVisible = fragment.isResumed && !fragment.isHidden && fragment.userVisibleHint

        // 递归检查所有父 Fragment 是否也可见（如果有父 Fragment）
        val isParentVisible = fragment.parentFragment?.let { isCurrentVisible && isFragmentVisible(it) } ?: fragment.isResumed
        // When a parent exists, isParentVisible already includes isCurrentVisible, so the outer
        // AND only matters for a top-level fragment.
        return isCurrentVisible && isParentVisible
    }

    @JvmStatic
    private fun collectChildFragments(
        fragment: Fragment?,
        clazz: Class<*>,
        filter: Filter<Fragment> = AcceptAllFragmentFilter7
    ): List<Fragment> {
        // 获取该 Fragment 的所有子 Fragment 并收集
        if (fragment == null) return mutableListOf()

        // The parent itself is never added. Its children still pass only when the parent and its
        // ancestors are visible, so a hidden parent yields an empty list.
        val allChildFragments = mutableListOf<Fragment>()
        val fragmentManager = fragment.childFragmentManager
        collectFragments(fragmentManager, allChildFragments)

        // 过滤并返回符合条件的子 Fragment
        return filterFragments(allChildFragments, clazz).filter { filter.test(it) }
    }

    @JvmStatic
    private fun collectFragments(fragmentManager: FragmentManager, allFragments: MutableList<Fragment>) {
        // 获取所有可见 Fragment
        val visibleFragments = fragmentManager.fragments
            .filter { isFragmentVisible(it) }

        // Siblings are added before any of their descendants, and each sibling's subtree then
        // follows in manager order. Example: top-level A and B, with children A1 and B1, gives A,
        // B, A1, B1.
        visibleFragments.forEach { allFragments.add(it) }

        // 递归处理所有 Fragment 的嵌套部分
        visibleFragments.forEach { fragmentParent ->
            val fm = fragmentParent.childFragmentManager
            // Only visible fragments are descended into; children of an invisible fragment would
            // fail the ancestor check anyway.
            collectFragments(fm, allFragments)  // 处理每个父 Fragment 下的嵌套子 Fragment
        }
    }

    /**
     * isInstance also matches subclasses, and the default Fragment class lets every collected
     * fragment through. This is why the reified wrappers can cast each result to T.
     */
    @JvmStatic
    private fun filterFragments(
        allFragments: List<Fragment>,
        clazz: Class<*>
    ): List<Fragment> {
        // 使用反射判断类型匹配
        return allFragments.filter { clazz.isInstance(it) }
    }

    /**
     * 📌 查找单个 View 在其绑定的 Activity 中可见的 Fragment
     * 支持嵌套 Fragment（子 Fragment 也会被查找）
     */
    @JvmStatic
    inline fun <reified T : Fragment> findFragmentInView(
        anchor: View?,
        filter: Filter<Fragment> = AcceptAllFragmentFilter9
    ): T? {
        // 直接传递 T.class 和 filter 到方法
        return findFragmentInView(anchor, T::class.java, filter) as? T
    }

    /**
     * 查找单个可见的 Fragment，返回第一个找到的 Fragment（如果有多个可见 Fragment，只返回第一个）
     * @param anchor 任意 View，用于获取 Context
     * @param clazz 指定的 Fragment 类型
     * @param filter 额外过滤条件，默认接受所有 Fragment
     * @return Fragment? 符合条件的第一个可见 Fragment
     */
    @JvmStatic
    fun findFragmentInView(
        anchor: View?,
        clazz: Class<*> = Fragment::class.java,
        filter: Filter<Fragment> = AcceptAllFragmentFilter8
    ): Fragment? {
        // 获取 View 的 Context，并查找其中第一个可见的 Fragment
        val context = anchor?.context ?: return null
        // A null anchor returns null before any activity lookup.
        return findFragmentInContext(context, clazz, filter)
    }

    /**
     * 📌 查找单个 Context 在其绑定的 FragmentActivity 中可见的 Fragment
     * 支持嵌套 Fragment（子 Fragment 也会被查找）
     */
    @JvmStatic
    inline fun <reified T : Fragment> findFragmentInContext(
        context: Context?,
        filter: Filter<Fragment> = AcceptAllFragmentFilter11
    ): T? {
        // 直接传递 T.class 和 filter 到方法
        return findFragmentInContext(context, T::class.java, filter) as? T
    }

    /**
     * 查找单个可见的 Fragment，返回第一个找到的 Fragment（如果有多个可见 Fragment，只返回第一个）
     * @param context 任意 Context，用于获取 Activity
     * @param clazz 指定的 Fragment 类型
     * @param filter 额外过滤条件，默认接受所有 Fragment
     * @return Fragment? 符合条件的第一个可见 Fragment
     */
    @JvmStatic
    fun findFragmentInContext(
        context: Context?,
        clazz: Class<*> = Fragment::class.java,
        filter: Filter<Fragment> = AcceptAllFragmentFilter10
    ): Fragment? {
        // 获取 Context 绑定的 Activity
        val activity = ActivityLookup.findFragmentActivity(context) ?: return null

        // 遍历 Activity 中的所有 Fragment，找到所有可见 Fragment（包括嵌套的）
        val allVisibleFragments = mutableListOf<Fragment>()
        // firstOrNull follows the collection order, so a top-level match beats one nested under
        // it.
        collectFragments(activity.supportFragmentManager, allVisibleFragments)

        // 返回第一个符合条件的 Fragment
        return filterFragments(allVisibleFragments, clazz).firstOrNull { filter.test(it) }
    }


    /**
     * 📌 查找单个 Fragment 内的子 Fragment
     * 支持嵌套 Fragment（子 Fragment 也会被查找）
     */
    @JvmStatic
    inline fun <reified T : Fragment> findChildFragment(
        fragment: Fragment?,
        filter: Filter<Fragment> = AcceptAllFragmentFilter13
    ): T? {
        // 直接传递 T.class 和 filter 到方法
        return findChildFragment(fragment, T::class.java, filter) as? T
    }

    /**
     * 查找单个可见的 Fragment，返回第一个找到的子 Fragment（如果有多个可见子 Fragment，只返回第一个）
     * @param fragment 父 Fragment
     * @param clazz 指定的 Fragment 类型
     * @param filter 额外过滤条件，默认接受所有 Fragment
     * @return Fragment? 符合条件的第一个可见子 Fragment
     */
    @JvmStatic
    fun findChildFragment(
        fragment: Fragment?,
        clazz: Class<*> = Fragment::class.java,
        filter: Filter<Fragment> = AcceptAllFragmentFilter12
    ): Fragment? {
        // 获取该 Fragment 下第一个可见的子 Fragment
        return findFragmentsInChildFragment(fragment, clazz, filter)
    }


    /**
     * A null parent returns null. Otherwise this runs the same traversal as collectChildFragments
     * but stops at the first match.
     */
    @JvmStatic
    private fun findFragmentsInChildFragment(
        fragment: Fragment?,
        clazz: Class<*>,
        filter: Filter<Fragment> = AcceptAllFragmentFilter14
    ): Fragment? {
        // 获取该 Fragment 下第一个可见的子 Fragment
        return if (fragment == null) fragment else {
            val allChildFragments = mutableListOf<Fragment>()
            // 获取子 FragmentManager 并递归查找
            val fm = fragment.childFragmentManager
            collectFragments(fm, allChildFragments)

            // 过滤并返回第一个符合条件的 Fragment
            val filteredFragments = filterFragments(allChildFragments, clazz)
            // 取第一个符合条件的子 Fragment
            filteredFragments.firstOrNull { filter.test(it) }
        }
    }

}
